/*
 * Reads ZIP archives with zip4j: it lists entries, looks up an entry's size, reads an entry into
 * memory, or extracts it to a file. Each call opens a new ZipFile on the path and checks the path
 * with FileUtil2.fileExists. Failures are logged and turned into a neutral result (false, null, or
 * an empty or partial list) instead of being thrown. getEntrySize is built on listEntries.
 */
package app.zip

import android.util.Log
import app.copy.FileUtil2
import app.logging.DebugLog
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object Zip4jUtil {

    const val TAG = "Zip4jUtil"

    // Returns -1 when no entry has the given name
    fun getEntrySize(zipFilePath: String, name: String): Long {
        var size = -1L
        // The scan has no early exit, so if names repeat, the last match's uncompressed size wins.
        // A listing that fails yields no entries, so the result is also -1.
        for (fileHeader in listEntries(zipFilePath))
            if (fileHeader.name == name)
                size = fileHeader.size
        return size
    }

    fun extractEntry(
        zipFilePath: String,
        name: String,
        savePath: String
    ): Boolean {
        return try {
            val zip = ZipFile(zipFilePath)
            if (!FileUtil2.fileExists(zipFilePath)) {
                Log.e(TAG, "ZIP not exits: $zipFilePath")
                return false
            }
            // getFileHeader gives null when no entry has this name, and the elvis branch returns
            // false from extractEntry itself.
            val header = zip.getFileHeader(name) ?: run {
                Log.e(TAG, "not exits in ZIP: $name")
                return false
            }
            val out = File(savePath)
            // Missing parent folders are created first; if the output still cannot be opened, the
            // IOException branch returns false.
            out.parentFile?.mkdirs()
            val input = zip.getInputStream(header)
            // use closes both streams even when copying fails, and any existing file at savePath
            // is overwritten.
            input.use { input ->
                FileOutputStream(out).use { output ->
                    input.copyTo(output)
                }
            }
            Log.i(TAG, "save to: $savePath")
            true
        } catch (e: ZipException) {
            DebugLog.error("ZIP error: ", e.message, TAG)
            return false
        } catch (e: IOException) {
            DebugLog.error("IO error: ", e.message, TAG)
            return false
        } catch (e: Throwable) {
            // Any other Throwable, errors included, is also reported as false rather than thrown.
            DebugLog.error("error: ", e.message, TAG)
            return false
        }
    }

    fun readEntry(zipFilePath: String, name: String): ByteArray? {
        return try {
            val zip = ZipFile(zipFilePath)
            if (!FileUtil2.fileExists(zipFilePath)) {
                Log.e(TAG, "ZIP not exits: $zipFilePath")
                return null
            }
            val header = zip.getFileHeader(name) ?: run {
                // A missing entry gives null without a log message, unlike extractEntry.
                return null
            }
            val input = zip.getInputStream(header)
            input.use { input ->
                val buffer = ByteArray(1024)
                val out = ByteArrayOutputStream()
                // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte entry
                // might arrive as 1024, 1024 and 452 bytes. The whole entry is held in memory.
                while (true) {
                    val bytesRead = input.read(buffer, 0, buffer.size)
                    if (bytesRead == -1)
                        break
                    out.write(buffer, 0, bytesRead)
                }
                out.toByteArray()
            }
        } catch (e: ZipException) {
            DebugLog.error("ZIP error: ", e.message, TAG)
            return null
        } catch (e: IOException) {
            DebugLog.error("IO error: ", e.message, TAG)
            return null
        } catch (e: Throwable) {
            DebugLog.error("error: ", e.message, TAG)
            return null
        }
    }

    fun listEntryNames(zipFilePath: String): List<String> {
        val list = mutableListOf<String>()
        try {
            val zip = ZipFile(zipFilePath)
            if (!FileUtil2.fileExists(zipFilePath)) {
                Log.e(TAG, "ZIP not exits: $zipFilePath")
                return emptyList()
            }
            // If reading fails partway, the catch blocks keep the names gathered so far, and those
            // are returned.
            zip.fileHeaders.forEach { fileHeader ->
                val entryName = fileHeader.fileName
                list += entryName
            }
        } catch (e: ZipException) {
            DebugLog.error("read ZIP error: ", e.message, TAG)
        } catch (e: Exception) {
            DebugLog.error("unknown error: ", e.message, TAG)
        }
        return list
    }

    fun listEntries(zipFilePath: String): List<ZipEntry2> {
        val list = mutableListOf<ZipEntry2>()
        try {
            val zip = ZipFile(zipFilePath)
            if (!FileUtil2.fileExists(zipFilePath)) {
                Log.e(TAG, "ZIP not exits: $zipFilePath")
                return emptyList()
            }
            zip.fileHeaders.forEach { fileHeader ->
                val entryName = fileHeader.fileName
                val isDir = fileHeader.isDirectory
                // The size recorded here is the uncompressed size, which getEntrySize returns.
                val size = fileHeader.uncompressedSize
                list += ZipEntry2(entryName, isDir, size)
            }
        } catch (e: ZipException) {
            DebugLog.error("read ZIP error: ", e.message, TAG)
        } catch (e: Throwable) {
            DebugLog.error("unknown error: ", e.message, TAG)
        }
        return list
    }

    /**
     * A plain class, not a data class, so two instances compare equal only if they are the same
     * object.
     */
    class ZipEntry2(
        val name: String,
        val isDir: Boolean,
        val size: Long
    )
}
