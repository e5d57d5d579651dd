/*
 * Browses directories through a FileListLoader and publishes each listing as a Folder on
 * folderLiveData. openPath loads and sorts entries off the main thread, then records the opened
 * path in currentItem, which goToParent, hasParent2 and reopenCurrent read. Until a first openPath
 * completes, currentItem is null, so there is no parent and reopening does nothing.
 */
package app.garvarex

import android.app.Application
import androidx.lifecycle.viewModelScope
import cn.talbetor.common.FileUtil
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.file.loader.FileListConfig
import com.tellevo.file.loader.FileListLoader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileListViewModel(application: Application) : BaseFileViewModel(application) {
    /**
     * Configured in refresh, which init calls, so it has its config before any openPath runs.
     */
    private val loader = FileListLoader()
    var currentItem: FileItem? = null

    init {
        refresh()
    }

    override fun hasParent(): Boolean {
        return hasParent2()
    }

    /**
     * Returns whether a parent exists and, when one does, also navigates to it as a side effect.
     */
    override fun isSearchable(): Boolean = hasParent2().apply {
        if (!this) return@apply
        goToParent()
    }

    override fun refresh() {
        setState(defaultConfig)
        loader.setConfig(FileListConfig().apply {
            showHidden = false
            showFolders = true
            showFiles = true
        })
    }

    override fun clearSelection() {
        reopenCurrent()
    }

    override fun openItem(item: FileItem) {
        if (item.isDirectory) {
            openPath(item.absPath)
        }
    }

    fun goToParent() {
        try {
            // With a null currentItem, File receives a null path and throws, which the catch
            // swallows; at the filesystem root parent is null and nothing opens.
            val f = File(currentItem?.absPath)
            val p = f.parent ?: return
            openPath(p)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun hasParent2(): Boolean {
        return try {
            // False when currentItem is null, because File then throws inside the try, and false
            // at the root, e.g. "/".
            File(currentItem?.absPath).parentFile != null
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    fun openPath(path: String) {
        viewModelScope.launch {
            val folder = withContext(Dispatchers.IO) {
                val folder = Folder()
                folder.fileItem = FileItem().apply {
                    name = FileUtil.getFileName(path)
                    absPath = path
                    this@FileListViewModel.currentPath = name
                    this@FileListViewModel.subtitle = path
                }
                val result = loader.load(path)
                val items = result.folder?.fileItems
                sortItems(items)
                folder.fileItems = items
                folder
            }
            // Set only after the load returns, so navigation calls made meanwhile still act on the
            // previous directory.
            currentItem = FileItem().apply { absPath = path }
            setState(defaultConfig)
            folderLiveData.value = folder
        }
    }

    fun reopenCurrent() {
        currentItem?.absPath?.let {
            openPath(it)
        }
    }

    companion object {
        /**
         * Applied through setState on every refresh and after each completed openPath.
         */
        val defaultConfig: Feature2 = Feature2(
            false,
            true,
            false,
            true,
            true,
            true,
            true,
            false,
            false,
            true,
            true,
            true,
            true,
            true,
            false,
            false,
            true,
            true,
            false,
            true,
            true,
            false,
            false,
            false,
            false
        )
    }

}
