/*
 * Walks one or more Storage Access Framework document trees in parallel, collecting the files and
 * folders it reaches. When asked, it also groups entries under Android/data by package and by
 * matching rules. Each pool task queries a directory's children through the ContentResolver, keeps
 * descending into the first subfolder itself and hands the other subfolders to a shared pending
 * list, from which idle threads and finished branches draw more work. Results land in synchronized
 * lists and maps on the instance, and pendingTasks counts directory tasks still queued or running.
 * When that count reaches zero, a polling finisher task or the thread running walk or
 * walkWithRules reports everything through WalkListener.onTreeReady and onFinished.
 */
package app.garvarex

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.text.TextUtils
import androidx.documentfile.provider.DocumentFile
import cn.talbetor.common.FileUtil
import cn.talbetor.common.NamedThreadFactory
import cn.talbetor.greendao.FileItem
import com.tellevo.file.CrashHandler
import com.tellevo.file.file.Rule
import com.tellevo.file.loader.FileListLoader
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

/**
 * Holds the state of one walk. walkListener receives callbacks on pool threads as well as on the
 * calling thread. callbackFiles turns on onFiles batches, and withPath makes each folder and root
 * resolve its path as soon as it is found.
 */
class DirectoryTraverser (
    private var context: Context,
    private var uris: List<Uri>,
    var walkListener: WalkListener?,
    var callbackFiles: Boolean = false,
    var withPath: Boolean = false
) {
    /**
     * One file or folder found in a walk. pkg and rule are set by queryDirectory only for entries
     * under Android/data, and only when calcData is on.
     */
    data class DocFileInfo(
        val docId: String?,
        val name: String? = null,
        val mime: String? = null,
        var size: Long = 0L,
        val modTime: Long = 0L,
        var uri: Uri? = null,
        var isDir: Boolean  = false,
        var path: String? = null,
        var pkg: String? = null,
        var rule: Rule? = null,

        ) {
        /**
         * A folder claimed by a folder rule ends up with its queried size plus the size of each
         * file whose parent id maps to it.
         */
        fun addSize(length: Long) {
            this.size += length
        }

        /**
         * Resolves the path lazily from docId through DocumentViewModel.docIdToPath and caches it
         * in path. A null or empty path triggers the lookup; any other value is returned as is.
         * Rule matching also calls this, so a matched folder's path is resolved even when withPath
         * is off.
         */
        fun resolvePath(): String? {
            if (path!= null && path?.isNotEmpty() == true)  {

            } else {
                path = DocumentViewModel.docIdToPath(this.docId)
            }
            return this.path
        }
    }

    /**
     * Receives walk results. onFiles and onProgress arrive from pool threads as batches are
     * flushed. onTreeReady and then onFinished come at the end, from the finisher task or from the
     * thread running a sync walk.
     */
    interface WalkListener{
        fun onFiles(files: List<DocFileInfo>?)
        fun onFinished(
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
            used: Long,

        )
        fun onTreeReady(dataTree: DocTreeNode?,
                        docIdDataFileMap: MutableMap<String, PkgFiles>?,
                        pkgDataFolderMap: MutableMap<String, PkgFiles>?,
                        pkgDataFileMap: MutableMap<String, PkgFiles>?,
                        pkgDataCacheFileMap: MutableMap<String, PkgFiles>?,
                        matchedFolder: MutableMap<Rule, ScanViewModel.MatchedFiles>?,
                        matchedFiles: MutableMap<Rule, ScanViewModel.MatchedFiles>?,
                        matchedFileMap: Map<Rule, List<FileItem>>?,
        )

        /**
         * dirNum is the size of the pending list plus the folders kept by their own threads.
         * fileNum is the size of allFileList. fakeSize is the running totalFileSize, which grows
         * only when a branch reaches a leaf.
         */
        fun onProgress(file: DocFileInfo?, dirNum: Int, fileNum: Int, fakeSize: Long)
    }
    /**
     * Running total for one package: size is the sum of the sizes added along with each entry in
     * list. Both are changed while holding the owning map's lock.
     */
    data class PkgFiles(var size: Long, var list: MutableCollection<DocFileInfo>)
    companion object {
        /**
         * Poll period for the loops that wait for pendingTasks to drop to zero.
         */
        private const val SLEEP_INTERVAL_MS = 80L
        /**
         * Because this finisher occupies one pool thread while it busy-waits, directory tasks run
         * on the remaining threads during that time. Once nothing is pending, it marks the walk
         * finished, reports the elapsed time unless cancelled, and shuts the pool down.
         */
        private fun finishWalk(worker: DirectoryTraverser) {
            var activeCount: Int
            // This runs as a task on the same executor; the walk is treated as done once no
            // submitted directory task is left, queued or running.
            while (worker.pendingTasks.get().also { activeCount = it } > 0) {
                try {
                    Thread.sleep(SLEEP_INTERVAL_MS)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }

            // Set before the final report so that notifyProgress stops sending onProgress from
            // here on.
            worker.finished = true
            val l = System.currentTimeMillis() - worker.startTime
            // Taking the lock orders the final report against cancel, which clears the result
            // lists under the same lock.
            worker.lock.lock()
            try {
                if (!worker.cancelled) {
                    worker.notifyFinished(l)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                worker.lock.unlock()
            }
            // shutdown lets the pool threads end once idle. pendingTasks is already zero, so no
            // directory task is waiting.
            worker.executor.shutdown()
        }

        /**
         * Example: 8 processors give (8 * 1.4f).toInt() = 11 threads, while 1 or 2 processors give
         * 3.
         */
        private fun computeThreads(): Int {
            return if (DIRECTORY_TRAVERSER_CPU_COUNT > 2) {
                (DIRECTORY_TRAVERSER_CPU_COUNT * 1.4f).toInt()
            } else {
                3
            }
        }

        /**
         * Must stay declared above DIRECTORY_TRAVERSER_THREAD_COUNT. Companion properties
         * initialize in order, and computeThreads would otherwise read 0 and pick 3.
         */
        private val DIRECTORY_TRAVERSER_CPU_COUNT = Runtime.getRuntime().availableProcessors()
        private val DIRECTORY_TRAVERSER_THREAD_COUNT = computeThreads()
        private const val TAG = "FastDocVisit"

        /**
         * Body of one pool task, which walks a chain of directories. After listing current, it
         * continues with that directory's first subfolder and queues the others through addDirs.
         * At a leaf it asks nextDir for another pending directory, and it stops when nextDir
         * returns null or the walk is cancelled. Files are buffered locally and flushed through
         * notifyProgress only at a leaf, so a chain of nested folders reports its files in one
         * batch.
         */
        private fun queryDirectory(
            startDir: Uri,
            prog: DirectoryTraverser,
            resolver: ContentResolver
        ) {

            var current: Uri? = startDir
            // nextBatchFolders and nextDirs stay aligned by index: entry i of each describes the
            // same subfolder, which matches what addDirs appends to pendingDirs and folderList.
            var nextBatchFolders = ArrayList<DocFileInfo>(1024)
            val nextDirs = ArrayList<Uri>(1024)
            val localFileBuffer = ArrayList<DocFileInfo>(1024)
            // Sum of file sizes since the last flush. It is added to totalFileSize under the lock
            // so that concurrent tasks do not lose each other's updates.
            var totalDirSize = 0L

            while (current != null) {
                // Checked once per directory, so cancel stops a task at its next directory rather
                // than in the middle of a cursor.
                if (prog.cancelled) return

                nextDirs.clear()
                nextBatchFolders.clear()

                val parentDocId = DocumentsContract.getDocumentId(current)
                val childUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                    current,
                    parentDocId
                )

                // 第一个子目录由当前线程继续遍历，其余子目录交给线程池
                var subDir: Uri? = null
                // The DocFileInfo of that first subfolder. It is recorded in folderInThread when
                // this thread moves into the subfolder.
                var firstFolder: DocFileInfo? = null
                // Stays true only if the cursor yields no rows. A failed query leaves cursor null,
                // and the directory is then not counted as empty.
                var isEmpty = true

                // useTreeQuery picks the Bundle-argument query overload. Any exception is reported
                // and treated like a null cursor, so this directory contributes nothing and the
                // task carries on as if it had no subfolders.
                val cursor: Cursor? = try {
                    if (prog.useTreeQuery)
                        resolver.query(childUri, DocumentViewModel.DOCUMENT_PROJECTION, null, null)
                    else
                        resolver.query(childUri, DocumentViewModel.DOCUMENT_PROJECTION, null, null, null)
                } catch (e: Exception) {
                    CrashHandler.reportToCrashlytics(e)
                    null
                }

                cursor?.use { c ->
                    while (c.moveToNext()) {
                        isEmpty = false
                        // Columns are read by position, so DOCUMENT_PROJECTION must list id, MIME
                        // type, size, last-modified time and display name in this order.
                        val childDocId = c.getString(0)
                        val format = c.getString(1)
                        val size = c.getLong(2)
                        val lastModified = c.getLong(3)
                        val displayName = c.getString(4)
                        // now holds the first subfolder URI seen so far, or null while none has
                        // been seen. It decides below whether this folder is kept by this thread
                        // or handed off.
                        val now = subDir
                        if (DocumentsContract.Document.MIME_TYPE_DIR == format) {
                            // subDir briefly points at the new folder. If that folder is not the
                            // first, it moves to nextDirs and subDir is restored from now.
                            subDir = DocumentsContract.buildChildDocumentsUriUsingTree(current, childDocId)
                            val uriToFile = DocumentsContract.buildDocumentUriUsingTree(current, childDocId)
                            val fileInfoFolder = DocFileInfo(childDocId, displayName, format, size, lastModified, uriToFile, true, null, null, null)
                            if(prog.useDataTree) prog.dataTree.addDocument(fileInfoFolder)
                            if (prog.withPath)
                                fileInfoFolder.resolvePath()
                            // Example: for the folder id primary:Android/data/com.x/cache,
                            // dropping the 20-character prefix primary:Android/data leaves
                            // /com.x/cache. substringAfter('/') then gives com.x/cache, and the
                            // text before the next slash is the package com.x. The package folder
                            // itself (/com.x) has no second slash and is skipped, so only folders
                            // inside a package directory are grouped.
                            if (prog.calcData && childDocId?.startsWith("primary:Android/data") == true) {
                                val subPath = childDocId.substring(20)
                                if (!TextUtils.isEmpty(subPath)) {
                                    val subPath2 = subPath.substringAfter('/')

                                    if (!TextUtils.isEmpty(subPath2) && subPath2.contains('/')) {
                                        // data 目录下的包名
                                        val pkgName = subPath2.substring(0, subPath2.indexOf('/'))
                                        if (!TextUtils.isEmpty(pkgName)) {
                                            val folderRules  = prog.folderRules
                                            if (folderRules != null) {
                                                val rules = folderRules[pkgName]
                                                if (rules != null) {
                                                    for (rule in rules) {
                                                        // Rules without a regex claim whole folders: the
                                                        // first such rule matching the folder path wins. The
                                                        // folder is stored by id in folderRuleMap and
                                                        // idFolderMap so that files directly inside it can
                                                        // be attributed and sized later.
                                                        if (rule.isRegexEmpty()) {
                                                            if (rule.match(fileInfoFolder.resolvePath(), true,true, null)) {
                                                                fileInfoFolder.rule = rule
                                                                // The check and the insert share the map's lock, so
                                                                // two threads finding folders for the same rule
                                                                // cannot each create a list and lose one. The add
                                                                // itself goes to a synchronized list.
                                                                synchronized(prog.matchedFolder) {
                                                                if (!prog.matchedFolder.contains(rule)) {
                                                                    val files = ScanViewModel.MatchedFiles(0, Collections.synchronizedList(ArrayList<DocFileInfo>()))
                                                                    prog.matchedFolder[rule] = files
                                                                }
                                                                }
                                                                prog.matchedFolder[rule]?.files?.add(fileInfoFolder)
                                                                prog.folderRuleMap[childDocId] = rule
                                                                prog.idFolderMap[childDocId] = fileInfoFolder
                                                                break
                                                            }
                                                        }else {
                                                            // Rules with a regex only mark the folder; its files
                                                            // are later tested by name. Each matching regex rule
                                                            // overwrites the previous one for this id, so the
                                                            // last match wins.
                                                            if (rule.match(fileInfoFolder.resolvePath(), true,true, null)) {
                                                                prog.regFolder[childDocId] = rule
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                            fileInfoFolder.pkg = pkgName
                                            // The package entry is created and updated under one
                                            // lock, so size and list stay consistent across
                                            // threads.
                                            synchronized(prog.pkgDataFolderMap) {
                                            if (!prog.pkgDataFolderMap.contains(pkgName)) {
                                                val list = Collections.synchronizedList(ArrayList<DocFileInfo>())
                                                prog.pkgDataFolderMap[pkgName] = PkgFiles(0, list)
                                            }
                                            val pkgFiles = prog.pkgDataFolderMap[pkgName]
                                            if (pkgFiles != null) {
                                                pkgFiles.list.add(fileInfoFolder)
                                                pkgFiles.size += size
                                            }
                                            }
                                        }
                                    }
                                }
                            }
                            // The first subfolder stays with this thread, and every later one goes
                            // into the batch that addDirs will hand out.
                            if (now == null) {
                                firstFolder = fileInfoFolder
                            }else {
                                nextDirs.add(subDir)
                                nextBatchFolders.add(fileInfoFolder)
                                subDir = now
                            }

                        } else {
                            // Only non-folder rows count toward totalFileSize.
                            totalDirSize += size
                            val uriToFile = DocumentsContract.buildDocumentUriUsingTree(current, childDocId)
                            val fileInfoFile = DocFileInfo(childDocId, displayName, format, size, lastModified, uriToFile, false, null, null, null)
                            localFileBuffer.add(fileInfoFile)
                            if(prog.useDataTree) prog.dataTree.addDocument(fileInfoFile)

                            if (prog.calcData) {
                                if (childDocId != null) {
                                    if (childDocId.startsWith("primary:Android/data")) {
                                        val subPath = childDocId.substring(20)
                                        // The rule maps are keyed by folder document id, so a file
                                        // is matched only when getParentPath of its id equals a
                                        // recorded folder id.
                                        val fileParentId = FileUtil.getParentPath(childDocId)
                                        val regexRule = prog.regFolder[fileParentId]
                                        var matched = false
                                        // Files in a folder marked by a regex rule are checked by
                                        // name. Each match becomes a FileItem tagged with the
                                        // rule's pkg.
                                        if (regexRule != null) {
                                            matched = regexRule.matchName(fileInfoFile.name)
                                            if (matched) {
                                                synchronized(prog.matchedFileMap) {
                                                if (!prog.matchedFileMap.contains(regexRule)) {
                                                        prog.matchedFileMap[regexRule] = Collections.synchronizedList(ArrayList())
                                                }
                                                }
                                                val item = FileListLoader.fileInfoToItem(fileInfoFile, false)
                                                item.indicatorPath = regexRule.pkg
                                                prog.matchedFileMap[regexRule]?.add(item)
                                            }

                                        }
                                        val folderRule = prog.folderRuleMap[fileParentId]
                                        // Every file whose parent was claimed by a no-regex rule
                                        // is taken, and its size is added to that folder's
                                        // DocFileInfo.
                                        if (folderRule != null) {
                                            val fileInfo4Doc = prog.idFolderMap[fileParentId]
                                            fileInfo4Doc?.let {
                                                it.addSize(size)
                                            }
                                            var item: FileItem? = null
                                            synchronized(prog.matchedFileMap) {
                                            if (!prog.matchedFileMap.contains(folderRule)) {
                                                prog.matchedFileMap[folderRule] = Collections.synchronizedList(ArrayList())
                                            }
                                            }
                                            item = FileListLoader.fileInfoToItem(fileInfoFile, false)
                                            item.indicatorPath = folderRule.pkg
                                            prog.matchedFileMap[folderRule]?.add(item)
                                        }

                                        if (!TextUtils.isEmpty(subPath)) {
                                            val subPath2 = subPath.substringAfter('/')

                                            if (!TextUtils.isEmpty(subPath2) && subPath2.contains('/')) {
                                                val pkgName = subPath2.substring(0, subPath2.indexOf('/'))
                                                if (!TextUtils.isEmpty(pkgName)) {
                                                    fileInfoFile.pkg = pkgName

                                                    // prefix ends just after the package folder.
                                                    // Example: for
                                                    // primary:Android/data/com.x/cache/a.tmp,
                                                    // indexOf(com.x) is 21, so prefix is the first 21 +
                                                    // 5 + 1 = 27 characters,
                                                    // primary:Android/data/com.x/. The file counts as
                                                    // cache because the id continues with cache/, and
                                                    // files in deeper folders under cache count too.
                                                    val prefix = childDocId.substring(0, childDocId.indexOf(pkgName) + pkgName.length + 1)
                                                    if (childDocId.startsWith("${prefix}cache/")) {
                                                        synchronized(prog.pkgDataCacheFileMap) {
                                                        if (!prog.pkgDataCacheFileMap.contains(pkgName)) {
                                                            val list = Collections.synchronizedList(ArrayList<DocFileInfo>())
                                                            prog.pkgDataCacheFileMap[pkgName] = PkgFiles(0, list)
                                                        }
                                                        val pkgFiles = prog.pkgDataCacheFileMap[pkgName]
                                                        if (pkgFiles != null) {
                                                            pkgFiles.list.add(fileInfoFile)
                                                            pkgFiles.size += size
                                                        }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Empty directories are recorded only when the query succeeded.
                if (cursor != null && isEmpty) {
                    prog.dirEmpty.add(current)
                }

                // Leaf reached: the buffered files and the size total are flushed, then the next
                // pending directory is pulled. A null result ends this task.
                if (subDir == null) {
                    prog.notifyProgress(localFileBuffer,null)
                    localFileBuffer.clear()
                    prog.lock.lock()
                    try {
                        prog.totalFileSize += totalDirSize
                    } finally {
                        prog.lock.unlock()
                    }
                    current = prog.nextDir()
                    totalDirSize = 0L
                } else {
                    // Descending: the kept folder goes to folderInThread, and the other subfolders
                    // are queued before moving on, so idle threads can take them while this one
                    // goes deeper.
                    val curItem = firstFolder
                    prog.folderInThread.add(curItem)
                    if (nextDirs.isNotEmpty()) {
                        prog.addDirs(null,nextDirs, nextBatchFolders,null)
                    }
                    current = subDir
                }
            }
        }
    }



    /**
     * Setting cancelled before taking the lock lets running tasks and the sync wait loop notice it
     * at once. shutdownNow drops queued tasks and tries to interrupt running ones. The lists are
     * cleared under the lock so that a report in progress is not mixed with clearing. finishWalk
     * and the sync path skip notifyFinished when cancelled is set.
     */
    fun cancel() {
        this.cancelled = true
        lock.lock()
        try {
            cancelled = true
            try {
                executor.shutdownNow()
                this.folderList.clear()
                this.dirEmpty.clear()
                this.allFileList.clear()
                this.pkgDataFileMap.clear()
                System.gc()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Hands the next unclaimed pendingDirs entry to a thread that reached a leaf. nextDirIndex is
     * advanced under the lock, so no two threads receive the same directory.
     */
    private fun nextDir(): Uri? {
        lock.lock()
        var task:Uri? = null
        try {
            if (nextDirIndex < pendingDirs.size) {
                task = pendingDirs.get(nextDirIndex)
                nextDirIndex++
            }
            // When the pending list is used up, the single finisher task is queued. started keeps
            // it from being queued twice.
            if (task == null) {
                startWorker()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
        return task
    }

    /**
     * Fixed pool with an unbounded queue, so execute does not reject tasks while the pool is
     * running. addDirs compares activeCount against the thread count to decide how many tasks to
     * start.
     */
    private val executor = ThreadPoolExecutor(
        DIRECTORY_TRAVERSER_THREAD_COUNT, DIRECTORY_TRAVERSER_THREAD_COUNT,
        0L, TimeUnit.MILLISECONDS,
        LinkedBlockingQueue(), NamedThreadFactory(10,"DocVisit-")
    )
    /**
     * Counts tasks started through submitDir that have not yet ended. A directory taken through
     * nextDir runs inside a task that is already counted, so it adds nothing.
     */
    private val pendingTasks = AtomicInteger(0)

    private var startTime: Long = 0
    private var dirIndex: Long = 0
    /**
     * Size of pendingDirs, meaning roots plus handed-off folders. Folders a thread continued into
     * itself are not included.
     */
    var dirTotal: Int = 0
    private var fileCount: Long = 0
    /**
     * Root file sizes plus the file sizes flushed at leaves. Tasks add to it under the lock.
     */
    var totalFileSize: Long = 0
    private var finished = false
    /**
     * Set once a finisher has been queued, or from the start of a sync walk, whose own thread
     * waits instead of a finisher.
     */
    private var started = false
    private var cancelled = false
    private var lastCallbackTime:Long = 0 // 最后一次回调时间
    private var calcData = false // 是否计算数据量

    /**
     * Every file reported so far: root files first, then each flushed batch.
     */
    val allFileList = Collections.synchronizedList(ArrayList<DocFileInfo>(1024 * 10))
    private val useDataTree = true // 使用树状结构
    /**
     * Already holds the Android and Android/data folder entries before any walked document is
     * added.
     */
    private val dataTree: DocTreeNode = DocTreeNode().apply {
        addDocument(DocFileInfo("primary:Android", "Android", null, 0, 0, null, true, null, null, null))
        addDocument(DocFileInfo("primary:Android/data", "data", null, 0, 0, null, true, null, null, null))
    }
    private val docIdDataFileMap: MutableMap<String, PkgFiles> = Collections.synchronizedMap(HashMap())
    private val pkgDataFolderMap: MutableMap<String, PkgFiles> = Collections.synchronizedMap(HashMap()) // 包名目录下的文件夹
    private val pkgDataFileMap: MutableMap<String, PkgFiles> = Collections.synchronizedMap(HashMap())
    private val pkgDataCacheFileMap: MutableMap<String, PkgFiles> = Collections.synchronizedMap(HashMap()) // 包名目录中缓存目录下的文件

    /**
     * Append-only list of directories: roots first, then folders handed off through addDirs.
     * Entries below nextDirIndex have been given to a thread; they stay in the list so onFinished
     * receives all of them.
     */
    val pendingDirs = ArrayList<Uri>(1024*10)

    /**
     * Folders a thread kept for itself. Together with folderList, they cover every folder found.
     */
    val folderInThread = Collections.synchronizedList(ArrayList<DocFileInfo>(1024))
    val folderList = ArrayList<DocFileInfo>(1024*10)
    val dirEmpty = Collections.synchronizedList(ArrayList<Uri>(1024))
    private val rootFiles = ArrayList<DocFileInfo>()
    private var nextDirIndex = 0


    /**
     * Guards pendingDirs, nextDirIndex, folderList, totalFileSize and the final report. The first
     * two are plain ArrayLists, so they must be changed under this lock while tasks may be
     * running.
     */
    private val lock = ReentrantLock()
    /**
     * Maps a package name to its rules and is set by walkWithRules. When it is null, no rule
     * matching happens, but package totals are still gathered.
     */
    private var folderRules: Map<String,List<Rule>>? = null
    private val matchedFolder: MutableMap<Rule, ScanViewModel.MatchedFiles> = Collections.synchronizedMap(HashMap()) // 匹配的目录
    private val matchedFiles: MutableMap<Rule, ScanViewModel.MatchedFiles> = Collections.synchronizedMap(HashMap()) // 匹配的文件
    private val matchedFileMap: MutableMap<Rule, MutableList<FileItem>> = Collections.synchronizedMap(HashMap()) // 匹配的文件
    /**
     * folderRuleMap and idFolderMap hold folders claimed by no-regex rules, keyed by document id.
     * regFolder holds folders marked by regex rules.
     */
    private val folderRuleMap: MutableMap<String, Rule> = Collections.synchronizedMap(HashMap()) // cache folder rule map
    private val idFolderMap: MutableMap<String, DocFileInfo> = Collections.synchronizedMap(HashMap()) // folder id to matched folder
    private val regFolder: MutableMap<String, Rule> = Collections.synchronizedMap(HashMap())
    private var useTreeQuery: Boolean = true

    /**
     * Queues finishWalk at most once per walk. Both callers hold the lock, so the check and set of
     * started cannot race.
     */
    private fun startWorker() {
        if (started) return
        started = true
        executor.execute { finishWalk(this) }
    }

    /**
     * Resets the counters and the pending list, then sorts each input URI: those that
     * DocumentViewModel.getDirectory resolves become tree roots, and the others are read as single
     * files that go straight into allFileList. With sync true the caller then blocks, polling
     * until no task remains, and reports the results itself. With sync false the call returns
     * while the pool works, and the finisher reports.
     */
    @Synchronized
    fun startWalk(sync: Boolean = false, calcData: Boolean = false) {
        // 保存calcData状态
        this.calcData = calcData
        // In sync mode started is set in advance, so startWorker never queues a finisher; the wait
        // loop below takes its place.
        this.started = sync
        totalFileSize = 0L
        dirTotal = 0
        finished = false
        dirIndex = 0L
        fileCount = 0L
        startTime = System.currentTimeMillis()
        nextDirIndex = 0
        this.useTreeQuery = true
        if (pendingDirs.isNotEmpty()) {
            pendingDirs.clear()
        }
        if (pkgDataFileMap.isNotEmpty()) {
            pkgDataFileMap.clear()
        }
        lock.lock()
        var initialIndex = 0
        try {
            for (uri in this.uris) {
                val treeFile = DocumentViewModel.getDirectory(context, uri)
                if(treeFile != null) {
                    pendingDirs.add(uri)
                    val docFileInfo = (DocFileInfo(
                        null,
                        treeFile.name,
                        treeFile.type,
                        treeFile.length(),
                        treeFile.lastModified(),
                        treeFile.uri, true,null, null, null
                    ))
                    if (this.withPath) {
                        docFileInfo.resolvePath()
                    }
                    folderList.add(docFileInfo)
                    dirTotal = pendingDirs.size
                    // Roots past the thread count stay in pendingDirs for nextDir or addDirs.
                    // Advancing nextDirIndex with each submit keeps a root that has already
                    // started from being handed out again. Example: with 11 threads and 13 roots,
                    // roots 0 to 10 start now and nextDirIndex ends at 11.
                    if (initialIndex < DIRECTORY_TRAVERSER_THREAD_COUNT) {
                        submitDir(uri)
                        nextDirIndex += 1
                        initialIndex += 1
                    }
                    continue
                }
                try {
                    // Anything that is not a directory is treated as one file. A failure here
                    // skips only that URI.
                    val documentFile = DocumentFile.fromSingleUri(context, uri)!!
                    val parentDocId = try {
                        DocumentsContract.getDocumentId(documentFile.uri)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    val filesize = documentFile.length()
                    totalFileSize += filesize
                    val file = DocFileInfo(parentDocId,documentFile.name,
                        documentFile.type,filesize, documentFile.lastModified(), documentFile.uri, false, null, null, null)
                    rootFiles.add(file)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            allFileList.addAll(rootFiles)

            // With fewer roots than threads, every root has already been submitted, so an async
            // walk queues its finisher now. Otherwise nextDir queues it once the pending list runs
            // out.
            if (dirTotal >= 1) {

                if (dirTotal < DIRECTORY_TRAVERSER_THREAD_COUNT) {
                    startWorker()
                }
            } else {
                // No directory was found, so only root files exist. Results are reported at once,
                // and the pool, which never received a task, is shut down.
                try {
                    if (this.callbackFiles) {
                        this.walkListener?.onFiles(allFileList)
                    }
                    notifyFinished(System.currentTimeMillis() - startTime)
                    executor.shutdown()
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()

        } finally {
            lock.unlock()
        }
        if (sync) {
            var activeCount: Int
            // No finisher task occupies the pool in sync mode, so the wait runs until no submitted
            // directory task is left, queued or running.
            while (pendingTasks.get().also { activeCount = it } > 0 && !cancelled) {
                try {
                    Thread.sleep(SLEEP_INTERVAL_MS)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            // Reached once pendingTasks is zero or cancel has been called.
            finished = true
            val l = System.currentTimeMillis() - startTime
            lock.lock()
            try {
                executor.shutdown()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                if (!cancelled) {
                    notifyFinished(l)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                lock.unlock()
            }
        }
    }

    /**
     * Sends the tree and the per-package maps first, then the full lists; dirList2 is a new empty
     * list each time. Every caller holds the lock, so cancel and addDirs stay blocked while
     * listener code runs.
     */
    private fun notifyFinished(used: Long) {
        this.walkListener?.let {
            it.onTreeReady(dataTree, docIdDataFileMap, pkgDataFolderMap, pkgDataFileMap, pkgDataCacheFileMap, matchedFolder, matchedFiles, matchedFileMap)

            it.onFinished(allFileList, this.pendingDirs, ArrayList<Uri>(), folderList, folderInThread, dirEmpty, dataTree, docIdDataFileMap, pkgDataFolderMap, pkgDataFileMap, pkgDataCacheFileMap, used)
        }
    }

    /**
     * Called by a task that finds several subfolders. It appends dirs and folders in matching
     * order, then starts one task per idle thread for unclaimed entries. Example: a limit of 11
     * with 4 active threads starts at most 7. Leftover entries wait in pendingDirs until a thread
     * reaching a leaf takes them through nextDir.
     */
    fun addDirs(dirHandled: String?, dirs: ArrayList<Uri>?, folders: ArrayList<DocFileInfo>, par: String?) {
        lock.lock()
        try {
            dirs?.let {
                try {
                    pendingDirs.addAll(it)
                    folderList.addAll(folders)
                    dirTotal = pendingDirs.size
                    val active = executor.activeCount
                    val limit = DIRECTORY_TRAVERSER_THREAD_COUNT
                    if (active < limit) {
                        val slots = limit - active
                        var spawned = 0
                        while (nextDirIndex < pendingDirs.size && spawned < slots) {
                            val task = pendingDirs[nextDirIndex]
                            submitDir(task)
                            nextDirIndex += 1
                            spawned += 1
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } finally {
            lock.unlock()
        }
    }

    /**
     * pendingTasks is incremented before execute so that the wait loops never see zero between
     * submission and the start of the task. The finally decrements it even if the query throws.
     */
    private fun submitDir(task: Uri) {
        val resolver = context.contentResolver
        val prog = this
        pendingTasks.incrementAndGet()
        executor.execute {
            try {
                queryDirectory(task, prog, resolver)
            } finally {
                pendingTasks.decrementAndGet()
            }
        }
    }

    /**
     * Called from pool threads with a leaf's buffered files; a null or empty batch reports
     * nothing. onFiles receives the caller's own list, which queryDirectory clears right after
     * this returns, so a listener that keeps the batch must copy it.
     */
    fun notifyProgress(files: ArrayList<DocFileInfo>?, par: String?) {
        files?.let {
            if (it.isEmpty()) return
            allFileList.addAll(it)
        }?: return
        this.walkListener?.let {
            if (this.callbackFiles) {
                it.onFiles(files)
            }
            val currentTime = System.currentTimeMillis()
            // 每隔200ms更新一次进度
            if ((currentTime - lastCallbackTime > 200) && !this.finished && !this.cancelled) {
                // The last file of the batch stands in for progress. lastCallbackTime is shared by
                // all threads, so the 200 ms throttle applies across the whole walk.
                val bigFile = files.last()

                walkListener?.onProgress(bigFile, dirTotal + folderInThread.size, allFileList.size, totalFileSize)
                lastCallbackTime = currentTime
            }
        }
    }



    /**
     * Blocking walk. Rules set by an earlier walkWithRules remain in folderRules.
     */
    @Synchronized
    fun walk(calcData:Boolean = false) {
        startWalk(true, calcData)
    }

    /**
     * Blocking walk that sets the package rules first, so queryDirectory sees them from the first
     * directory on. The rules take effect only when calcData is true.
     */
    @Synchronized
    fun walkWithRules(folderRule: Map<String, List<Rule>>, calcData: Boolean = false) {
        this.folderRules = folderRule
        startWalk(true,calcData )
    }


}
