/*
 * Builds a Folder for viewModel.currentDocFile, holding a FileItem for the folder itself and
 * FileItems for its children, and sets currentPath, subtitle and currentItems on the view model
 * along the way. Children come from getFileItems when currentDocFile is a TreeDocumentFile,
 * otherwise from converting the listFiles results with toFileItemFor. When
 * VersionUtils.isAndroidR() holds and the folder's document id is "primary:Android", entries for
 * Android/data and Android/obb under initialUri are appended. The chosen list is handed to
 * viewModel.sortItems before it is stored on the folder.
 */
package app.garvarex

import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile
import androidx.documentfile.provider.TreeDocumentFile
import cn.talbetor.common.VersionUtils
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.file.vFISHv

// --- Coroutine: Load sorted documents ---
class LoadSortedDocuments(private val viewModel: DocumentViewModel) {
    operator fun invoke(): Folder {

            val folder = Folder()
            // This is null for any other DocumentFile type, and that null later selects the list
            // built from listFiles.
            val innerFileItems2: ArrayList<FileItem>? = if (viewModel.currentDocFile is TreeDocumentFile) {
                (viewModel.currentDocFile as TreeDocumentFile).getFileItems()
            } else {
                null
            }
            val listFiles = viewModel.currentDocFile?.listFiles()
            val innerDocs: MutableList<DocumentFile?>? = listFiles?.toMutableList()
            val innerFileItems: ArrayList<CachingDocumentFile>? = listFiles?.let { toCachingDocumentFiles(it) }
            val fileItem = FileItem()
            fileItem.uri = viewModel.currentDocFile?.getUri()
            fileItem.name = viewModel.currentDocFile?.getName()
            var path: String?
            try {
                // getDocumentId throws for a uri that is not a document uri, and in that case the
                // raw uri string is used as the path.
                path = DocumentsContract.getDocumentId(viewModel.currentDocFile?.getUri())
            } catch (th: Throwable) {
                path = viewModel.currentDocFile?.getUri()?.toString()
            }
            // The check is made before docIdToPath converts the id, because it compares the raw
            // document id.
            val isAndroidDataFile = "primary:Android" == path
            path = DocumentViewModel.Companion.docIdToPath(path)
            fileItem.path = path
            viewModel.currentPath = fileItem.name
            viewModel.subtitle = path
            folder.fileItem = fileItem
            // Both folders are built directly from initialUri's tree. Each is built in its own
            // try, so a failure on one still lets the other be added.
            if (VersionUtils.isAndroidR() && isAndroidDataFile && viewModel.initialUri !== null) {
                var cachingDocumentFile: CachingDocumentFile? = null
                var documentFile2: DocumentFile? = null
                try {
                    val buildDocumentUriUsingTree =
                        DocumentsContract.buildDocumentUriUsingTree(
                            viewModel.initialUri,
                            "primary:Android/data"
                        )
                    documentFile2 = DocumentFile.fromTreeUri(vFISHv.getInstance(), buildDocumentUriUsingTree)
                    cachingDocumentFile = CachingDocumentFile(documentFile2)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                var cachingDocumentFile2: CachingDocumentFile? = null
                var documentFile3: DocumentFile? = null
                try {
                    val buildDocumentUriUsingTree2 =
                        DocumentsContract.buildDocumentUriUsingTree(
                            viewModel.initialUri,
                            "primary:Android/obb"
                        )
                    documentFile3 = DocumentFile.fromTreeUri(vFISHv.getInstance(), buildDocumentUriUsingTree2)
                    cachingDocumentFile2 = CachingDocumentFile(documentFile3)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
                // Each entry is added to both child lists, so whichever list is chosen below
                // contains it.
                if (!(documentFile2 == null || innerDocs == null)) {
                    innerDocs.add(documentFile2)
                }
                if (!(documentFile3 == null || innerDocs == null)) {
                    innerDocs.add(documentFile3)
                }
                if (cachingDocumentFile != null) {
                    val addDataItem = cachingDocumentFile.toFileItem()
                    addDataItem.parentUri = viewModel.currentDocFile?.getUri()
                    innerFileItems2?.add(addDataItem)
                    innerFileItems?.add(cachingDocumentFile)
                }
                if (cachingDocumentFile2 != null) {
                    val addObbItem = cachingDocumentFile2.toFileItem()
                    addObbItem.parentUri = viewModel.currentDocFile?.getUri()
                    innerFileItems2?.add(addObbItem)
                    innerFileItems?.add(cachingDocumentFile2)
                }
            }
            // currentItems is set after the additions, so it includes the data and obb entries. It
            // is null when listFiles returned null.
            viewModel.currentItems = innerFileItems
            // For example, a non-tree DocumentFile with three children yields three items from
            // toFileItemFor. A tree file uses getFileItems, and innerDocs is not used here.
            val fileItems = if (innerFileItems2 == null) {
                val result = ArrayList<FileItem>()
                if (innerDocs != null) {
                    for (documentFile4 in innerDocs) {
                        result.add(viewModel.toFileItemFor(documentFile4!!))
                    }
                }
                result
            } else {
                innerFileItems2
            }
            viewModel.sortItems(fileItems)
            folder.fileItems = fileItems
            return folder

    }
}
