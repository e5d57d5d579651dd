/*
 * A view model on top of BaseFileViewModel with a current path, whose open publishes a new Folder
 * to folderLiveData. Its item, selection and refresh overrides do nothing.
 */
package app.garvarex

import android.app.Application
import androidx.lifecycle.viewModelScope
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaceholderViewModel(application: Application) : BaseFileViewModel(application) {
    var currentPath6 = "/"

    fun open(path: String) {
        viewModelScope.launch {
            // The Folder is created on the IO dispatcher, and folderLiveData is assigned once
            // withContext resumes in viewModelScope's context.
            folderLiveData.value = withContext(Dispatchers.IO) {
                Folder()
            }
        }
    }

    override fun openItem(item: FileItem) {
    }

    override fun clearSelection() {
    }

    override fun refresh() {
    }

    /**
     * Always false, so no parent or search action is offered.
     */
    override fun hasParent(): Boolean {
        return false

    }

    override fun isSearchable(): Boolean {
        return false

    }

}
