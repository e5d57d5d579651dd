/*
 * View model for FTP browsing with search and parent navigation turned off. openItem passes the
 * item's path, or rootPath when the path is null, to loadFolder, which builds the Folder on the IO
 * dispatcher.
 */
package app.garvarex

import android.app.Application
import androidx.lifecycle.viewModelScope
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FtpViewModel(application: Application) : BaseFileViewModel(application) {

    var rootPath = "/"

    override fun isSearchable(): Boolean {
        return false
    }


    override fun clearSelection() {

    }

    override fun refresh() {

    }

    override fun openItem(item: FileItem) {
        loadFolder(item.path ?: rootPath)
    }

    fun loadFolder(path: String) {
        viewModelScope.launch {
            val folder = withContext(Dispatchers.IO) {
                Folder()
            }
            // A plain assignment works here because viewModelScope resumes on the main thread
            // after withContext returns.
            folderLiveData.value = folder
        }
    }

    override fun hasParent(): Boolean {
        return false
    }

}
