/*
 * Browses and edits a USB mass-storage volume through libaums and presents its entries as FileItem
 * objects. list resolves a requested path to a directory, remembers it in currentFile and
 * currentPath, and caches that directory's entries in children. The next list call checks that
 * cache first, so listings are expected to follow each other. Creating and renaming entries works
 * inside currentFile. Delete, info lookups and input streams search from the volume's root
 * directory instead.
 */
package com.tellevo.file.file

import android.os.Bundle
import android.os.ParcelUuid
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import cn.talbetor.common.FileIcons
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.FilesList
import com.tellevo.file.R
import app.copy.FileUtil2
import usb.UsbVolumeInfo
import app.archive.ParcelCache
import com.github.mjdev.libaums.fs.UsbFile
import com.github.mjdev.libaums.fs.UsbFileInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.max

class OtgFileProvider : FileOperations {
    /**
     * Volume whose file system supplies the root directory; while it is null, every lookup yields
     * nothing.
     */
    var root: UsbVolumeInfo? = null
    private var currentPath: String? = null
    var currentFile: UsbFile? = null
    /**
     * Entries of the last listed directory, checked first by the next list call.
     */
    var children: Array<UsbFile>? = null
    val tag = "OtgFile"


    /**
     * Resolution order is: a cached child matching innerPath exactly, then a cached child matching
     * innerPath without its leading slash, then a search from the root with each form. For
     * "/DCIM", a cached child whose absolutePath is "DCIM" matches only the second test, so
     * currentPath becomes "DCIM".
     */
    override fun list(innerPath: String?): List<FileItem> {
        val files: MutableList<FileItem> = mutableListOf()
        if (!TextUtils.isEmpty(innerPath) && "/" != innerPath) {
            val noRoot = if (innerPath!!.startsWith("/")) innerPath.substring(1) else innerPath
            // Cleared so that a missing match can be detected below.
            currentFile = null
            children?.let { array ->
                for (child in array) {
                    if (child?.isDirectory == true && innerPath == child.absolutePath) {
                        Log.e(tag, "got: $innerPath")
                        currentFile = child
                        currentPath = innerPath
                        break
                    }
                    if (child?.isDirectory == true && noRoot == child.absolutePath) {
                        Log.e(tag, "got2: $noRoot")
                        currentFile = child
                        currentPath = noRoot
                        break
                    }
                }
            }
            // If neither form resolves to a directory, currentFile stays the root file and
            // currentPath becomes the root.
            if (currentFile == null) {
                currentFile = root?.fileSystem?.rootDirectory
                val target = currentFile?.search(innerPath)
                if (target?.isDirectory == true) {
                    Log.e(tag, "search got: $innerPath")
                    currentFile = target
                    currentPath = innerPath
                } else {
                    val subDirTarget = currentFile?.search(noRoot)
                    if (subDirTarget?.isDirectory == true) {
                        Log.e(tag, "search got2: $noRoot")
                        currentFile = subDirTarget
                        currentPath = noRoot
                    } else {
                        currentPath = "/"
                    }
                }

            }
        } else {
            currentFile = root?.fileSystem?.rootDirectory
            currentPath = "/"
        }
        // If listFiles throws, children is cleared and an empty list is returned; a null
        // currentFile yields an empty list.
        try {
            // Replaces the cache, so the next list call can match against these entries.
            children = currentFile?.listFiles()
        } catch (e: Exception) {
            e.printStackTrace()
            children = null
        }
        children?.forEach {
            val fileItem: FileItem = toFileItem(it)
            files.add(fileItem)
        }
        return files
    }


    /**
     * An empty or null currentPath is reported as "/".
     */
    override fun getPath(): String {
        return if (!TextUtils.isEmpty(currentPath)) {
            currentPath!!
        } else {
            "/"
        }
    }

    /**
     * Only the stored path changes; currentFile and children keep what the last list call set.
     */
    override fun setPath(path: String?) {
        currentPath = path
    }

    /**
     * The search starts at the volume root, not at currentFile. The result is true for any
     * non-null path, whether or not an entry was found.
     */
    override fun delete(path: String?): Boolean {

        if (path != null) {
            val target = root?.fileSystem?.rootDirectory?.search(path)
            target?.delete()
            return true
        }
        return false
    }

    @Throws(IOException::class)
    override fun download(item: FileItem?, name: String?): Boolean {
        // Renames the child of currentFile at item.absPath; returns false when that child is
        // absent.
        if (item != null && name != null) {
            val target = currentFile?.search(item.absPath) ?: return false
            target.name = name
            return true
        }
        return false
    }

    override fun canEdit(item: FileItem?): Boolean {
        return false
    }

    /**
     * Creates the directory or file named item.name inside currentFile. The result is true when
     * libaums returns the new entry. A null currentFile gives false, and a null item goes to the
     * file branch and throws on the non-null assertion.
     */
    override fun upload(item: FileItem?): Boolean {
        return if (item?.isDirectory == true) {
            currentFile?.createDirectory(
                item.name
            )
        } else {
            currentFile?.createFile(item?.name!!)
        } != null
    }

    /**
     * Builds a FileItem for a remote USB entry. Directories get the folder icon, fileType -1 and
     * size 0. Files take their icon from the extension's FileType, with an image MIME type taking
     * precedence, and fall back to otherfile. A file with an unknown extension gets fileType 0.
     */
    fun toFileItem(usb: UsbFile): FileItem {
        var name = usb.name
        val path = usb.absolutePath
        var fileType: FileType? = null
        val isDir = usb.isDirectory
        val size: Long = if (isDir) 0 else usb.length
        var resId = R.drawable.otherfile
        if (!isDir) {
            fileType = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(name))
            if (fileType != null) {
                resId = fileType.iconRes
            }
            val type = FileUtil2.getMimeType(name, false)
            if ("image" == type) {
                resId = R.drawable.icon_jpg
            }
        } else {
            resId = R.drawable.folder
        }
        val iconUri = "drawable://" + resId
        val item = FileItem()
        item.isRemote = true
        item.isDirectory = isDir
        item.fileType = if (!isDir) fileType?.ordinal ?: 0 else -1
        item.coverImgUri = iconUri
        // Strips a leading slash so that both the display name and the hidden check below see the
        // bare name.
        if (name != null && name.startsWith("/")) {
            name = name.substring(1)
        }
        item.name = name
        item.absPath = path
        item.exits = true
        item.sourceType = 1
        // The device's creation time is not read, so the moment of listing is stored instead.
        item.createdTime = System.currentTimeMillis()
        item.modifiedTime = usb.lastModified()
        item.isHidden = !TextUtils.isEmpty(name) && name?.get(0) == '.'
        item.size = size
        item.isRemote = true
        return item
    }

    /**
     * Summarises the paths stored in ParcelCache under uuid, taking the entry out of the cache.
     * Paths that cannot be found from the root are skipped.
     */
    fun getSelectionInfo(uuid: ParcelUuid?): Bundle? {
        val b = Bundle()
        b.putBoolean("key_file_iteratorTask", false)
        b.putBoolean("key_file_isLocalFile", false)
        var totalLength: Long = 0
        var folderCount = 0
        var fileCount = 0
        var lastModifiedTime: Long = 0
        if (uuid != null) {

            val filesList: FilesList =
                ParcelCache.getInstance().remove(uuid.uuid) as FilesList

            val currentFile = root?.fileSystem?.rootDirectory
            filesList.paths?.let {
                if (it.size > 0) {
                    for (path in it) {
                        if (path != null) {
                            var sd: UsbFile? = null
                            if (currentFile != null) {
                                sd = currentFile.search(path)
                            }
                            if (sd == null) {
                                continue
                            }
                            // single depends on how many paths were given, not on how many were
                            // found.
                            val single = it.size == 1
                            b.putBoolean("key_file_isSingle", single)
                            if (single) {
                                b.putString("filePath", sd.absolutePath)
                                val isDir = sd.isDirectory()
                                b.putBoolean("key_file_isDirectory", isDir)
                                // the length of a single file is also written again after the loop
                                if (!isDir) {
                                    totalLength += sd.length
                                }
                                b.putLong(
                                    "key_file_length",
                                    totalLength
                                )
                                b.putLong(
                                    "key_lastModifiedTime",
                                    sd.lastModified()
                                )
                            } else {
                                // In the multi-path case, the newest modification time among the
                                // found entries is kept.
                                lastModifiedTime =
                                    max(lastModifiedTime, sd.lastModified())
                                if (sd.isDirectory) {
                                    ++folderCount
                                } else {
                                    totalLength += sd.length
                                    ++fileCount
                                }
                                b.putLong(
                                    "key_lastModifiedTime",
                                    lastModifiedTime
                                )
                            }
                        }
                    }
                    // Length is published only when no folder was counted. For example, files of
                    // 100 and 250 bytes give key_file_length 350, key_file_count 2 and
                    // key_folder_count 0. Adding a directory to that selection leaves
                    // key_file_length unset.
                    if (folderCount < 1) {
                        b.putLong(
                            "key_file_length",
                            totalLength
                        )
                    }
                    b.putLong("key_file_count", fileCount.toLong())
                    b.putLong("key_folder_count", folderCount.toLong())
                }
            }
        }
        return b
    }

    /**
     * Returns null when the path is null or cannot be found. For "/", no modification time is
     * written.
     */
    fun getFileInfo(filePath: String?): Bundle? {
        val b = Bundle()
        b.putBoolean("key_file_iteratorTask", false)
        b.putBoolean("key_file_isLocalFile", false)
        val isRoot = "/" == filePath
        var currSD: UsbFile? = null
        if (isRoot) {
            currSD = root?.fileSystem?.rootDirectory
        } else if (filePath != null) {
            currSD = root?.fileSystem?.rootDirectory?.search(filePath)
        }
        if (currSD != null) {
            b.putBoolean("key_file_isSingle", true)
            b.putString("filePath", currSD.absolutePath)
            val isDir = currSD.isDirectory
            b.putBoolean("key_file_isDirectory", isDir)
            if (isDir) {
                b.putLong("key_file_length", 0)
            } else {
                b.putLong("key_file_length", currSD.length)
            }
            if (!isRoot) {
                b.putLong("key_lastModifiedTime", currSD.lastModified())
            }
            return b
        }
        return null
    }

    @Throws(IOException::class)
    fun openInputStream(filePath: String?): InputStream? {
        if (filePath != null) {
            val find = root?.fileSystem?.rootDirectory?.search(filePath)

            if (find?.isDirectory == false && find.length > 0) {
                Log.e(tag, "search got: $filePath")
                return UsbFileInputStream(find)
            }
        }
        return null
    }
}
