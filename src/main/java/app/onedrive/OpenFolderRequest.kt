/*
 * Loads a OneDrive folder's children through Graph, with thumbnails, and passes the result to the
 * view model as the current folder. The view model's folderId, path, currentPath and subtitle are
 * set before onFolderLoaded is called, so they match the folder it receives. The Graph calls here
 * block the calling thread.
 */
package app.onedrive

import android.util.Log
import cn.talbetor.common.FileUtil
import cn.talbetor.greendao.FileItem
import com.tellevo.file.fragment.x.onedrive.OneDriveFileItem

fun OpenFolderRequest(
    viewModel: OneDriveViewModel,
    folderId: String,
    item: FileItem?
) {
    try {
        val response = OneDriveViewModel.createClient(viewModel.accessToken!!)
            .me().drive()
            .items(folderId)
            .children()
            .buildRequest()
            .expand("thumbnails")
            .top(999)
            .get()

        response?.let { dirContents ->
            viewModel.folderId = folderId
            // This is the clicked item's parent id when the item is a OneDriveFileItem, and null
            // otherwise.
            viewModel.path = (item as? OneDriveFileItem)?.parentId

            val folder = viewModel.toFolderAll(folderId, dirContents)
            // The folder's name and its Graph path ("/drive/root:/Docs"), as the empty case below sets them
            viewModel.currentPath = folder.fileName
            viewModel.subtitle = folder.itemPath

            // When the folder has no files, a second request fetches the folder item itself. Its
            // parent reference then replaces path, currentPath and subtitle, which are also copied
            // onto folder.fileItem.
            if (folder.isFilesEmpty) {
                // Fill in name and path from the folder's own item
                val folderItem = OneDriveViewModel.createClient(viewModel.accessToken!!)
                    .me().drive().items(folderId)
                    .buildRequest().get()
                folderItem?.let { invokeItem ->
                    viewModel.path = invokeItem.parentReference?.id
                    viewModel.currentPath = invokeItem.name
                    invokeItem.parentReference?.path?.let { parentPath ->
                        viewModel.subtitle = FileUtil.joinPath(parentPath, viewModel.currentPath)
                    }
                    folder.fileItem?.name = viewModel.currentPath
                    folder.fileItem?.path = viewModel.subtitle
                    Log.i("OneDriveVM", "open: ${viewModel.currentPath}  ${viewModel.subtitle}")
                }
            }
            viewModel.onFolderLoaded(folder)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
