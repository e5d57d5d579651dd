/*
 * Runs the icon sort on the IO dispatcher, then publishes the folder only when the shared flag
 * shows a thumbnail changed.
 */
package app.garvarex

import cn.talbetor.model.Folder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppIconLoadTask(private val folder: Folder, private val changedFlag: Ref.BooleanRef, private val viewModel: DocumentViewModel) {

    suspend fun run() {
        val layer = withContext(Dispatchers.IO) {
            AppIconSortTask(folder, changedFlag).run()
        }
        if (changedFlag.element) {
            // Assigning value rather than posting needs the main thread, so run() must resume
            // there.
            viewModel.folderLiveData.value = layer
        }
    }
}
