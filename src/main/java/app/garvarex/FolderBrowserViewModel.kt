/*
 * A view model on top of BaseFileViewModel that keeps a current path and publishes a newly built
 * Folder to folderLiveData when open runs. Its overrides report no parent level and no search
 * support.
 */
package app.garvarex

import android.app.Application
import androidx.lifecycle.viewModelScope
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FolderBrowserViewModel(application: Application) : BaseFileViewModel(application) {
    var currentPath4 = "/"

    fun open(path: String) {
        viewModelScope.launch {
            // The Folder is built on the IO dispatcher, and the assignment runs after withContext
            // returns, back in viewModelScope's main-thread context.
            folderLiveData.value = withContext(Dispatchers.IO) {
                Folder()
            }
        }
    }

    override fun openItem(item: FileItem) {
        item.getPath()
    }

    override fun clearSelection() {
    }

    override fun refresh() {
    }

    /**
     * Always false, so this browser exposes no level above the one shown.
     */
    override fun hasParent(): Boolean {
        return false

    }

    override fun isSearchable(): Boolean {
        return false

    }
}
