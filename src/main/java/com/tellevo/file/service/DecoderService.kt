/*
 * Runs a local-socket server that decodes image files on request. onCreate sets the shared running
 * flag, starts a listener thread that accepts connections into a blocking deque, and starts a
 * dispatcher on the pool that hands each queued connection to another pool thread. Each connection
 * reads one request, decodes through the subclass's decodeBitmap with a BitmapFactory fallback,
 * resizes, and replies with a length-prefixed PNG. onDestroy clears the flag, interrupts the pool
 * and closes the server socket.
 */
package com.tellevo.file.service

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.LocalServerSocket
import android.net.LocalSocket
import android.os.IBinder
import android.util.Log
import app.format.formatByteSize
import cn.talbetor.common.BitmapSaver
import cn.talbetor.common.LogUtils
import com.tellevo.base.TimedService
import app.io.IoUtil
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

abstract class DecoderService : TimedService() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "onCreate ${getSocketName()}")

        RUNNING.set(true)
        // The listener gets its own thread, so a blocked accept never holds a pool thread.
        Thread(::startListening).apply { start() }
        // The dispatcher holds one pool thread for the service's lifetime, so one fewer thread
        // than THREAD_POOL_SIZE is left for serving connections.
        threadPool.execute(::dispatchSockets)
    }

    override fun onDestroy() {
        Log.i(TAG, "onDestroy ${getSocketName()}")
        RUNNING.set(false)
        try {
            // shutdownNow interrupts the dispatcher's takeFirst, which leaves its loop through the
            // InterruptedException branch.
            threadPool.shutdownNow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        IoUtil.close(serverSocket)
        super.onDestroy()
    }

    private fun startListening() {
        try {
            serverSocket = LocalServerSocket(getSocketName())
            while (RUNNING.get()) {
                try {
                    val localSocket = serverSocket!!.accept()
                    // Pushing to the front while the dispatcher also takes from the front means
                    // the newest waiting connection is served first.
                    pendingSockets.putFirst(localSocket)
                } catch (t: Throwable) {
                    if (RUNNING.get()) {
                        t.printStackTrace()
                    } else {
                        Log.e(TAG, "Accept error", t)
                    }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            Log.e(TAG, "Server socket error", t)
        } finally {
            IoUtil.close(serverSocket)
            serverSocket = null
        }
    }

    private fun dispatchSockets() {
        while (RUNNING.get()) {
            try {
                val localSocket: LocalSocket = pendingSockets.takeFirst()
                threadPool.execute { serveConnection(localSocket) }
            } catch (_: InterruptedException) {
                // Restores the interrupt status before leaving the loop, because catching the
                // exception cleared it.
                Thread.currentThread().interrupt()
                break
            } catch (e: Exception) {
                Log.e(TAG, "Handle socket error", e)
            }
        }
        LogUtils.logError("isRunning=", RUNNING.get(), TAG)
    }

    private fun serveConnection(localSocket: LocalSocket) {
        try {
            handleSocket(localSocket)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even when handleSocket throws, so every accepted socket is closed after one
            // request.
            IoUtil.close(localSocket)
        }
    }

    // Reads one "path:<file>" line and replies with "<size>\n" followed by the PNG bytes, or "error\n".
    private fun handleSocket(localSocket: LocalSocket) {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            inputStream = localSocket.inputStream
            outputStream = localSocket.outputStream

            val reader = BufferedReader(InputStreamReader(inputStream))
            // If the client closes before sending a line, readLine returns null and startsWith
            // throws; the catch below logs it and no reply is written.
            val commandLine = reader.readLine()

            var bitmap: Bitmap? = null

            // A line without the "path:" prefix leaves bitmap null and gets the "error" reply.
            val path = if (commandLine.startsWith("path:")) {
                val path = commandLine.substringAfter("path:")
                Log.i(TAG, "handleSocket path: $path")

                val t = System.currentTimeMillis()
                bitmap = decodeBitmap(path)
                val width = bitmap?.width
                val height = bitmap?.height
                val size = bitmap?.byteCount?.toLong()?.formatByteSize()
                val cost = System.currentTimeMillis() - t
                Log.i(TAG, "decodeImage: $width x $height $size cost: $cost $path")
                // Falls back to a plain file decode only when the subclass decoder returned null.
                if (bitmap == null) bitmap = BitmapFactory.decodeFile(path)
                if (bitmap != null) bitmap = BitmapSaver.resize(bitmap, 512, 512, true)
                path
            } else {
                null
            }

            Log.i(TAG, "handleSocket: ${bitmap?.width}x${bitmap?.height} path=$path")
            if (bitmap != null) {
                val byteArrayOutputStream = ByteArrayOutputStream()
                // PNG is lossless, so Android ignores the quality argument for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, COMPRESS_QUALITY, byteArrayOutputStream)
                val bitmapBytes = byteArrayOutputStream.toByteArray()
                Log.i(TAG, "handleSocket: bitmapBytes.size=${bitmapBytes.size.toLong().formatByteSize()} path=$path")
                IoUtil.close(byteArrayOutputStream)
                // The byte count goes first on its own line, so the client knows how many bytes
                // follow; a 20480-byte PNG is sent as "20480\n" and then those 20480 bytes.
                outputStream.write((bitmapBytes.size.toString() + "\n").toByteArray())
                outputStream.flush()
                outputStream.write(bitmapBytes)
                outputStream.flush()
            } else {
                outputStream.write("error\n".toByteArray())
                outputStream.flush()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            Log.e(TAG, "Socket processing error", t)
        } finally {
            IoUtil.close(inputStream)
            IoUtil.close(outputStream)
        }
    }

    abstract fun getSocketName(): String

    abstract fun decodeBitmap(path: String): Bitmap?

    private val threadPool = Executors.newFixedThreadPool(THREAD_POOL_SIZE)
    /**
     * Filled by the listener thread and drained by the dispatcher.
     */
    private val pendingSockets = LinkedBlockingDeque<LocalSocket>()
    private var serverSocket: LocalServerSocket? = null

    companion object {
        private const val TAG = "AbsDecoderService"
        private const val DEBUG = false
        private const val COMPRESS_QUALITY = 95
        /**
         * Kept in the companion object, so it is one flag for every DecoderService subclass in the
         * process; onDestroy of any one of them clears it for all.
         */
        private val RUNNING = AtomicBoolean(false)
        /**
         * Gives at least 4 threads: a 2-core device gets 4 and an 8-core device gets 8.
         */
        private val THREAD_POOL_SIZE = max(4, Runtime.getRuntime().availableProcessors())
    }
}
