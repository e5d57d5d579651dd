/*
 * Browses the filesystem starting from path "/", listing each directory itself rather than through
 * a loader instance. openPath reads entries off the main thread and swaps in a root-capable
 * listing for a few system locations. It then converts and sorts the entries, updates path and
 * publishes the Folder on folderLiveData. reload, clearSelection and goToParent all navigate by
 * reading path.
 */
package app.garvarex

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.copy.FileUtil2
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.file.loader.FileListLoader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PathViewModel(application: Application) : BaseFileViewModel(application) {
    /**
     * Changed only when a finished load reports a non-null fileName, so it can lag behind a load
     * still in progress.
     */
    var path: String = "/"

    fun hasParent3(): Boolean {
        return try {
            File(path).parentFile != null
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Reports whether path has a parent and, when true, also opens that parent.
     */
    override fun isSearchable(): Boolean = hasParent3().apply {
        if (!this) return@apply
        goToParent()
    }

    override fun clearSelection() {
        reload()
    }

    override fun hasParent(): Boolean {
        return hasParent3()
    }

    fun goToParent() {
        try {
            val f = File(path)
            // Example: "/storage/emulated/0" opens "/storage/emulated"; at "/" parent is null and
            // nothing happens.
            val p = f.parent ?: return
            openPath(p)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun refresh() {
        setState(defaultConfig)
    }

    override fun openItem(item: FileItem) {
        if (item.isDirectory) {
            openPath(item.absPath)
        }
    }

    fun openPath(toPath: String) {
        viewModelScope.launch {
            val folder = withContext(Dispatchers.IO) {
                var mPath = toPath
                val root = File(toPath)
                // mPath, used for the branch checks below, becomes absolute only if the path
                // exists; otherwise the raw argument is compared as given.
                if (FileUtil2.fileExists(toPath)) {
                    mPath = root.absolutePath
                }
                val folder = Folder()
                folder.fileItem =FileItem().apply {
                    name = root.name
                    absPath = root.absolutePath
                    this@PathViewModel.currentPath = name
                    this@PathViewModel.subtitle = absPath
                }

                var files = FileUtil2.listFilesNio(root)
                // In these cases the NIO listing is passed through listRootFiles with the flag
                // true: an unreadable root, any path starting with "/data", and "/storage" or
                // "/storage/emulated" with or without a trailing slash.
                if ("/" == mPath && !File("/").canRead()) {
                    files = FileUtil2.listRootFiles(null, mPath, files, true)
                } else if (mPath.startsWith("/data")) {
                    files = FileUtil2.listRootFiles(null, mPath, files, true)
                } else if (mPath.startsWith("/data/local")) {
                    files = FileUtil2.listRootFiles(null, mPath, files, true)
                } else if ("/storage" == mPath || "/storage/" == mPath) {
                    files = FileUtil2.listRootFiles(null, mPath, files, true)
                } else if ("/storage/emulated" == mPath || "/storage/emulated/" == mPath) {
                    files = FileUtil2.listRootFiles(null, mPath, files, true)
                }

                // A null listing leaves items null rather than empty.
                val items = files?.map {
                    FileListLoader.fileToItem(it, true)
                }?.toMutableList()
                sortItems(items)
                folder.fileItems = items
                folder
            }
            // Without a fileName, path keeps its old value and reload reopens that one.
            folder.fileName?.let {
                path = it
            }
            setState(defaultConfig)
            folderLiveData.value = folder
        }
    }

    fun reload() {
        openPath(path)
    }

    companion object {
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
