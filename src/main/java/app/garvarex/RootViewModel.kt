/*
 * Supplies a view model with no parent, no search, and no-op refresh and selection clearing;
 * opening a directory publishes an empty Folder whatever path is given.
 */
package app.garvarex

import android.app.Application
import androidx.lifecycle.viewModelScope
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RootViewModel(application: Application) : BaseFileViewModel(application) {
    var path: String="/"

    override fun hasParent(): Boolean {
        return false
    }

    override fun isSearchable(): Boolean {
        return false
    }

    override fun refresh() {

    }

    override fun clearSelection() {
    }

    override fun openItem(item: FileItem) {
        if (item.isDirectory) {
            openPath(item.absPath)
        }
    }
    fun openPath(path: String) {
        viewModelScope.launch {
            // The path argument is not read; a new Folder is created on the IO dispatcher and set
            // on the main thread.
            val folder= withContext(Dispatchers.IO) {
                Folder()
            }
            folderLiveData.value=folder
        }
    }
}
