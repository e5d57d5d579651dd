/*
 * Computes file and folder totals and collects delete results for groups of document URIs accessed
 * through DocumentsContract, and publishes each result into LiveData maps keyed by the requesting
 * UriList. Deletion and both traversals run on Dispatchers.IO inside viewModelScope.
 * traverseDirectory and delete hand their results to the main thread before they write. Each map
 * is changed in place and then assigned back to itself, so observers see the update. rename is the
 * only call that runs synchronously and returns its result directly.
 */
package app.garvarex

import android.app.Application
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.UriList
import com.tellevo.file.CrashHandler
import com.tellevo.file.file.DirInfo
import com.tellevo.file.file.Rule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.documentfile.provider.DocumentFile
import app.io.IoUtil
import java.io.FileNotFoundException
import java.util.LinkedList
import kotlin.math.max

abstract class AbsDocFileViewModel(application: Application) : BaseFileViewModel(application) {
    /**
     * Holds the latest DirInfo for each traversal request. An entry is replaced on every progress
     * update and stays until removeFileInfo drops it.
     */
    val fileInfos: MutableLiveData<HashMap<UriList, DirInfo>> = MutableLiveData<HashMap<UriList, DirInfo>>().apply { value = HashMap() }
    /**
     * Maps each delete request to a UriList that keeps the request's uri but lists only the uris
     * that could not be deleted.
     */
    val deleteFailures: MutableLiveData<HashMap<UriList, UriList>> = MutableLiveData<HashMap<UriList, UriList>>().apply { value = HashMap() }

    /**
     * rename uses this to pass the exception message when renaming fails.
     */
    interface ErrorCallback {
        fun onError(msg: String?)
    }

    /**
     * Each uri is deleted on its own, so one failure does not stop the rest. If every delete
     * succeeds, or uris is null, the posted entry has an empty failure list.
     */
    fun delete(context: Context, uriList: UriList) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val failures = UriList()
                val failureList = ArrayList<Uri>()
                uriList.uris?.forEach { uri ->
                    val result = try {
                        DocumentsContract.deleteDocument(context.contentResolver, uri)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                        false
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                        false
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        false
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        false
                    }
                    if (!result)
                        failureList.add(uri)
                }
                failures.uri = uriList.uri
                failures.uris = failureList
                // LiveData.setValue must be called on the main thread, so the result is posted
                // from Main.
                withContext(Dispatchers.Main) {
                    deleteFailures.value?.put(uriList, failures)
                    // Assigning the same mutated map back to value is what triggers the observers.
                    deleteFailures.value = deleteFailures.value
                }
            }
        }
    }

    /**
     * Returns null if no entry exists for this UriList.
     */
    fun removeFileInfo(uri: UriList): DirInfo? {
        return fileInfos.value?.remove(uri)
    }

    /**
     * Runs on the caller's thread and blocks on the content resolver. Returns the renamed
     * document's Uri, or null after reporting the error to the listener.
     */
    fun rename(context: Context, uri: Uri, name: String, listener: ErrorCallback? = null): Uri? {
        var retUri: Uri? = null
        try {
            retUri = DocumentsContract.renameDocument(context.contentResolver, uri, name)
        } catch (e: Throwable) {
            listener?.onError(e.message)
            e.printStackTrace()
        }
        return retUri
    }

    /**
     * Every uri in the list adds to one shared DirInfo, so the published totals cover the whole
     * selection rather than each uri separately.
     */
    fun traverseDirectory(context: Context, uriList: UriList) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val cr = context.contentResolver
                val dirInfo = DirInfo(0L, 0L, 0L, 0L, 0L, 0L, false, null)
                var lastModified = 0L
                var updateTime = System.currentTimeMillis()
                uriList.uris?.forEach { uri ->
                    if (!DocumentViewModel.isDirectory(context, uri)) {
                        try {
                            // If fromTreeUri returns null, the resulting exception is caught and
                            // the uri falls through to the tree walk below.
                            val file = DocumentFile.fromTreeUri(context, uri)!!
                            // a single file is counted directly, no traversal needed
                            if (file.isFile) {
                                dirInfo.fileCounter += 1L
                                dirInfo.totalSize += file.length()
                                lastModified = max(lastModified, file.lastModified())
                                dirInfo.lastModified = lastModified
                                return@forEach
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    // The walk starts from the children of the uri's own document, and each found
                    // folder is queued.
                    val rootChildUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri))
                    val queue = LinkedList<Uri>()
                    queue.add(rootChildUri!!)
                    while (queue.isNotEmpty()) {
                        // Taking from the head of the queue makes the walk breadth-first.
                        val childUri = queue.removeAt(0)
                        val childChildUri = DocumentsContract.buildChildDocumentsUriUsingTree(childUri, DocumentsContract.getDocumentId(childUri))
                        val cursor: Cursor? = try {
                            cr.query(childChildUri, DocumentViewModel.DOCUMENT_PROJECTION, null, null)
                        } catch (e: Exception) {
                            CrashHandler.reportToCrashlytics(e)
                            e.printStackTrace()
                            null
                        }
                        if (cursor != null) {
                            try {
                                while (cursor.moveToNext()) {
                                    // Columns are read by position, so this depends on the column
                                    // order of DocumentViewModel.DOCUMENT_PROJECTION.
                                    val documentId = cursor.getString(0)
                                    val mime = cursor.getString(1)
                                    val docSize = cursor.getLong(2)
                                    val lastModifiedTs = cursor.getLong(3)
                                    // Folders as well as files can raise the newest-modified time.
                                    lastModified = max(lastModified, lastModifiedTs)
                                    when {
                                        DocumentsContract.Document.MIME_TYPE_DIR == mime -> {
                                            // Child folder uris are built under the original tree
                                            // uri, so they stay within that tree's permission
                                            // grant.
                                            val docChild = DocumentsContract.buildChildDocumentsUriUsingTree(uri, documentId)
                                            queue.add(docChild)
                                            dirInfo.dirCounter++
                                        }
                                        else -> {
                                            // Only non-folder entries add to the file count and
                                            // total size. Folder sizes are never summed.
                                            dirInfo.fileCounter += 1L
                                            dirInfo.totalSize += docSize
                                        }
                                    }
                                    dirInfo.lastModified = lastModified
                                    // publish progress at most every 200 ms
                                    val now = System.currentTimeMillis()
                                    // Throttles progress updates. For example, a row 150 ms after
                                    // the last publish is skipped, while a row at 250 ms publishes
                                    // and resets updateTime.
                                    if ((now - updateTime) > 200) {
                                        updateTime = now
                                        withContext(Dispatchers.Main) {
                                            // The posted object is the same DirInfo that the loop
                                            // keeps mutating, so observers may read values that
                                            // are still changing.
                                            fileInfos.value?.put(uriList, dirInfo)
                                            fileInfos.value = fileInfos.value
                                        }
                                    }
                                }
                            } finally {
                                // The cursor is closed even if reading rows or publishing throws.
                                IoUtil.closeQuietly(cursor)
                            }
                        }
                    }
                }
                // After all uris are walked, done is set and a final publish happens whatever the
                // throttle timer says.
                dirInfo.done = true
                withContext(Dispatchers.Main) {
                    fileInfos.value?.put(uriList, dirInfo)
                    fileInfos.value = fileInfos.value
                }
            }
        }
    }

    /**
     * Hands the walk to DirectoryTraverser and turns its callbacks into DirInfo entries. Each
     * progress callback posts a fresh DirInfo with done false, and onFinished posts the final
     * totals with done true.
     */
    fun fastTraverseDirectory(ctx: Context, uriList: UriList) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                var maxLast = 0L
                uriList.uris?.let {
                    DirectoryTraverser(ctx, it, object : DirectoryTraverser.WalkListener {
                        override fun onProgress(file: DirectoryTraverser.DocFileInfo?, dirNum: Int, fileNum: Int, fakeSize: Long) {
                            if (file != null) {
                                // maxLast lives outside the listener, so the newest time seen in
                                // progress calls carries into onFinished.
                                maxLast = max(maxLast, file.modTime)
                            }
                            // A new object is built for every progress call, so an earlier
                            // snapshot held by an observer is not changed later.
                            val dirInfo = DirInfo(dirNum.toLong(), fileNum.toLong(), 0L, fakeSize, maxLast, 0L, false, null)
                            dirInfo.done = false
                            fileInfos.value?.put(uriList, dirInfo)
                            fileInfos.value = fileInfos.value
                        }

                        // The tree and package maps are not used for the size summary.
                        override fun onTreeReady(dataTree: DocTreeNode?, docIdDataFileMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, pkgDataFolderMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, pkgDataFileMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, pkgDataCacheFileMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, matchedFolder: MutableMap<Rule, ScanViewModel.MatchedFiles>?, matchedFiles: MutableMap<Rule, ScanViewModel.MatchedFiles>?, matchedFileMap: Map<Rule, List<FileItem>>?) {

                        }

                        override fun onFiles(files: List<DirectoryTraverser.DocFileInfo>?) {
                        }

                        // Only files, folderList2 and dirList feed the result. The other lists and
                        // maps are ignored.
                        override fun onFinished(files: MutableList<DirectoryTraverser.DocFileInfo>, dirList: List<Uri>, dirList2: List<Uri>, folderList: MutableList<DirectoryTraverser.DocFileInfo>, folderList2: MutableList<DirectoryTraverser.DocFileInfo>, dirEmpty: List<Uri>, dataTree: DocTreeNode?, docIdDataFileMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, pkgDataFolderMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, pkgDataFileMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, pkgDataCacheFileMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, used: Long) {
                            var fileSize = 0L
                            val fileNum: Long
                            val dirNum: Long

                            // Sums sizes and finds the newest modification time over the reported
                            // files.
                            for (f in files) {
                                fileSize += f.size
                                maxLast = max(maxLast, f.modTime)
                            }
                            fileNum = files.size.toLong()
                            // The two lists are added together, so 3 folders plus 2 dirs gives 5,
                            // and an item present in both lists is counted twice.
                            dirNum = (folderList2 + dirList).size.toLong()
                            val dirInfo = DirInfo(dirNum, fileNum, 0L, fileSize, maxLast, 0L, true, null)
                            dirInfo.done = true
                            fileInfos.value?.put(uriList, dirInfo)
                            fileInfos.value = fileInfos.value
                        }
                    }, false).apply {
                        // walk() is called on the IO coroutine's thread.
                        walk()
                    }
                }
            }
        }
    }
}
