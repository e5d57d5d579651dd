/*
 * Holds stateless helpers for repacking APK or zip streams, unzipping, zipping, IP conversion,
 * OpenGL ES checks, app icons and device names; the only shared value is TAG. The three extract
 * methods share one pipeline. They read entries one at a time and skip those matching a fixed list
 * of code and bulk-resource paths. Every other regular entry is written to a scratch folder, added
 * to a new archive under its original folder prefix, then deleted. They differ in where scratch
 * files live, which zip reader and compression level they use, and how the scratch tree is handled
 * afterwards.
 */
package cn.talbetor.common

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.SystemClock
import android.system.Os
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import androidx.annotation.RequiresApi
import app.copy.FileUtil2
import cn.talbetor.common.StreamCloser
import text.PathJoiner
import net.lingala.zip4j.model.LocalFileHeader
import net.lingala.zip4j.model.FileHeader
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod
import net.lingala.zip4j.ZipFile

object BarCoordinatorBinding {
    /**
     * Log tag used by the extract and unzip helpers.
     */
    const val TAG = "KtUtil"

    /**
     * Creates symLinkPath pointing at originalPath through the raw POSIX call; any error, such as
     * an existing link path, is printed and reported as false instead of thrown.
     */
    @JvmStatic
    fun createSymlink(originalPath: String, symLinkPath: String): Boolean {
        return try {
            Os.symlink(originalPath, symLinkPath)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Repacks a caller-supplied APK stream into a new archive under cacheDir/tmpApk and returns
     * its absolute path. Returns null when nothing was written or any Throwable occurs. The stream
     * is closed in every case.
     */
    @JvmStatic
    @RequiresApi(api = Build.VERSION_CODES.N)
    fun extractApkStream(context: android.content.Context, cacheDir: java.io.File, inputStream: java.io.InputStream): String? {
        var aBoolean = false
        var insideApk: File? = null
        var resultTxt: String? = null
        try {
            val time = SystemClock.elapsedRealtime()
            val uuid = UidGenerator.generate()
            // File(parent, child) treats the leading slash in child as relative, so this resolves
            // to cacheDir/tmpApk/<uuid>; the output archive at 61 is its sibling and lies outside
            // the scratch folder.
            val file = File(cacheDir, "/tmpApk/$uuid")
            file.mkdirs()
            val insideFileName = "$uuid.apk"
            insideApk = File(cacheDir, "/tmpApk/$insideFileName")
            val zipParameters = ZipParameters()
            zipParameters.compressionMethod = CompressionMethod.DEFLATE
            zipParameters.compressionLevel = CompressionLevel.NORMAL
            // zip4j does not create the archive until the first addFile call, so an input whose
            // entries are all skipped leaves no file and length() at 125 is 0.
            val zipFile =
                insideApk?.let { ZipFile(insideApk, null) }
            val zipInputStream = net.lingala.zip4j.io.inputstream.ZipInputStream(inputStream, null as CharArray?)

            var localFileHeader: LocalFileHeader? = null
            val bytes = ByteArray(4096)
            while (zipInputStream.getNextEntry(null, true).also { localFileHeader = it } != null) {
                val fileName = localFileHeader!!.fileName
                val isDirectory = localFileHeader!!.isDirectory
                val uncompressedSize = localFileHeader!!.uncompressedSize
                // AndroidManifest.xml and resources.arsc are always kept; any other name is
                // dropped if it falls under assets/, lib/arm*, lib/x86*, classes*.dex, res/raw, or
                // is an XML file under res/layout or res/color. For example, res/drawable/a.png is
                // kept and lib/arm64-v8a/x.so is dropped.
                if (fileName != null && !"AndroidManifest.xml".equals(fileName) && !"resources.arsc".equals(
                        fileName
                    )
                ) {
                    if (fileName.startsWith("assets/")
                        || (fileName.startsWith("lib/arm") || fileName.startsWith("lib/x86")) || (fileName.startsWith(
                            "classes"
                        ) && fileName.endsWith(".dex")) || (fileName.startsWith("res/raw")
                                ) || (fileName.startsWith("res/layout") && fileName.endsWith(
                            ".xml"
                        )) || (fileName.startsWith("res/color") && fileName.endsWith(".xml"))
                    ) {
                        // Reads past the entry's data without writing anything, then moves to the
                        // next header.
                        zipInputStream.skip(uncompressedSize)
                        continue
                    }
                }

                val filePath = File(file, fileName)
                // Guards against names such as ../../x whose canonical path falls outside the
                // scratch folder; such entries are silently ignored.
                if (!isInsideDir(file, filePath)) {
                    continue
                }
                if (fileName.contains("/")) {
                    val parentPath = FileUtil.getParentPath(fileName)
                    val parentFile = File(file, parentPath)
                    parentFile.mkdirs()
                    val extractedFileName = FileUtil.getFileName(fileName)
                    // Cuts the length of getFileName's result off the end. If that result is
                    // icon.png, res/drawable/icon.png yields res/drawable/. This keeps the entry
                    // at the same path inside the new archive.
                    val result = fileName.substring(0, fileName.length - extractedFileName.length)
                    zipParameters.rootFolderNameInZip = result
                } else {
                    zipParameters.rootFolderNameInZip = null
                }
                // Directory entries are not added themselves; folders appear in the output only
                // through the prefixes of the files inside them.
                if (isDirectory) {
                    continue
                }
                val outputStream = FileOutputStream(filePath)
                var n: Int
                try {
                    // zip4j's read returns -1 at the end of the current entry, not of the whole
                    // stream, so this copies exactly one entry.
                    while (zipInputStream.read(bytes, 0, bytes.size).also { n = it } != -1) {
                        outputStream.write(bytes, 0, n)
                    }
                } finally {
                    StreamCloser.close(outputStream)
                }
                if (!isDirectory) {
                    zipFile?.addFile(filePath, zipParameters)
                }
                // Each file is removed once it is in the archive, so at most one extracted entry
                // sits on disk at a time; the folders made at 99 remain.
                FileUtil2.deleteFile(filePath)
            }
            aBoolean = true
            // Runs on the scratch folder, which still holds the created directories but no
            // extracted files.
            FileUtil.scanMediaFile(context, file)
            if (aBoolean && insideApk!!.length() > 0) {
                resultTxt = insideApk.absolutePath
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            // The caller's stream is closed here whether or not repacking succeeded, so callers
            // must not reuse it.
            StreamCloser.close(inputStream)
        }
        return resultTxt
    }

    /**
     * Same repacking as extractApkStream. The work happens in a fresh system temp directory
     * instead of a caller-supplied cache folder. Afterwards the scratch tree is removed instead of
     * media-scanned.
     */
    @JvmStatic
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun extractApkToTempDir(inputStream: InputStream): String? {
        var outputTxt: String? = null
        var aBoolean = false
        var insideApk: File? = null
        try {
            val now = SystemClock.elapsedRealtime()
            val uuid = UidGenerator.generate()
            // Files.createTempDirectory needs API 26, which is why the method requires O; each
            // call gets a new uniquely named directory.
            val cacheDirTemp = Files.createTempDirectory("apkTemp").toFile()
            Log.i(TAG, "cacheDir: $cacheDirTemp")
            val file = File(cacheDirTemp, "/tmpApk/$uuid")
            file.mkdirs()
            val insideFileName = "$uuid.apk"
            insideApk = File(cacheDirTemp, "/tmpApk/$insideFileName")
            val zipParameters = ZipParameters()
            zipParameters.compressionMethod = CompressionMethod.DEFLATE
            zipParameters.compressionLevel = CompressionLevel.NORMAL
            val zipFile =
                insideApk?.let { ZipFile(insideApk, null) }
            val zipInputStream = net.lingala.zip4j.io.inputstream.ZipInputStream(inputStream, null as CharArray?)

            // 关键
            var localFileHeader: LocalFileHeader? = null
            val bytes = ByteArray(4096)
            while (zipInputStream.getNextEntry(null, true).also {
                    localFileHeader = it
                } != null) {
                val fileName = localFileHeader!!.fileName
                val isDirectory = localFileHeader!!.isDirectory
                val uncompressedSize = localFileHeader!!.uncompressedSize
                if (fileName != null && !"AndroidManifest.xml".equals(fileName) && !"resources.arsc".equals(
                        fileName
                    )
                ) {
                    if (fileName.startsWith("assets/")
                        || (fileName.startsWith("lib/arm") || fileName.startsWith("lib/x86")) || (fileName.startsWith(
                            "classes"
                        ) && fileName.endsWith(".dex")) || (fileName.startsWith("res/raw")
                                ) || (fileName.startsWith("res/layout") && fileName.endsWith(
                            ".xml"
                        )) || (fileName.startsWith("res/color") && fileName.endsWith(".xml"))
                    ) {
                        zipInputStream.skip(uncompressedSize)
                        continue
                    }
                }
                val filePath = File(file, fileName)
                if (!isInsideDir(file, filePath)) {
                    continue
                }
                if (fileName.contains("/")) {
                    val parentPath = FileUtil.getParentPath(fileName)
                    val parentFile = File(file, parentPath)
                    parentFile.mkdirs()
                    val extractedFileName = FileUtil.getFileName(fileName)
                    val result = fileName.substring(0, fileName.length - extractedFileName.length)
                    zipParameters.rootFolderNameInZip = result
                } else {
                    zipParameters.rootFolderNameInZip = null
                }
                if (isDirectory) {
                    continue
                }
                val outputStream = FileOutputStream(filePath)
                var n: Int
                try {
                    while (zipInputStream.read(bytes, 0, bytes.size).also { n = it } != -1) {
                        outputStream.write(bytes, 0, n)
                    }
                } finally {
                    StreamCloser.close(outputStream)
                }
                if (!isDirectory) {
                    zipFile?.addFile(filePath, zipParameters)
                }
                FileUtil2.deleteFile(filePath)
            }
            aBoolean = true
            // Walks the scratch tree through FileLister, deleting files at once and collecting
            // directories for the ordered pass below. The output archive is a sibling of this tree
            // and is not touched.
            val fileIterator = listOf(file.getAbsolutePath())
            val fileList: Iterable<File> = FileLister.create(fileIterator, false)
            val fileToDelete = ArrayList<String>()
            for (name in fileList) {
                if (name.isFile) {
                    name.delete()
                } else if (name.isDirectory) {
                    fileToDelete.add(name.absolutePath)
                }
            }
            // longest paths first so nested directories are removed before their parents
            fileToDelete.sortWith { s, t1 ->
                t1.length - s.length
            }
            for (ss in fileToDelete) {
                val dp = File(ss)
                // File.delete returns false without throwing for a non-empty directory, which is
                // why the longest-first ordering matters.
                dp.delete()
            }
            if (aBoolean && insideApk!!.length() > 0) {
                outputTxt = insideApk.absolutePath
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            StreamCloser.close(inputStream)
        }
        return outputTxt
    }

    /**
     * Repacks an on-disk zip or APK into cacheDir/tmpApk using the JDK zip reader and the fastest
     * compression level. Returns the new archive's path, or null when it is empty or anything
     * throws.
     */
    @JvmStatic
    fun extractZipFile(cacheDir: String, file: File): String? {
        var outputTxt: String? = null
        var aBoolean = false
        var insideApk: File? = null
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(file)
            val now = SystemClock.elapsedRealtime()
            // The name depends only on the source path's hash and size. For example, a 2048-byte
            // file whose path hashes to 12345 gives .tmp_12345_2048. Repacking the same file again
            // reuses the same scratch folder and archive path.
            val uuid =
                ".tmp_" + file.absolutePath.hashCode() + "_" + file.length()
            Log.i(TAG, "cacheDir: $cacheDir")
            val cacheDirTemp = cacheDir
            val extractDir = File(cacheDirTemp, "/tmpApk/$uuid")
            extractDir.mkdirs()
            val insideFileName = "$uuid.apk"
            insideApk = File(cacheDirTemp, "/tmpApk/$insideFileName")
            val zipParameters = ZipParameters()
            zipParameters.compressionMethod = CompressionMethod.DEFLATE
            zipParameters.compressionLevel = CompressionLevel.FASTEST
            val zipFile =
                insideApk?.let { ZipFile(insideApk, null) }
            // java.util.zip's reader, which handles no passwords, unlike the zip4j reader in the
            // other two methods.
            val zipInputStream = ZipInputStream(inputStream)
            // 关键
            var localFileHeader: ZipEntry? = null
            val bytes = ByteArray(4096)
            while (zipInputStream.nextEntry.also {
                    localFileHeader = it
                } != null) {
                val fileName = localFileHeader!!.name
                val isDirectory = localFileHeader!!.isDirectory
                val uncompressedSize = localFileHeader!!.size
                if (fileName != null && !"AndroidManifest.xml".equals(fileName) && !"resources.arsc".equals(
                        fileName
                    )
                ) {
                    if (fileName.startsWith("assets/")
                        || (fileName.startsWith("lib/arm") || fileName.startsWith("lib/x86")) || (fileName.startsWith(
                            "classes"
                        ) && fileName.endsWith(".dex")) || (fileName.startsWith("res/raw")
                                ) || (fileName.startsWith("res/layout") && fileName.endsWith(
                            ".xml"
                        )) || (fileName.startsWith("res/color") && fileName.endsWith(".xml"))
                    ) {
                        zipInputStream.skip(uncompressedSize)
                        continue
                    }
                }
                val filePath = File(extractDir, fileName)
                if (!isInsideDir(extractDir, filePath)) {
                    continue
                }
                if (fileName.contains("/")) {
                    val parentPath = FileUtil.getParentPath(fileName)
                    val parentFile = File(extractDir, parentPath)
                    parentFile.mkdirs()
                    val extractedFileName =
                        FileUtil.getFileName(fileName)
                    val result = fileName.substring(0, fileName.length - extractedFileName.length)
                    zipParameters.rootFolderNameInZip = result
                } else {
                    zipParameters.rootFolderNameInZip = null
                }
                if (isDirectory) {
                    continue
                }
                val outputStream = FileOutputStream(filePath)
                var n: Int
                try {
                    // Like zip4j's read, this returns -1 at the end of the current entry.
                    while (zipInputStream.read(bytes).also { n = it } != -1) {
                        outputStream.write(bytes, 0, n)
                    }
                } finally {
                    StreamCloser.close(outputStream)
                }
                if (!isDirectory) {
                    zipFile?.addFile(filePath, zipParameters)
                }
                FileUtil2.deleteFile(filePath)
            }
            aBoolean = true
            val fileIterator = listOf(extractDir.getAbsolutePath())
            val fileList: Iterable<File> = FileLister.create(fileIterator, false)
            val fileToDelete = ArrayList<String>()
            for (name in fileList) {
                if (name.isFile) {
                    name.delete()
                } else if (name.isDirectory) {
                    fileToDelete.add(name.absolutePath)
                }
            }
            // longest paths first so nested directories are removed before their parents
            fileToDelete.sortWith { s, t1 ->
                t1.length - s.length
            }
            for (ss in fileToDelete) {
                val dp = File(ss)
                dp.delete()
            }
            if (aBoolean && insideApk!!.length() > 0) {
                outputTxt = insideApk.absolutePath
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            StreamCloser.close(inputStream)
        }
        return outputTxt
    }

    /**
     * Resolves both paths canonically, so .. segments and symlinks are followed before comparing.
     */
    private fun isInsideDir(baseDir: File, target: File): Boolean {
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        // Appending the separator stops a sibling sharing a prefix from matching. With base /c/u,
        // /c/u/a passes, /c/u2/a fails, and a name resolving to /c/x fails.
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    /**
     * Treats the int as little-endian, with the lowest byte as the first octet. For example,
     * 0x0100A8C0 gives bytes C0 A8 00 01, which is 192.168.0.1.
     */
    @JvmStatic
    fun intToInetAddress(hostAddress: Int): InetAddress {
        val addressBytes = byteArrayOf(
            (0xff and hostAddress).toByte(),
            (0xff and (hostAddress shr 8)).toByte(),
            (0xff and (hostAddress shr 16)).toByte(),
            (0xff and (hostAddress shr 24)).toByte()
        )
        return try {
            InetAddress.getByAddress(addressBytes)
        } catch (e: UnknownHostException) {
            // getByAddress only throws for an array of illegal length, and this one always has
            // four bytes.
            throw AssertionError()
        }
    }

    /**
     * True when the device configuration reports OpenGL ES 2.0 or newer; a missing ActivityManager
     * or configuration gives false.
     */
    @JvmStatic
    fun supportsOpenGlEs2(context: android.content.Context): Boolean {
        val am = context.getSystemService(ActivityManager::class.java)
        val configurationInfo = am?.deviceConfigurationInfo
        // reqGlEsVersion holds the major version in the high 16 bits and the minor in the low 16,
        // so 0x20000 is 2.0.
        return configurationInfo != null && configurationInfo.reqGlEsVersion >= 0x20000
    }

    @JvmStatic
    fun supportsOpenGlEs30(context: android.content.Context): Boolean {
        val am = context.getSystemService(ActivityManager::class.java)
        val configurationInfo = am?.deviceConfigurationInfo
        return configurationInfo != null && configurationInfo.reqGlEsVersion >= 0x30000
    }

    @JvmStatic
    fun supportsOpenGlEs31(context: android.content.Context): Boolean {
        val am = context.getSystemService(ActivityManager::class.java)
        val configurationInfo = am?.deviceConfigurationInfo
        // 0x30001 is major 3, minor 1, so this and the 3.2 check below accept only devices at or
        // above that minor level.
        return configurationInfo != null && configurationInfo.reqGlEsVersion >= 0x30001
    }

    @JvmStatic
    fun supportsOpenGlEs32(context: android.content.Context): Boolean {
        val am = context.getSystemService(ActivityManager::class.java)
        val configurationInfo = am?.deviceConfigurationInfo
        return configurationInfo != null && configurationInfo.reqGlEsVersion >= 0x30002
    }

    /**
     * Extracts every entry of the archive into unzipFolderPath. Returns the absolute path of the
     * first entry if it exists there afterwards, otherwise null. Failures are printed, not thrown.
     */
    @JvmStatic
    fun unzipSingleFile(
        zipPath: String, unzipFolderPath: String, password: String? = null
    ): String? {
        var fn: String? = null
        var ffn: String? = null
        try {
            val ztf = ZipFile(zipPath)
            // The password is applied only to encrypted archives and only when one is given; an
            // encrypted archive without one fails per entry in the catch below.
            if (ztf.isEncrypted) {
                if (password != null) {
                    val pp = password.toCharArray()
                    ztf.setPassword(pp)
                }
            }
            // An invalid archive is only logged; extraction is still attempted.
            if (!ztf.isValidZipFile) {
                Log.w(TAG, "unzipSingleFile: Not Valid Zip")
            }
            val headers: List<FileHeader> = ztf.fileHeaders
            for (entery in headers) {
                try {
                    // fn is fixed to the first header's name, so later entries never change which
                    // path is returned.
                    if (fn == null) {
                        fn = entery.fileName
                    }
                    ztf.extractFile(entery, unzipFolderPath)
                    // Checked after every extraction, so ffn is set once the first entry is on
                    // disk even if later entries fail.
                    if (FileUtil2.fileExistsInDir(unzipFolderPath, fn)) {
                        ffn = File(unzipFolderPath, fn).absolutePath
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // More than one entry is allowed and all are extracted; the count is only logged as a
            // warning.
            if (headers.size > 1) {
                Log.w(TAG, "unzipSingleFile: ${headers.size}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ffn
    }

    /**
     * Adds one file to the archive at zipAbsPath with fast DEFLATE compression. zip4j creates the
     * archive if needed. Returns false on any exception.
     */
    @JvmStatic
    fun addFileToZip(filePath: String, zipAbsPath: String, password: String? = null): Boolean {
        try {
            val zipParameters = ZipParameters()
            val zipFile: ZipFile
            // With a password, the archive is opened with it and the new entry is encrypted with
            // 256-bit AES; without one, the entry is stored unencrypted.
            if (password != null) {
                val pp = password.toCharArray()
                zipFile = ZipFile(zipAbsPath, pp)
            } else {
                zipFile = ZipFile(zipAbsPath)
            }
            zipParameters.compressionMethod = CompressionMethod.DEFLATE
            zipParameters.compressionLevel = CompressionLevel.FAST
            if (password != null) {
                zipParameters.isEncryptFiles = true
                zipParameters.encryptionMethod = EncryptionMethod.AES
                zipParameters.aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256
            }
            zipFile.addFile(filePath, zipParameters)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Returns the installed app's icon as a Bitmap, or null when the package is not found or
     * drawing fails.
     */
    fun getAppIconBitmap(context: Context, packageName: String): Bitmap? {
        val packageManager = context.packageManager
        return try {
            val applicationIcon = packageManager.getApplicationIcon(packageName)
            if (applicationIcon is BitmapDrawable) {
                // A BitmapDrawable's own bitmap is returned directly, not a copy.
                applicationIcon.bitmap
            } else {
                // Other drawables are drawn once at their intrinsic size. A drawable reporting no
                // intrinsic size (-1) makes createBitmap throw, which ends in null.
                val bitmap = Bitmap.createBitmap(
                    applicationIcon.intrinsicWidth,
                    applicationIcon.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                applicationIcon.setBounds(0, 0, canvas.width, canvas.height)
                applicationIcon.draw(canvas)
                bitmap
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Avoids repeating the maker when the model already begins with it, ignoring case. For
     * example, manufacturer abc with model ABC-1 returns ABC-1. Otherwise manufacturer, a space
     * and model are passed to PathJoiner.join.
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer, ignoreCase = true)) {
            model
        } else {
            PathJoiner.join(manufacturer, " ", model)
        }
    }
}
