package app.onedrive

import android.util.Log

import app.garvarex.FileViewModel

import cn.talbetor.common.FileUtil
import cn.talbetor.greendao.FileItem

import com.microsoft.graph.models.DriveItem
import com.microsoft.graph.models.ItemReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OneDriveViewModel : FileViewModel() {

    private class ListFolderOnlyCoroutine(
        private val folderId: String?, private val vm: OneDriveViewModel,
        private val item: FileItem?
    ) {

        suspend operator fun invoke() {
            withContext(Dispatchers.IO) {
                ListFolderOnlyLoader(folderId, vm, item)()
            }
        }

        private class ListFolderOnlyLoader(
            private val folderId: String?, private val vm: OneDriveViewModel,
            private val item: FileItem?
        ) {
            operator fun invoke() {
                try {
                    if (folderId == null) {
                        // A null access token throws here. The catch below swallows it, so no
                        // folder is posted.
                        val client = createClient(vm.accessToken!!)
                        val driveItem2Page = client.me().drive().root().children().buildRequest()
                            .expand("thumbnails")
                            .top(999)
                            .get()
                        if (driveItem2Page != null) {
                            val folder = vm.toFolder(folderId, driveItem2Page)
                            // keep folders only
                            folder.files?.removeIf { o -> !o.isDirectory() }
                            // postValue is used because this runs on an IO thread, not the main
                            // thread.
                            vm.currentFolder.postValue(folder)
                        }
                    } else {
                        // The parent id is recorded before the request, so it is kept even if
                        // listing fails.
                        vm.putParentId(folderId, item?.parentId)
                        val client = createClient(vm.accessToken!!)
                        val driveItem2Page = client.me().drive().items(folderId).children().buildRequest()
                            .expand("thumbnails")
                            .top(999)
                            .get()
                        if (driveItem2Page != null) {
                            val folder = vm.toFolder(folderId, driveItem2Page)
                            // keep folders only
                            folder.files?.removeIf { o -> !o.isDirectory() }
                            // Only when no subfolders remain is the folder item itself fetched, so
                            // the listing still carries its name and path. The path stays null
                            // when the item has no parent reference or parent path.
                            if (folder.isFilesEmpty()) {
                                val driveItemRequestBuilder = createClient(vm.accessToken!!).me().drive().items(folderId)
                                val driveItemT2 = driveItemRequestBuilder.buildRequest()
                                    .get()
                                if (driveItemT2 != null) {
                                    val name = driveItemT2.name
                                    val parentReference = driveItemT2.parentReference
                                    var path: String? = null
                                    if (parentReference != null) {
                                        val parentPath = parentReference.path
                                        if (parentPath != null) {
                                            path = FileUtil.joinPath(parentPath, name)
                                        }
                                    }
                                    folder.name = name
                                    folder.setParentIdString(path)
                                    Log.i("OneDriveVM", "listFolderOnly: $name  $path")
                                }
                            }
                            vm.currentFolder.postValue(folder)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private class MoveCoroutine(private val item: FileItem, private val vm: OneDriveViewModel, private val parentId: String) {

        suspend operator fun invoke() {
            withContext(Dispatchers.IO) {
                MoveRequestCoroutine(item, vm, parentId)()
            }
        }

        private class MoveRequestCoroutine(private val item: FileItem, private val vm: OneDriveViewModel, private val parentId: String) {
            operator fun invoke() {
                try {
                    val itemId = item.getFileId()
                    val client = createClient(vm.accessToken!!)
                    // A PATCH that sets only parentReference and name moves the item under
                    // parentId and keeps its name.
                    val v = DriveItem()
                    val itemReference = ItemReference()
                    itemReference.id = parentId
                    v.parentReference = itemReference
                    v.name = item.getName()
                    val driveItemT = client.me().drive().items(itemId).buildRequest()
                        .patchAsync(v)
                        .get()
                    if (driveItemT != null) {
                        // Refresh runs only on a non-null result. Failures are only printed.
                        vm.refresh()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
