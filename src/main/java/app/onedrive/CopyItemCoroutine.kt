/*
 * Copies one OneDrive item into a target folder through the Graph client on the IO dispatcher,
 * keeping the item's own name. The coroutine waits on the copy request's future, so it returns
 * only after Graph has answered the POST.
 */
package app.onedrive

import cn.talbetor.greendao.FileItem
import com.microsoft.graph.models.DriveItemCopyParameterSet
import com.microsoft.graph.models.ItemReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CopyItemCoroutine(
    item: FileItem,
    viewModel: OneDriveViewModel,
    targetDriveId: String?,
    targetFolderId: String?
) = withContext(Dispatchers.IO) {
    try {
        val itemId = item.getUriStr()
        val graphClient = OneDriveViewModel.createClient(viewModel.accessToken!!)
        
        val parentReference = ItemReference()
        // With no drive id, only the folder id is sent, so the target is in the current drive; the
        // folder id is set even when null.
        if (targetDriveId != null) {
            parentReference.driveId = targetDriveId
        }
        parentReference.id = targetFolderId
        
        val copyParams = DriveItemCopyParameterSet.newBuilder()
            .withName(item.name)
            .withParentReference(parentReference)
            .build()
        
        graphClient.me().drive().items(itemId).copy(copyParams)
            .buildRequest().postAsync().get()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
