/*
 * Provides a file view model fixed at the root path "/" that reports no parent, is not searchable
 * and leaves refresh, openItem and clearSelection empty; only open does any work.
 */
package app.garvarex

import android.app.Application
import androidx.lifecycle.viewModelScope
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("UNUSED_PARAMETER")
class SftpViewModel(application: Application) : BaseFileViewModel(application) {

    init { currentPath = "/" }

    override fun hasParent(): Boolean = false

    override fun isSearchable(): Boolean = false

    override fun refresh() {}

    override fun openItem(item: FileItem) {}

    /**
     * Publishes an empty [Folder] created on a background dispatcher; [path] is not used.
     */
    fun open(path: String) {
        viewModelScope.launch {
            val root = withContext(Dispatchers.IO) {
                Folder()
            }
            // Set after withContext returns, so folderLiveData is written on the viewModelScope
            // dispatcher rather than the IO thread.
            folderLiveData.value = root
        }
    }

    override fun clearSelection() {}
}
