package app.garvarex

import android.net.Uri
import app.copy.FileUtil2
import cn.talbetor.common.FileIcons
import cn.talbetor.greendao.FileItem
import com.tellevo.file.R
import com.tellevo.file.file.FileType
import u4f5.u37f_2

/**
 * Wrapping [u37f_2] to speed up some slow API calls.
 */
data class CachingDocumentFile(
    val documentFile: u37f_2
) {
    /**
     * Each lazy value is read once per wrapper and then cached. Changes made after the first read
     * are not seen.
     */
    val name: String? by lazy(documentFile::ֈ)
    val isDirectory: Boolean by lazy(documentFile::ހ)
    val lastModified: Long? by lazy(documentFile::ބ)
    /**
     * canRead and canWrite are not cached, so every call queries the wrapped file.
     */
    fun canRead() = documentFile.Ϳ()
    fun canWrite() = documentFile.Ԩ()
    val size: Long? by lazy(documentFile::ޅ)
    val parentPath: String? by lazy(documentFile::ׯ)
    val uri2: Uri
        get() = documentFile.ؠ()

    /**
     * A fresh wrapper is returned so the cached values are read again after the rename.
     */
    fun rename(newName: String): CachingDocumentFile {
        documentFile.އ(newName)
        return CachingDocumentFile(documentFile)
    }


    fun toFileItem(): FileItem {
        val isDir = isDirectory
        var name = name
        var fileFolderResId: Int = R.drawable.otherfile
        var fileFolderType : FileType? = null
        if (!isDir) {

            fileFolderType = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(name))
            if (null != fileFolderType) {
                fileFolderResId = fileFolderType.iconResId
            }
            if ("image" == FileUtil2.getMimeType(name, false)) fileFolderResId = R.drawable.icon_jpg
        } else {
            fileFolderResId = R.drawable.folder
        }
        val imageUri = "drawable://" + fileFolderResId

        return FileItem().apply {
            fileName = name
            isDirectory = isDir
            // lastEditTime and fileSize may be null when the wrapped file reports none.
            lastEditTime = lastModified
            fileSize = size
            mimeType = parentPath
            filePath = uri2.toString()
            fileUri = uri2
            extraPath = filePath
            sourceType = 1
            isChecked = false
            fileType = (if (isDir) -1 else fileFolderType?.ordinal ?: 0)
            imagURL = imageUri
        }
    }

}
