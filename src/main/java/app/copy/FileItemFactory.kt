/*
 * Builds an IFileItem snapshot of a java.io.File and formats byte counts for display. fromFile
 * always fills path, name and the directory flag. It reads size, times, permission flags and space
 * figures only when jni is false. Last, it records a canonical path when the file is a link or
 * resolves to a different path. Each metadata read has its own try, so one failing read does not
 * stop the others.
 */
package app.copy

import android.text.TextUtils
import app.format.formatByteSize
import com.tellevo.file.aidl.IFileItem
import java.io.File
import java.io.IOException

object FileItemFactory {

    @JvmStatic
    fun fromFile(file: File?, jni: Boolean): IFileItem {
        val item = IFileItem()
        // A null file is not an error: the new item is returned without any field assigned here.
        if (file != null) {
            item.path = file.absolutePath
            item.name = file.name
            item.isDirectory = file.isDirectory

            // When jni is true these reads are skipped, so the item carries only path, name,
            // directory flag and any canonical path.
            if (!jni) {
                try {
                    item.size = file.length()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    item.lastModified = file.lastModified()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    item.isHidden = file.isHidden
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    item.canRead = file.canRead()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    item.canWrite = file.canWrite()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    item.canExecute = file.canExecute()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    item.freeSpace = file.freeSpace
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    item.totalSpace = file.totalSpace
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // If canonicalPath throws, canonical stays null, so TextUtils.isEmpty makes the second
            // test false and only FileUtil2.isSymlink decides.
            var canonical: String? = null
            try {
                canonical = file.canonicalPath
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // A link, or a path whose canonical form differs from the absolute one
            val hasSymlink =
                FileUtil2.isSymlink(file) || !TextUtils.isEmpty(canonical) && canonical != item.path

            // Because && binds tighter than ||, a non-empty canonical path that differs from the
            // absolute one is enough on its own, e.g. /sdcard/a resolving to
            // /storage/emulated/0/a.
            if (hasSymlink) {
                item.canonicalPath = FileUtil2.getCanonicalPathOf(file)
            }
        }
        return item
    }

    /**
     * n defaults to 2, but macOsStyle has no default, so Kotlin callers who want to skip n must
     * pass macOsStyle by name.
     */
    fun formatSize(length: Long, n: Int = 2, macOsStyle: Boolean): String {
        return length.formatByteSize(n, macOsStyle)
    }
}
