/*
 * Base for file-browsing view models: subclasses supply parent and search checks, selection
 * clearing, refresh and item opening. This class holds the shown folder, path and Feature2 state
 * as LiveData, plus the sort settings. sortItems sorts a caller's list in place with the stored
 * comparator.
 */
package app.garvarex

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.file.CrashHandler
import com.tellevo.file.file.SortComparators
import com.tellevo.file.file.SortType

abstract class BaseFileViewModel(application: Application) : AndroidViewModel(application) {

    val folderLiveData = MutableLiveData<Folder>()
    val stateLiveData = MutableLiveData<Feature2>()

    abstract fun hasParent(): Boolean

    /** Posted, since the cloud view models set it from their worker threads. */
    fun setState(feat: Feature2) {
        stateLiveData.postValue(feat)
    }

    var selectionMode = false

    abstract fun isSearchable(): Boolean

    var currentSort = SortType.NAME
    var ascending = true
    /**
     * Built once from the starting NAME and ascending settings. Changing currentSort or ascending
     * does not rebuild it, so callers must reassign it as well.
     */
    var comparator = SortComparators.getComparator(currentSort, ascending)

    abstract fun clearSelection()
    abstract fun refresh()
    abstract fun openItem(item: FileItem)

    val pathLiveData = MutableLiveData<String>()

    var currentPath: String? = ""

    var subtitle: String? = ""

    fun sortItems(list: MutableList<FileItem>?) {
        val pc = this.comparator
        try {
            list?.sortWith(pc)
        } catch (e: Throwable) {
            CrashHandler.reportToCrashlytics(Exception("sort exception ${currentSort.name},$ascending ${e.message}"))
            e.printStackTrace()
        }
    }


}
