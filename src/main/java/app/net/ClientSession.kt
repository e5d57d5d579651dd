package app.net

import app.message.BaseMsg
import net.ixvevel.SegmentPacket
import packet.FileEndMsg
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.util.UUID

/**
 * The sending half of one connection: writes messages to the owner's socket (header, then the
 * body and extra parts each with an 8-byte length, the layout FileReceiver reads) and streams
 * files as segments.
 */
class ClientSession(private val owner: ClientSender) : Closeable {

    interface ClientListener {
        fun onMessage(msg: BaseMsg, success: Boolean, speed: Float)
        fun onPath(path: String, success: Boolean)
    }

    var listener: ClientListener? = null

    @Volatile
    private var stopped = false

    private var statsStartTime = System.currentTimeMillis()
    private var bytesSent = 0L
    private var speed = 0F

    private fun output(): OutputStream? = owner.socket?.getOutputStream()

    fun sendMessage(msg: BaseMsg): Boolean {
        if (stopped) {
            listener?.onMessage(msg, false, speed)
            return false
        }
        var ok = false
        try {
            val out = output()
            if (out != null) {
                val pair = msg.digestPair
                val header = msg.toBytes()
                val body = pair?.toBytes() ?: ByteArray(16)
                synchronized(this) {
                    out.write(header)
                    out.write(body)
                    out.flush()
                }
                bytesSent += header.size + body.size
                updateSpeed()
                ok = true
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        listener?.onMessage(msg, ok, speed)
        return ok
    }

    /** Sends the file as segments followed by a FileEndMsg; reports the path when done. */
    fun sendFile(uuid: UUID, file: File): Boolean {
        val path = file.absolutePath
        var ok = true
        try {
            FileInputStream(file).use { input ->
                val buffer = ByteArray(SEGMENT_SIZE)
                var offset = 0L
                var sn = 0L
                while (!stopped) {
                    val n = input.read(buffer)
                    if (n <= 0) break
                    val packet = SegmentPacket()
                    packet.load(uuid, buffer, n, 0, sn++)
                    packet.offset = offset
                    if (!sendMessage(packet)) {
                        ok = false
                        break
                    }
                    offset += n
                }
            }
            if (ok && !stopped) {
                ok = sendMessage(FileEndMsg(uuid, file.length()))
            } else {
                ok = false
            }
        } catch (e: IOException) {
            e.printStackTrace()
            ok = false
        }
        listener?.onPath(path, ok)
        return ok
    }

    /** Offers the file at path to this session's peer (a file picked on the receive screen, through FileServer). */
    fun usesPath(path: String): Boolean = owner.sendFile(path)

    private fun updateSpeed() {
        val elapsed = System.currentTimeMillis() - statsStartTime
        if (elapsed >= 1000) {
            speed = bytesSent * 1000f / elapsed
            statsStartTime = System.currentTimeMillis()
            bytesSent = 0
        }
    }

    fun stop() {
        stopped = true
    }

    override fun close() {
        stopped = true
        listener = null
    }

    companion object {
        const val SEGMENT_SIZE = 64 * 1024
    }
}
