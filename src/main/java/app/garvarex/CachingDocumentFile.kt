/*
 * Wraps a DocumentFile so that its name, directory flag, timestamp, size and MIME type are each
 * read from it once, on first access, and then reused. It also converts the file into a FileItem
 * for the file list. Read and write permission checks and the Uri are still taken from the wrapped
 * file on every call.
 */
package app.garvarex

import android.net.Uri
import app.copy.FileUtil2
import cn.talbetor.common.FileIcons
import cn.talbetor.greendao.FileItem
import com.tellevo.file.R
import com.tellevo.file.file.FileType
import androidx.documentfile.provider.DocumentFile

/**
 * Wrapping [DocumentFile] to speed up some slow API calls.
 */
data class CachingDocumentFile(
    val documentFile: DocumentFile
) {
    /**
     * Each lazy value is fixed after its first read, so later changes to the underlying document
     * are not seen through this wrapper.
     */
    val name: String? by lazy(documentFile::getName)
    val isDirectory: Boolean by lazy(documentFile::isDirectory)
    val lastModified: Long? by lazy(documentFile::lastModified)
    fun canRead() = documentFile.canRead()
    fun canWrite() = documentFile.canWrite()
    val size: Long? by lazy(documentFile::length)
    val mimeType: String? by lazy(documentFile::getType)
    val uri: Uri
        get() = documentFile.uri

    /**
     * The result of renameTo is ignored. A new wrapper is returned so that its lazy values are
     * read again instead of keeping the name cached before the rename.
     */
    fun rename(newName: String): CachingDocumentFile {
        documentFile.renameTo(newName)
        return CachingDocumentFile(documentFile)
    }


    fun toFileItem(): FileItem {
        val isDir = isDirectory
        var name = name
        var fileFolderResId: Int = R.drawable.otherfile
        var fileFolderType : FileType? = null
        if (!isDir) {

            // The file suffix picks the icon; an unknown suffix leaves the generic icon.
            fileFolderType = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(name))
            if (null != fileFolderType) {
                fileFolderResId = fileFolderType.iconRes
            }
            // An image MIME type overrides any suffix-based icon with the picture icon.
            if ("image" == FileUtil2.getMimeType(name, false)) fileFolderResId = R.drawable.icon_jpg
        } else {
            fileFolderResId = R.drawable.folder
        }
        val imageUri = "drawable://" + fileFolderResId

        return FileItem().apply {
            this.name = name
            isDirectory = isDir
            this.lastModified = this@CachingDocumentFile.lastModified
            length = this@CachingDocumentFile.size
            contentType = this@CachingDocumentFile.mimeType
            absPath = this@CachingDocumentFile.uri.toString()
            uriStr = this@CachingDocumentFile.uri.toString()
            innerPath = absPath
            sourceType = 1
            // Directories get -1, a matched file type its enum ordinal, and an unmatched file 0.
            suffix = (if (isDir) -1 else fileFolderType?.ordinal ?: 0)
            coverImgUri = imageUri
        }
    }

}
