/*
 * Searches Storage Access Framework directory trees for files and folders, filtered by a name
 * keyword, size bounds and modification-time bounds, and publishes the hits as one synthetic
 * "search result" folder. searchFiles cancels any running traversal and queues searchInPaths on a
 * single-thread executor. searchInPaths turns each path into a child-documents tree URI and passes
 * the list to searchDirectories, which builds a DirectoryTraverser and starts its walk. When the
 * walk ends, onFinished filters the collected files and folders, sorts them and posts the folder
 * through folderLiveData. onFiles separately fills the list that searchDirectories returns with
 * matches from each batch the traverser reports.
 */
package app.garvarex

import android.app.Application
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.lifecycle.viewModelScope
import app.norvavan.SAFLoaderHelper
import app.garvarex.DirectoryTraverser.DocFileInfo
import app.garvarex.DirectoryTraverser.PkgFiles
import app.garvarex.DirectoryTraverser.WalkListener
import app.garvarex.ScanViewModel.MatchedFiles
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.file.file.Rule
import com.tellevo.file.loader.FileListLoader
import com.tellevo.file.vFISHv
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class SafSearchViewModel(application: Application) : AbsDocFileViewModel(application) {
    /**
     * One worker thread runs searches one at a time in submission order. After onCleared calls
     * shutdownNow, the executor rejects any further execute call.
     */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Holds the most recent traverser so that a new search or onCleared can cancel it. It is
     * written on the executor thread inside searchDirectories and read on the caller's thread, so
     * it is volatile.
     */
    @JvmField
    @Volatile
    var searchTask: DirectoryTraverser? = null

    override fun onCleared() {
        super.onCleared()
        // The walk is cancelled before shutdownNow, which interrupts the task that is running and
        // drops queued ones.
        searchTask?.cancel()
        executor.shutdownNow()
    }

    override fun hasParent(): Boolean {
        return false
    }

    /**
     * Only re-applies the toolbar options. It does not rerun the search.
     */
    override fun refresh() {
        setState(defaultOptions)
    }

    /**
     * Re-sorts the items already shown on Dispatchers.Default and posts the same Folder instance
     * again. If nothing has been posted yet, an empty Folder is used.
     */
    fun refreshCurrent() {
        val currentFolder = folderLiveData.value ?: Folder()
        viewModelScope.launch {
            val uExecutor = Dispatchers.Default
            val loadResult: Folder = withContext(uExecutor) {
                sortItems(currentFolder.fileItems)
                currentFolder
            }
            folderLiveData.postValue(loadResult)
        }
    }

    override fun clearSelection() {

    }

    override fun openItem(item: FileItem) {

    }

    override fun isSearchable(): Boolean {
        return false
    }

    /**
     * Cancelling the old traverser first makes its walk stop early, so the single executor thread
     * is freed for the new search sooner. The new search starts only after the previous task on
     * that thread returns.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    fun searchFiles(
        paths: List<String>,
        keyword: String?,
        ignoreCase: Boolean,
        minSize: Long,
        maxSize: Long,
        minLastModified: Long?,
        maxLastModified: Long?,
        includeFile: Boolean,
        includeFolder: Boolean,
    ) {
        searchTask?.cancel()
        executor.execute {
            searchInPaths(
                paths,
                this,
                keyword,
                ignoreCase,
                minSize,
                maxSize,
                minLastModified,
                maxLastModified,
                includeFile,
                includeFolder
            )
        }
    }

    companion object {
        /**
         * Toolbar feature flags applied by both refresh and onFinished, so the search view always
         * shows the same fixed set of enabled actions.
         */
        val defaultOptions = Feature2(
            false /* enableSelectInverse */,
            false /* enableCut */,
            false /* enablePaste */,
            true /* enableRefresh */,
            true /* enableCreate */,
            true /* enableCreateFile */,
            true /* enableSelectDialog */,
            false /* enableVFishColor */,
            false /* enableSortting */,
            false /* enableShare */,
            false /* enableCopy */,
            false /* enableShareMenu */,
            true /* enableUnixBasicPermission */,
            false /* enableDelete */,
            false /* enableZipExtract */,
            false /* enableFms */,
            false /* enablePluginGroup */,
            false /* enableJSEngine */,
            false /* enableRuleCount */,
        )

        /**
         * Runs on whatever thread calls it; searchFiles calls it on the executor. A path is
         * skipped silently if any of its three conversions yields null. If every path fails,
         * searchDirectories still runs with an empty URI list.
         */
        fun searchInPaths(
            paths: List<String>,
            viewModel: SafSearchViewModel,
            keyword: String?,
            ignoreCase: Boolean,
            minSize: Long,
            maxSize: Long,
            minLastModified: Long?,
            maxLastModified: Long?,
            searchFile: Boolean,
            searchFolder: Boolean
        ) {
            val vFISHv = vFISHv.getInstance()
            val dirUriList = mutableListOf<Uri>()
            paths.forEach { path ->
                val docId = SAFLoaderHelper.toAndroidDocId(vFISHv, path) ?: return@forEach
                val safUri = SAFLoaderHelper.findUriByDocId(vFISHv, docId) ?: return@forEach
                // Builds the URI that lists the children of docId inside the granted tree safUri.
                // This is the form the traverser receives as a walk root.
                val dirUri = DocumentsContract.buildChildDocumentsUriUsingTree(safUri, docId) ?: return@forEach
                dirUriList.add(dirUri)
            }

            viewModel.searchDirectories(dirUriList, keyword, ignoreCase, minSize, maxSize, minLastModified, maxLastModified, searchFile, searchFolder)
        }
    }

    /**
     * Sets currentPath and subtitle on the calling thread before the walk starts. Returns
     * resultList right after startWalk, filled only by onFiles. The folder posted to the UI is
     * built separately in onFinished.
     */
    fun searchDirectories(
        dirUris: List<Uri>,
        keyword: String?,
        ignoreCase: Boolean,
        minSize: Long,
        maxSize: Long,
        minLastModified: Long?,
        maxLastModified: Long?,
        includeFile: Boolean,
        includeFolder: Boolean
    ): MutableList<DocFileInfo?> {
        val vFISHv = vFISHv.getInstance()
        val newFolder = Folder()
        val searchFolder = FileItem()
        searchFolder.name = "search result"
        searchFolder.path = DocumentViewModel.resolvePath(getApplication(), searchFolder.uri)
        currentPath = searchFolder.name
        subtitle = searchFolder.path
        newFolder.fileItem = searchFolder
        // Filled only through onFiles. It is independent of the fileItems list that onFinished
        // builds and posts.
        val resultList = mutableListOf<DocFileInfo?>()
        val docVisitor = DirectoryTraverser(vFISHv,
            dirUris,
            object : WalkListener {
                // Progress reports are ignored, so the UI sees nothing until onFinished posts the
                // result.
                override fun onProgress(
                    file: DocFileInfo?,
                    dirNum: Int,
                    fileNum: Int,
                    fakeSize: Long
                ) {

                }

                override fun onTreeReady(
                    dataTree: DocTreeNode?,
                    docIdDataFileMap: MutableMap<String, PkgFiles>?,
                    pkgDataFolderMap: MutableMap<String, PkgFiles>?,
                    pkgDataFileMap: MutableMap<String, PkgFiles>?,
                    pkgDataCacheFileMap: MutableMap<String, PkgFiles>?,
                    matchedFolder: MutableMap<Rule, MatchedFiles>?,
                    matchedFiles: MutableMap<Rule, MatchedFiles>?,
                    matchedFileMap: Map<Rule, List<FileItem>>?,
                ) {

                }

                override fun onFinished(
                    files: MutableList<DocFileInfo>,
                    dirList: List<Uri>,
                    dirList2: List<Uri>,
                    folderList: MutableList<DocFileInfo>,
                    folderList2: MutableList<DocFileInfo>,
                    dirEmpty: List<Uri>,
                    dataTree: DocTreeNode?,
                    docIdDataFileMap: MutableMap<String, PkgFiles>?,
                    pkgDataFolderMap: MutableMap<String, PkgFiles>?,
                    pkgDataFileMap: MutableMap<String, PkgFiles>?,
                    pkgDataCacheFileMap: MutableMap<String, PkgFiles>?,
                    used: Long
                ) {
                    // Applies every filter to the complete file and folder lists that the walk
                    // collected.
                    val fileItems = ArrayList<FileItem>()
                    if (includeFile && files.isNotEmpty()) {
                        for (fileInfo in files) {
                            // Size and time bounds are exclusive
                            var match = true
                            // A negative minSize or maxSize turns that bound off. For example,
                            // minSize 100 and maxSize 200 keep sizes 101 through 199 and reject
                            // files of exactly 100 or 200 bytes.
                            if (minSize >= 0 && fileInfo.size <= minSize) {
                                match = false
                            }
                            if (maxSize >= 0 && fileInfo.size >= maxSize) {
                                match = false
                            }

                            // A null time bound turns that side off. Otherwise the same exclusive
                            // comparison applies to modTime.
                            if (minLastModified != null && fileInfo.modTime <= minLastModified) {
                                match = false
                            }

                            if (maxLastModified != null && fileInfo.modTime >= maxLastModified) {
                                match = false
                            }

                            if (!match) {
                                continue
                            }

                            // A null or empty keyword keeps every file that passed the bounds.
                            // Otherwise the name must contain the keyword, optionally ignoring
                            // case, and nameless files are dropped. keyword is non-null in the
                            // else branch because TextUtils.isEmpty returns true for null.
                            if (TextUtils.isEmpty(keyword)) {
                                val item = FileListLoader.fileInfoToItem(fileInfo, false)
                                item.uriStr = fileInfo.uri?.toString()
                                item.setFileType(2)
                                fileItems.add(item)
                            } else {
                                val name = fileInfo.name
                                if (name != null && name.contains(keyword!!, ignoreCase)) {
                                    val item = FileListLoader.fileInfoToItem(fileInfo, false)
                                    item.uriStr = fileInfo.uri?.toString()
                                    item.setFileType(2)
                                    fileItems.add(item)
                                }
                            }
                        }
                    }
                    if (includeFolder) {
                        // The walked roots (no document id) are not results. Folders take the keyword
                        // and the time bounds, not the size bounds.
                        for (folderInfo in folderList + folderList2) {
                            if (folderInfo.docId == null || (minLastModified != null && folderInfo.modTime <= minLastModified)
                                || (maxLastModified != null && folderInfo.modTime >= maxLastModified)) continue
                            if (TextUtils.isEmpty(keyword) || folderInfo.name?.contains(keyword!!, ignoreCase) == true) {
                                val item = FileListLoader.fileInfoToItem(folderInfo, false)
                                item.uriStr = folderInfo.uri?.toString()
                                // Folder items keep whatever file type fileInfoToItem assigns.
                                // Only file items get setFileType(2).
                                fileItems.add(item)
                            }
                        }
                    }

                    // The order of steps is sort, attach, apply options, then post. postValue is
                    // used because it is accepted from any thread, which matters since the
                    // callback thread is not fixed here.
                    sortItems(fileItems)
                    newFolder.fileItems = fileItems
                    setState(defaultOptions)
                    folderLiveData.postValue(newFolder)
                }

                // The rules here differ from onFinished. The lower size bound applies only when
                // minSize is positive, and the upper bound applies unless maxSize is
                // Long.MAX_VALUE. For example, minSize 0 keeps 0-byte files here, while onFinished
                // rejects them. Time bounds are exclusive, as in onFinished. Files with a null
                // name are skipped only when a keyword is given.
                override fun onFiles(files: List<DocFileInfo>?) {
                    if (files != null) {
                        if (keyword != null && keyword.isNotEmpty()) {
                            for (fileInfo in files) {
                                val name = fileInfo.name
                                if (name != null) {
                                    var match = true
                                    if (minSize > 0 && fileInfo.size <= minSize) {
                                        match = false
                                    }
                                    if (maxSize != Long.MAX_VALUE && fileInfo.size >= maxSize) {
                                        match = false
                                    }

                                    if (minLastModified != null && fileInfo.modTime <= minLastModified) {
                                        match = false
                                    }

                                    if (maxLastModified != null && fileInfo.modTime >= maxLastModified) {
                                        match = false
                                    }

                                    if (match && name.contains(keyword, ignoreCase)) {
                                        resultList.add(fileInfo)
                                    }
                                }
                            }
                        } else {
                            // Without a keyword every reported file is a result
                            resultList.addAll(files)
                        }
                    }
                }
            },
            false)

        // The field is stored before the walk starts so that searchFiles or onCleared can cancel
        // this traverser while it is still walking.
        this.searchTask = docVisitor
        docVisitor.startWalk(true)
        return resultList
    }
}
