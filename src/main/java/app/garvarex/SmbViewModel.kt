/*
 * A file-browser view model rooted at "/": openFolder builds a Folder on the IO dispatcher and
 * sets it on folderLiveData, while the other overrides report no parent and no search support and
 * take no action.
 */
package app.garvarex

import android.app.Application
import androidx.lifecycle.viewModelScope
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SmbViewModel(application: Application) : BaseFileViewModel(application) {
    /**
     * The root path is set at construction, before any folder is opened.
     */
    init { currentPath = "/" }

    override fun hasParent(): Boolean = false

    // Publishes an empty folder; the path is not read yet.
    fun openFolder(path: String) {
        viewModelScope.launch {
            val folder = withContext(Dispatchers.IO) {
                Folder()
            }
            // withContext has returned to viewModelScope's main dispatcher, so assigning value
            // directly is allowed here.
            folderLiveData.value = folder
        }
    }

    override fun isSearchable(): Boolean = false

    override fun clearSelection() {}

    override fun refresh() {}

    override fun openItem(item: FileItem) {}
}
