/*
 * Renames a OneDrive item by sending Graph a PATCH whose DriveItem carries only the new name. The
 * view model is refreshed only when Graph returns the updated item.
 */
package app.onedrive

import cn.talbetor.greendao.FileItem
import com.microsoft.graph.models.DriveItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RenameItemCoroutine(
    item: FileItem,
    newName: String,
    viewModel: OneDriveViewModel
) = withContext(Dispatchers.IO) {
    try {
        val itemId = item.getUriStr()
        val driveItem = DriveItem()
        driveItem.name = newName
        
        val graphClient = OneDriveViewModel.createClient(viewModel.accessToken!!)
        val result = graphClient.me().drive().items(itemId).buildRequest().patchAsync(driveItem).get()
        
        if (result != null) {
            viewModel.refresh()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
