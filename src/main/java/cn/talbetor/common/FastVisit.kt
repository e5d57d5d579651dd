/*
 * Walks one or more root paths without recursion, spreading directory listing over a fixed thread
 * pool and collecting every regular file found, their total size and the newest modification time.
 * walk() handles root files itself, queues the root directories and starts scans. Each
 * scanDirectory call follows the first subdirectory on its own thread, pushes the others to
 * dirQueue through enqueueDirs, and at a directory with no subdirectory hands its buffered files
 * to collectFiles and takes the next path from pollNextDir. dirQueue and dirIndex are guarded by
 * queueLock, while the totals, fileGroups and dirFileMap are guarded by lock. Once the queue is
 * drained, finishWalk, or the calling thread when walk runs with sync, waits for every scan to end
 * and then reports to both listeners.
 */
package cn.talbetor.common

import android.text.TextUtils
import android.util.Log
import app.task.CancelToken
import app.format.formatByteSizeWithCount
import cn.talbetor.common.StreamCloser
import java.io.File
import java.io.IOException
import java.math.RoundingMode
import java.nio.file.AccessDeniedException
import java.nio.file.DirectoryStream
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.text.DecimalFormat
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import java.util.stream.Collectors
import app.copy.FileUtil2
import app.copy.CoreApplication

/**
 * 不使用递归调用的方式遍历手机目录：
 * 目录放入队列，由线程池中的多个线程并发扫描
 */
 class FastVisit(
        var paths:List<String>,
        @JvmField var walkListener: WalkListener?,
        var calcDir:Boolean,
        var walkReturnFiles:Boolean=false) {
    /**
     * In the final report, files is allFiles, dirList is dirQueue (the root directories plus every
     * subdirectory that was queued) and dirList2 is dirInThread (the first subdirectories that a
     * scanning thread followed itself), so together they hold every directory that was found.
     */
    interface WalkListener {
        /**
         * dirNum is pendingDirCount plus dirInThread.size, and fakeSize is the running byte total,
         * so neither value shrinks during a walk.
         */
        fun onProgress(file: String?,dirNum:Int,fileNum:Int,fakeSize:Long)
        fun onWalkFinished(
                files:List<File>,
                dirFileMap:Map<String,List<@JvmSuppressWildcards File>>,
                dirList: List<String>, dirList2:List<String>, dirEmpty:List<String>, totalFileSize:Long,lastModified:Long, used:Long)
    }
    /**
     * For batches from scans, the files list is the scanner's own buffer, which scanDirectory
     * clears right after onFilesFound returns, so a listener that keeps the files must copy them.
     */
    interface VisitListener {
        fun onFilesFound(files:List<File>, visitedFileSize:Long,fileNumForListener:Int)
        fun onWalkDone(
                dirList: List<String>, dirList2:List<String>, dirEmpty:List<String>, totalFileSize:Long,lastModified:Long, used:Long)
    }
    /**
     * Set from dirQueue.size, so it counts every directory queued in this walk, not only those
     * still waiting.
     */
    private var pendingDirCount = 0
    /**
     * Both byte and time totals are written by walk before any scan starts, and afterwards only
     * under lock.
     */
    private var totalFileSize: Long = 0
    private var lastModifiedTime: Long = 0
    private var fileCount = 0
    /**
     * Checked by the scan loop before each directory, by collectFiles, and by both finish waits,
     * which stop waiting on runningScans once it is set.
     */
    private var cancelled = false
    /**
     * Time of the last onProgress call, used to space progress reports more than 100 ms apart.
     */
    private var lastReportTime: Long = 0
    var visitListener: VisitListener? = null
    /**
     * Makes scheduleFinish submit finishWalk at most once; walk sets it to sync, so in sync mode
     * it is already true and finishWalk never runs.
     */
    private var scheduled = false
    private var finished = false
    private var startTime: Long = 0
    /**
     * Next unread position in dirQueue; the queue is only appended to during a walk, so every
     * entry before dirIndex has already been handed to a thread.
     */
    private var dirIndex = 0
    /**
     * Per-extension aggregate built by buildSummary: file count, summed bytes and the files
     * themselves.
     */
    data class KindFile(val suffix:String,var num:Long,var size:Long,var list:ArrayList<File>)
    companion object {
        private const val TAG = "FastVisit"
        private const val SLEEP_MS:Long = 80
        private const val CODE_1 = 1
        private const val CODE_2 = 2
        private const val CODE_3 = 3
        private const val CODE_4 = 4
        private const val CODE_5 = 5
        private const val CODE_6 = 6
        private const val CODE_7 = 7
        private const val CODE_8 = 8
        private const val CODE_9 = 9
        private const val CODE_10 = 10
        private const val CODE_11 = 11
        private const val CODE_12 = 12
        private const val CODE_13 = 13
        private const val CODE_14 = 14
        private const val CODE_15 = 15
        private const val CODE_16 = 16
        private const val CODE_17 = 17
        private const val CODE_100 = 100
        private const val CODE_101 = 101
        private const val CODE_300 = 300
        private const val CODE_301 = 301
        private const val CODE_302 = 302
        private const val CODE_303 = 303
        private const val CODE_304 = 304
        private const val CODE_310 = 310
        private const val CODE_311 = 311
        private const val CODE_312 = 312
        private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
        /**
         * For example, 8 processors give 12 threads and 3 give 4, while 1 or 2 processors give 3.
         */
        private fun getThreadCount():Int{
            return if (CPU_COUNT > 2) (CPU_COUNT *1.5).toInt() else 3
        }
        private val THREAD_COUNT = getThreadCount()
        private const val PDF_SUFFIX = "pdf"
        private const val APK_SUFFIX = "apk"
        private const val TXT_SUFFIX = "txt"
        private val APK_EXTENSIONS = setOf("apk")

        private val IMAGE_EXTENSIONS = setOf(
            "jpg", "png", "gif", "webp", "psd", "ico", "svg", "tif", "tiff", "avif", "heic"
        )

        private val VIDEO_EXTENSIONS = setOf(
            "mp4", "mkv", "flv", "3gp", "mov", "webm", "ts", "rmvb", "mpg", "avi", "wmv"
        )

        private val AUDIO_EXTENSIONS = setOf(
            "m4a", "mp3", "ape", "flac", "wma", "wav", "ogg", "aac"
        )

        private val ARCHIVE_EXTENSIONS = setOf(
            "zip", "7z", "rar", "tar", "jar", "bz2", "dmg", "iso", "gz", "z"
        )

        private val OFFICE_EXTENSIONS = setOf(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx"
        )

        private val OPEN_DOCUMENT_EXTENSIONS = setOf(
            "odt", "ods", "odp"
        )

        private val WEB_EXTENSIONS = setOf(
            "htm", "html", "js", "css"
        )

        private val JUNK_EXTENSIONS = setOf(
            "log", "xlog", "qlog", "tlog",
            "temp", "tmp", "cache",
            "lock", "lck", "hprof", "download"
        )

        /**
         * Overlaps the office, web and pdf entries, so one extension can belong to several of
         * these sets.
         */
        private val TEXT_EXTENSIONS = setOf(
            "pdf", "js", "css", "json", "xml", "md", "lua", "java", "kt",
            "py", "go", "htm", "html", "rtf", "cvs", "doc", "docx", "xls", "xlsx", "ppt", "pptx",
            TXT_SUFFIX
        )

        /**
         * Each getter returns the shared companion set itself, typed as a read-only Set.
         */
        val apkExtensions: Set<String>
            get() = APK_EXTENSIONS

        val audioExtensions: Set<String>
            get() = AUDIO_EXTENSIONS

        val archiveExtensions: Set<String>
            get() = ARCHIVE_EXTENSIONS

        val textExtensions: Set<String>
            get() = TEXT_EXTENSIONS

        val imageExtensions: Set<String>
            get() = IMAGE_EXTENSIONS

        val junkExtensions: Set<String>
            get() = JUNK_EXTENSIONS

        val openDocExtensions: Set<String>
            get() = OPEN_DOCUMENT_EXTENSIONS

        val officeExtensions: Set<String>
            get() = OFFICE_EXTENSIONS

        val videoExtensions: Set<String>
            get() = VIDEO_EXTENSIONS

        val webExtensions: Set<String>
            get() = WEB_EXTENSIONS

        /**
         * Runs on a pool thread. It walks down one chain of first subdirectories, queueing their
         * siblings, and after each leaf it takes another queued path until pollNextDir returns
         * null or the walk is cancelled.
         */
        private fun scanDirectory(path: String, visit: FastVisit) {
            var current: String? = path
            val localDirs = ArrayList<String>(64)
            val localFiles = ArrayList<File>(128)

            val sp = CoreApplication.getApplication()
            var localFileSize: Long = 0
            while (current != null && !TextUtils.isEmpty(current) && !visit.cancelled) {
                if (visit.cancelToken?.isCancelled == true) return
                // Only localDirs is reset for each directory; localFiles and localFileSize keep
                // growing down the chain of first subdirectories and are flushed together when a
                // leaf is reached.
                localDirs.clear()
                var currentChild: String? = null
                // Cleared by the first non-null entry, so a directory is empty only when listing
                // it produced nothing.
                var emptyDir = true
                var fail = false
                if (!visit.useStreamApi) {//通过 File 列表遍历
                    for (file in FileUtil2.listFilesByPath(current, false)) {
                        if (file == null) {
                            continue
                        }
                        if(emptyDir)emptyDir=false
                        if (file.isDirectory) {
                            if (currentChild == null) {
                                currentChild = file.getAbsolutePath()
                            } else {
                                localDirs.add(file.getAbsolutePath())
                            }
                        } else {
                            visit.updateLastModified(file.lastModified())
                            localFileSize += file.length()
                            localFiles.add(file)
                        }
                    }
                }
                else{//通过 java.nio 的 DirectoryStream 遍历，权限被拒绝时记录日志
                    var stream: DirectoryStream<Path>? = null
                    try {
                        if (VersionUtils.isScopedStorage() && sp != null) {
                            // On scoped storage, paths under the Android data or obb directory are
                            // rewritten with addZeroWidthSpace before listing, and only when the
                            // matching CoreApplication flag is set.
                            if ((sp.hasLoopH0leAndroidData && current.startsWith(sp.androidDataPath)) ||
                                (sp.hasLoopH0leAndroidObb && current.startsWith(sp.androidObbPath))) {
                                // The rewritten path replaces current, so it is also the path that
                                // dirEmpty and collectFiles receive and that child paths are built
                                // from.
                                current = FileUtil2.addZeroWidthSpace(current)
                            }
                        }
                        // Listing can stop partway on an error; entries already read stay in the
                        // local buffers.
                        stream = Files.newDirectoryStream(Paths.get(current))
                        for (entry in stream) {
                            val file = entry.toFile()
                            if (file == null) {
                                continue
                            }
                            if(emptyDir)emptyDir=false
                            if (file.isDirectory) {
                                // The first subdirectory seen is kept for this thread to continue
                                // into, and any later ones go to localDirs for other threads.
                                if (currentChild == null) {
                                    currentChild = file.getAbsolutePath()
                                } else {
                                    localDirs.add(file.getAbsolutePath())
                                }
                            } else {
                                visit.updateLastModified(file.lastModified())
                                localFileSize += file.length()
                                localFiles.add(file)
                            }
                        }
                    } catch (e: AccessDeniedException) {
                        Log.e(TAG, "Denied:" + current)
                        // A failed listing sets fail, which stops the directory from being
                        // recorded as empty even if no entry was read.
                        fail = true
                    } catch (e: IOException) {
                        e.printStackTrace()
                        fail = true
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        fail = true
                    } finally {
                        // Closes the stream on both the success and the failure path.
                        StreamCloser.closeQuietly(stream)
                    }
                }
                // Asserting non-null here smart-casts current to String for the rest of the
                // iteration.
                current!!
                if (emptyDir && !fail) {
                    visit.dirEmpty.add(current)
                }
                // A leaf, or a directory that failed to list, ends the chain: the buffered files
                // are flushed, the buffers reset, and the thread moves on to the next queued
                // directory.
                if (currentChild == null) {
                    visit.collectFiles(localFiles, localFileSize,current)
                    localFiles.clear()
                    localFileSize = 0
                    current = visit.pollNextDir()
                    continue
                } else {
                    // The followed child is recorded here because it never passes through
                    // dirQueue.
                    visit.dirInThread.add(currentChild)
                }
                // 第一个子目录由当前线程继续扫描，其余子目录加入队列
                if (!localDirs.isEmpty()) {
                    // Only needed when there were two or more subdirectories, because the first
                    // one is already being followed by this thread.
                    visit.enqueueDirs(currentChild, localDirs,current)
                }
                // Descending here keeps one thread on one branch without going through the queue
                // or the pool.
                current = currentChild
            }
        }
    }
    /**
     * Core and maximum size are both THREAD_COUNT with an unbounded work queue, so tasks beyond
     * the thread count wait in the queue rather than starting extra threads.
     */
    private val executor  = ThreadPoolExecutor(
        THREAD_COUNT,
        THREAD_COUNT,
        0L,
        TimeUnit.MILLISECONDS,
        LinkedBlockingQueue<Runnable>(),
        NamedThreadFactory(10, "FastVisit-")
    )
    /**
     * Counts submitted scans that have not yet ended, including those still waiting in the pool
     * queue, so the finish waits do not rely on activeCount alone.
     */
    private val runningScans = AtomicInteger()
    /**
     * One list per batch: rootFiles first, then a copy of each batch that collectFiles kept;
     * allFiles flattens them in this order.
     */
    private val fileGroups = ArrayList<ArrayList<File>>()
    /**
     * Keys are root directories with a trailing slash, and values collect the files found beneath
     * them when calcDir is set.
     */
    private val dirFileMap = HashMap<String,MutableList<File>>()
    private val lock = ReentrantLock()
    /**
     * Scanning threads append to it concurrently, hence the synchronized wrapper.
     */
    private val dirInThread = Collections.synchronizedList(ArrayList<String>(1024))
    /**
     * Guarded by queueLock; holds root directories and every queued sibling subdirectory.
     */
    private val dirQueue = ArrayList<String>(2048)
    /**
     * Cancelled by cancel(); each scan loop returns as soon as it sees the token cancelled.
     */
    var cancelToken:CancelToken?=CancelToken()
    /**
     * Directories whose listing succeeded but returned no entry.
     */
    private val dirEmpty = Collections.synchronizedList(ArrayList<String>(1024))
    /**
     * Root paths that are regular files; walk records them directly and never sends them to a
     * scan.
     */
    private val rootFiles:ArrayList<File>
    /**
     * Guards dirQueue, dirIndex and the scheduling of the finish step.
     */
    private val queueLock = ReentrantLock()
    init {
        rootFiles= ArrayList()
    }

    /**
     * Empty when no group exists; after a walk rootFiles is always a group, so the emptiness check
     * falls to buildSummary.
     */
    val summary:String
    get() {
       return if(fileGroups.isEmpty()) "" else buildSummary(allFiles)
    }
    /**
     * Builds a new flat list on every access, so each call walks all groups again.
     */
    val allFiles: List<File>
        get()=if(useStreamApi)fileGroups.stream().flatMap {
        it.stream() }.collect(Collectors.toList()) else mutableListOf<File>().apply{ fileGroups.forEach{list-> this.addAll(list)} }
    /**
     * Groups files by extension, sums their sizes, then writes one line for each of the 30 largest
     * groups followed by the time the summary took in milliseconds.
     */
    fun buildSummary(allFileList:List<File>):String {
        val list: List<KindFile>
        val start = System.currentTimeMillis()
        val kindMap:MutableMap<String,KindFile> = HashMap(1024)
        if(allFileList.isEmpty()){
            return ""
        }
        // Holds the same lock as collectFiles, so scans that are flushing batches wait while
        // grouping runs.
        lock.lock()
        var total: Long = 0
        for (file in allFileList){
            val suffix = FileUtil2.getExtensionOf(file.name)
            val size = file.length()
            total+=size
            // Files with no extension, or one of 10 or more characters, count toward total but
            // belong to no group, so the listed percentages can add up to less than 100.
            if (!TextUtils.isEmpty(suffix) && suffix.length<10) {
                if(kindMap.containsKey(suffix)){
                    val kindFile = kindMap[suffix]
                    if (kindFile != null) {
                        kindFile.list.add(file)
                        kindFile.num += 1L
                        kindFile.size += size
                    }
                }
                else {
                    val files = ArrayList<File>(1024)
                    files.add(file)
                    kindMap[suffix] = KindFile(suffix,1L,size, files)
                }

            }
        }
        lock.unlock()

        // Prevents division by zero when every file is empty: each rate is then 0 divided by 1,
        // printed as 0.
        if(total<1) total = 1L
        // Largest byte total first, so the loop below keeps the 30 biggest extensions.
        list = kindMap.values.sortedWith({o1, o2 -> o2.size.compareTo(o1.size) })
        val buffer = StringBuilder()
        val format_space = "%-10s";
        for (index in 0 until 30) {
            if(index<list.size){
                val kindFile = list.get(index)
                // For example, 250 bytes of jpg out of 1000 bytes in total gives 25.0, printed as
                // 25.
                val rate = (kindFile.size * 100.0) / total
                val percent = formatPercent(rate)
                val size = kindFile.size.formatByteSizeWithCount()
                val customKind =String.format(format_space,kindFile.suffix)
                val customSize =String.format("%1$10s",size)
                // Each line is a dot, the extension left-aligned in 10 characters, two spaces, the
                // size right-aligned in 10 characters, two spaces and the percentage.
                buffer.append(".").append(customKind,"  ", customSize,"  ")
                        .append(percent)
                        .append("%\n")
            }
        }
        kindMap.clear()
        return buffer.append("\n\n").append(System.currentTimeMillis() - start).append(" ms").toString()
    }
    private val useStreamApi = true
    /**
     * Called from every scanning thread for each file; the lock keeps the stored maximum from
     * losing a newer value to a concurrent update.
     */
    private fun updateLastModified(lm: Long) {
        lock.lock()
        try {
            if (lm > lastModifiedTime) lastModifiedTime = lm
        } finally {
            lock.unlock()
        }
    }
    /**
     * FLOOR truncates to at most two decimals, so 12.349 becomes 12.34 and 50.0 becomes 50.
     */
    private fun formatPercent(number: Double): String {
        val df = DecimalFormat("0.##")
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number)
    }

    /**
     * Sets the flags first so that scan loops and collectFiles stop, then shuts the pool down
     * under queueLock so no enqueueDirs call can submit new work during shutdown.
     */
    fun cancel() {
        cancelled = true
        cancelToken?.cancel()
        queueLock.lock();
        cancelled = true
        fileGroups.clear()
        try {
            // shutdownNow interrupts pool threads; a sleeping finishWalk catches the interrupt and
            // keeps waiting, but it no longer waits on runningScans and then skips its report
            // because cancelled is set.
            executor.shutdownNow()
            System.gc()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        queueLock.unlock();
    }

    /**
     * 从目录队列中取出下一个待扫描目录；队列已空时安排结束处理
     */
    fun pollNextDir(): String? {
        queueLock.lock();
        try {
            // With three entries and dirIndex at 3, this returns null, and the first caller to see
            // that schedules the finish.
            val path = if(dirIndex<dirQueue.size)dirQueue[dirIndex++] else null
            // Finishing is scheduled when the queue is drained. The scheduled flag makes this
            // happen at most once.
            if (path == null) {
                scheduleFinish()
            }
            return path
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            queueLock.unlock();
        }
        return null
    }
    /**
     * Runs on scanning threads with a leaf directory's buffered files; par is that leaf path. It
     * updates the totals, places the files, notifies visitListener and then throttles onProgress.
     */
    fun collectFiles(localFiles:ArrayList<File>, localFileSize:Long,par:String) {
        if (!cancelled && !localFiles.isEmpty()) {
            lock.lock();
            fileCount+=localFiles.size
            val path: String? = localFiles[0].absolutePath
            try {
                totalFileSize += localFileSize
                var flag_dirFileMap = false
                if (calcDir) {
                    val temps: MutableList<String> = ArrayList()
                    for (key in dirFileMap.keys) {
                        // Matching with a trailing slash keeps /sdcard2 from falling under the
                        // root /sdcard/: "/sdcard2/" does not start with "/sdcard/", while
                        // "/sdcard/DCIM/" does.
                        if ("$par/".startsWith(key)) {
                            temps.add(key)
                        }
                    }
                    if (temps.isNotEmpty()) {
                        // When roots are nested, several keys can match, and the first one in
                        // HashMap iteration order receives the files.
                        val findedKey = temps[0]
                        val list = dirFileMap[findedKey]
                        list?.addAll(localFiles)
                        flag_dirFileMap = true
                    }
                }
                // A copy is needed because the caller clears localFiles after this returns; files
                // already placed in dirFileMap are not added here, so allFiles leaves them out.
                if (this.walkReturnFiles && !flag_dirFileMap){//如果返回模式是返回所有的扫描文件，那么完成对文件的封装分组
                    fileGroups.add(ArrayList(localFiles))
                }
                visitListener?.onFilesFound(localFiles,totalFileSize,fileCount)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                lock.unlock()
            }
            if (walkListener != null) {
                val now = System.currentTimeMillis()
                // lastReportTime is read and written outside the lock, so the 100 ms spacing
                // between reports is only approximate across threads.
                if (now - lastReportTime > 100L) {
                    walkListener?.onProgress(path, pendingDirCount + dirInThread.size,fileCount,totalFileSize)
                    lastReportTime = now
                }
            }
        }
    }

    /**
     * Appends the extra subdirectories and starts as many of them as there are idle pool threads;
     * the rest stay queued for pollNextDir.
     */
    fun enqueueDirs(parentPath: String?, pendingDirs:ArrayList<String>?,par:String) {
        queueLock.lock();
        try {
            if (pendingDirs != null) {
                dirQueue.addAll(pendingDirs)
                // Stays equal to the queue length, which only grows during a walk.
                pendingDirCount = dirQueue.size
                var started = 0
                // activeCount is an estimate, and it also counts a waiting finishWalk, which
                // occupies a pool thread while it sleeps.
                val activeCount = executor.activeCount
                val hasIdle = activeCount < THREAD_COUNT
                if (hasIdle) {
                    val freeSlots: Int = THREAD_COUNT - activeCount
                    // Advancing dirIndex for each submitted path keeps pollNextDir from handing
                    // the same path to a second thread.
                    while (dirIndex<dirQueue.size && started < freeSlots) {
                        val path = dirQueue[dirIndex]
                        submitScan(path)
                        dirIndex++
                        started++
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            queueLock.unlock();
        }
    }
    /**
     * Both callers hold queueLock, so checking and setting the flag cannot interleave between
     * them.
     */
    private fun scheduleFinish() {
        if (!scheduled) {
            scheduled = true
            executor.execute { this.finishWalk() }
        }
    }

    /**
     * Runs on a pool thread in async mode. After waiting, it reports to walkListener and then to
     * visitListener unless the walk was cancelled, and finally shuts the pool down.
     */
    private fun finishWalk() {
        // finishWalk itself runs on a pool thread, so it waits until it is the only active one
        // and no submitted scan is left.
        while (executor.activeCount > 1 || (runningScans.get() > 0 && !cancelled)) {
            try {
                Thread.sleep(SLEEP_MS)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        // Set before the report, including when the walk was cancelled.
        finished = true
        val cost = System.currentTimeMillis() - startTime
        lock.lock();
        try {
            // A cancelled walk sends no final report to either listener.
            if (!cancelled) {
                walkListener?.onWalkFinished(
                    allFiles,
                    dirFileMap,
                    dirQueue,
                    dirInThread,
                    dirEmpty,
                    totalFileSize,
                    lastModifiedTime,
                    cost
                )
                visitListener?.onWalkDone(
                    dirQueue,
                    dirInThread,
                    dirEmpty,
                    totalFileSize,
                    lastModifiedTime,
                    cost
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
        // Graceful shutdown: tasks already running or queued may finish, but no new task is
        // accepted.
        executor.shutdown()
    }

    /**
     * The counter is raised before execute, so a finish check that runs before the task starts
     * still sees the scan as pending.
     */
    private fun submitScan(dir: String) {
        runningScans.incrementAndGet()
        executor.execute {
            try {
                scanDirectory(dir,this@FastVisit)
            } finally {
                runningScans.decrementAndGet()
            }
        }
    }

    /**
     * Resets the counters, records root files, queues and starts the root directories, then
     * finishes in one of three ways: at once when no root is a directory, through finishWalk in
     * async mode, or by polling on the calling thread when sync is true.
     */
    @Synchronized
    fun walk(sync:Boolean=false) {
        // With sync true, scheduled starts as true, so scheduleFinish does nothing and this thread
        // owns the finish.
        scheduled = sync
        pendingDirCount = 0
        finished = false
        totalFileSize = 0
        lastModifiedTime = 0
        fileCount = 0
        startTime = System.currentTimeMillis()
        dirIndex = 0
        if (!dirQueue.isEmpty()) {
            dirQueue.clear()
        }
        // First pass: file roots are counted here directly, and directory roots only create their
        // dirFileMap entry, which happens only when calcDir is set.
        for (path in paths) {
            if (FileUtil2.fileExists(path)) {
                val file = File(path)
                if (file.isFile) {
                    rootFiles.add(file)
                    val lastModified = file.lastModified()
                    if (lastModified > lastModifiedTime) {
                        lastModifiedTime = lastModified
                    }
                    totalFileSize += file.length()
                } else if(file.isDirectory&&calcDir){
                    var p = file.absolutePath
                    // The trailing slash is what the prefix match in collectFiles relies on.
                    if(!p.endsWith("/"))
                        p = "$p/"
                    dirFileMap[p] = ArrayList<File>(1024)
                }
            }
        }

        // Root files always form the first group, even when walkReturnFiles is false.
        fileGroups.add(rootFiles)
        fileCount = rootFiles.size
        visitListener?.onFilesFound(rootFiles,totalFileSize,fileCount)
        queueLock.lock();
        var schedule = sync
        try {
            var started = 0
            for (path in paths) {
                if (FileUtil2.fileExists(path)) {
                    if (File(path).isDirectory) {
                        dirQueue.add(path)
                        pendingDirCount = dirQueue.size
                        // At most THREAD_COUNT roots are started here; later roots stay in
                        // dirQueue until a scan thread polls them.
                        if (started < THREAD_COUNT) {
                            submitScan(path)
                            dirIndex++
                            started++
                        }
                    }
                }
            }
            // No root is a directory, so nothing was submitted; both listeners are told at once on
            // this thread and the pool is shut down.
            if (pendingDirCount<1){
                try {
                    val cost = System.currentTimeMillis() - startTime
                    walkListener?.onWalkFinished(
                        allFiles,
                        dirFileMap,
                        dirQueue,
                        dirInThread,
                        dirEmpty,
                        totalFileSize,
                        lastModifiedTime,
                        cost
                    )
                    visitListener?.onWalkDone(
                        dirQueue,
                        dirInThread,
                        dirEmpty,
                        totalFileSize,
                        lastModifiedTime,
                        cost
                    )
                    executor.shutdown()
                    return
                } catch (e: Exception) {
                    // A listener threw, so the polling below is skipped and this walk sends no
                    // further report.
                    schedule = false
                    e.printStackTrace()
                }
            }else if(pendingDirCount<THREAD_COUNT){
                scheduleFinish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            queueLock.unlock();
        }
        if (schedule) {
            // Polls every 80 ms until no pool thread is busy and no submitted scan is left, then
            // reports on the calling thread.
            while (executor.activeCount > 0 || (runningScans.get() > 0 && !cancelled)) {
                try {
                    Thread.sleep(SLEEP_MS)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            // In sync mode the report below is sent on the calling thread under queueLock, after
            // the pool has been shut down.
            finished = true
            val cost = System.currentTimeMillis() - startTime
            queueLock.lock();
            try {
                executor.shutdown()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                if (!cancelled) {
                    walkListener?.onWalkFinished(
                        allFiles,
                        dirFileMap,
                        dirQueue,
                        dirInThread,
                        dirEmpty,
                        totalFileSize,
                        lastModifiedTime,
                        cost
                    )
                    visitListener?.onWalkDone(
                        dirQueue,
                        dirInThread,
                        dirEmpty,
                        totalFileSize,
                        lastModifiedTime,
                        cost
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                queueLock.unlock();
            }
        }
    }
}
