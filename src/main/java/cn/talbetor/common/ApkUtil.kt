package cn.talbetor.common

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Helpers around installed apps and their files: icons, zipping a saved file, and comparing
 * strings by length for sorting.
 */
object ApkUtil {

    /** Shorter strings first. */
    @JvmStatic
    fun lengthDifference(a: String, b: String): Int = a.length - b.length

    /** Longer strings first. */
    @JvmStatic
    fun lengthDifferenceAlt(a: String, b: String): Int = b.length - a.length

    /** The launcher icon of an installed app as a bitmap, or null when it is not installed. */
    fun getAppIconBitmap(context: Context, packageName: String): Bitmap? {
        return try {
            BitmapSaver.drawableToBitmap(context.packageManager.getApplicationIcon(packageName), true)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Writes a zip at zipPath holding the one file at srcPath, under entryName (the file's own
     * name when null). False when anything fails.
     */
    @JvmStatic
    fun addFileToZip(srcPath: String, zipPath: String, entryName: String?): Boolean {
        val src = File(srcPath)
        if (!src.isFile) return false
        return try {
            ZipOutputStream(FileOutputStream(zipPath)).use { zip ->
                zip.putNextEntry(ZipEntry(entryName ?: src.name))
                FileInputStream(src).use { it.copyTo(zip) }
                zip.closeEntry()
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
