package app.garvarex

import android.content.ContentResolver
import androidx.documentfile.provider.DocumentFile
import cn.talbetor.model.Folder

/**
 * Loading of document-tree folders for DocumentViewModel (the callers reached it through
 * vFISHv.getFileSystemTasks()). Written from its callers: a folder is the document itself plus
 * one FileItem per child, listed from the provider.
 */
object FileSystemTasks {

    /**
     * Lists the children of document into a Folder. The filter, when given, keeps only the names
     * it accepts. Returns null when the document is not a readable directory.
     */
    @JvmStatic
    fun indexOrLoadDocDirFolder(resolver: ContentResolver, document: DocumentFile, filter: ((String?) -> Boolean)?): Folder? {
        if (!document.isDirectory) return null
        val folder = Folder()
        folder.fileItem = toItem(document)
        val items = folder.fileItems ?: ArrayList()
        for (child in scanDocFile(resolver, document)) {
            if (filter == null || filter(child.name)) {
                items.add(toItem(child))
            }
        }
        folder.fileItems = items
        return folder
    }

    /** The children of document, as the provider lists them; empty when listing fails. */
    @JvmStatic
    fun scanDocFile(resolver: ContentResolver, document: DocumentFile): List<DocumentFile> {
        return try {
            document.listFiles().toList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    private fun toItem(df: DocumentFile) = DocumentViewModel.createFileItem(
        name = df.name,
        isDir = df.isDirectory,
        type = df.type,
        lastModified = df.lastModified(),
        length = df.length(),
        uri = df.uri
    )
}
