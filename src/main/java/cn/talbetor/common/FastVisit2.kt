/*
 * Walks one or more starting paths in parallel on a fixed thread pool and collects every regular
 * file it finds, along with the empty directories, the total byte size and the newest modification
 * time, then reports them through WalkListener and VisitListener. startWalk records paths that are
 * plain files, queues the directory roots and submits up to THREAD_COUNT of them. Each worker runs
 * scanDirectory, which keeps descending into the first subdirectory it meets and hands the other
 * subdirectories to finishDir, which submits them while pool threads are idle. When a worker's
 * chain ends it takes more work from pollDir, and once the queue is drained scheduleFinish starts
 * a task that waits for the other workers before delivering results. lock guards the collected
 * files, dirFileMap and counters; queueLock guards dirQueue and nextDirIndex.
 */
package cn.talbetor.common

import android.text.TextUtils
import android.util.Log
import app.copy.CoreApplication
import app.copy.FileUtil2
import app.format.formatByteSize
import app.task.CancelToken
import app.io.IoUtil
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
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import java.util.stream.Collectors

/**
 * 输入 文件夹
 * ==========
 * 输出：所有文件的List / 所有文件夹的List...
 *
 */
class FastVisit2(
    private val paths: List<String>,
    var walkListener: WalkListener?,
    var calcDir: Boolean
) {

    companion object {
        private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
        private val THREAD_COUNT = threadCount()
        /**
         * Pool size: 8 cores give 8 * 1.5 = 12 threads, 3 cores give 4 (4.5 truncated), and 1 or 2
         * cores fall back to 3.
         */
        private fun threadCount(): Int {
            if (CPU_COUNT > 2) {
                return (CPU_COUNT * 1.5).toInt()
            } else {
                return 3
            }
        }
        /**
         * Polling interval of the wait loops in scheduleFinish and in a synchronous startWalk.
         */
        private const val SLEEP_MILLIS : Long= 80

        private const val TAG = "FastVisit"
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3
        const val TYPE_4 = 4
        const val TYPE_5 = 5
        const val TYPE_6 = 6
        const val TYPE_7 = 7
        const val TYPE_8 = 8
        const val TYPE_9 = 9
        const val TYPE_10 = 10
        const val TYPE_11 = 11
        const val TYPE_12 = 12
        const val TYPE_13 = 13
        const val TYPE_14 = 14
        const val TYPE_15 = 15
        const val TYPE_16 = 16
        const val TYPE_17 = 17

        const val CODE_100 = 100
        const val CODE_101 = 101

        const val CODE_300 = 300
        const val CODE_301 = 301
        const val CODE_302 = 302
        const val CODE_303 = 303
        const val CODE_304 = 304

        const val CODE_310 = 310
        const val CODE_311 = 311
        const val CODE_312 = 312


        const val EXT_PDF = "pdf"
        const val EXT_APK = "apk"
        const val EXT_TXT = "txt"


        val APK_EXTENSIONS = setOf("apk")


        /**
         * Extension sets hold bare lowercase suffixes without a dot; a suffix can sit in more than
         * one set, e.g. "pdf", "html" and "docx" also appear in TEXT_EXTENSIONS.
         */
        val IMAGE_EXTENSIONS: Set<String> = setOf(
            "jpg", "png", "gif", "webp", "psd", "ico",
            "svg", "tif", "tiff","avif","heic"
        )

        val VIDEO_EXTENSIONS: Set<String> = setOf(

            "mp4","mkv", "flv", "3gp",
            "mov", "webm", "ts",
            "rmvb","mpg","avi","wmv"
        )

        val AUDIO_EXTENSIONS: Set<String> = setOf(
            "m4a",
            "mp3",
            "ape",
            "flac",
            "wma",
            "wav",
            "ogg","aac"
        )

        val ARCHIVE_EXTENSIONS = setOf(
            "zip",
            "7z",
            "rar",
            "tar",
            "jar",
            "bz2",
            "dmg",
            "iso","gz","z"
        )

        val OFFICE_EXTENSIONS = setOf(
            "doc",
            "docx",
            "xls",
            "xlsx",
            "ppt",
            "pptx"
        )

        val OPEN_OFFICE_EXTENSIONS = setOf(
            "odt",
            "ods",
            "odp"
        )

        val WEB_EXTENSIONS = setOf(
            "htm","html", "js", "css"
        )

        val TEMP_EXTENSIONS: Set<String> = setOf(

            "log", "xlog","qlog","tlog","temp", "tmp", "cache", "lock","lck", "hprof", "download"
        )

        val TEXT_EXTENSIONS = setOf(
            "pdf",
            "js",
            "css",
            "json",
            "xml",
            "md",
            "lua",
            "java",
            "kt",
            "py",
            "go",


            "htm","html",


            "rtf",
            "cvs",



            "doc","docx",
            "xls","xlsx",
            "ppt","pptx",

            "txt"
        )


    }

    /**
     * Per-extension aggregate built by buildSummary: num counts the files, size sums their lengths
     * and list keeps the File objects.
     */
    data class KindFile(
        val suffix: String, var num: Long,
        var size: Long, var list: ArrayList<File>
    )

    /**
     * Set to the dirQueue size after every append; the queue is never shrunk during a walk, so
     * this is the number of directories ever queued, and progress reports add dirInThread.size to
     * it.
     */
    private var dirTotal = 0

    private var totalSize: Long = 0
    private var latestModified: Long = 0
    private var fileCount = 0
    private var stopped = false
    /**
     * Time of the last onProgress call; addFiles only reports again once more than 100 ms have
     * passed.
     */
    private var lastCallbackTime: Long = 0
    private var visitListener: VisitListener? = null
    /**
     * Makes scheduleFinish submit its task at most once per walk; startWalk sets it to the sync
     * flag, so a synchronous walk never schedules that task and the calling thread delivers
     * results itself.
     */
    private var workerStarted = false
    private var finished = false

    private var startTime: Long = 0

    /**
     * Next dirQueue entry not yet handed to a worker; entries before it were submitted or polled,
     * so the walk only advances this index and removes nothing.
     */
    private var nextDirIndex = 0
    /**
     * Core and maximum size are equal and the queue is unbounded, so execute queues extra tasks
     * instead of rejecting them until the pool is shut down.
     */
    private val executor = ThreadPoolExecutor(
        THREAD_COUNT,
        THREAD_COUNT,
        0,
        TimeUnit.MILLISECONDS, // 时间单位为毫秒
        LinkedBlockingQueue<Runnable>(),
        NamedThreadFactory(10, "$TAG-")
    )


    /**
     * Every list that getAllFiles merges: files first, then one list per calcDir root in the order
     * startWalk added them.
     */
    private val fileLists: ArrayList<ArrayList<File>> =
        ArrayList<ArrayList<File>>()

    /**
     * Holds the plain-file paths passed to startWalk and every scanned file that no dirFileMap
     * root claims.
     */
    private val files = ArrayList<File>(1024 * 10).also { fileLists.add(it) }
    /**
     * Keys are root directory paths ending in "/", filled in startWalk before any worker starts,
     * so addFiles only appends to existing values.
     */
    private val dirFileMap: HashMap<String, MutableList<File>> = HashMap()
    private val lock = ReentrantLock()
    /**
     * Each directory a worker went into directly as its first subdirectory instead of queuing it;
     * workers add to it concurrently.
     */
    private val dirInThread =
        Collections.synchronizedList(ArrayList<String>(1024))
    private val dirQueue = ArrayList<String>(2048)


    private var cancelSignal: CancelToken? = CancelToken()

    /**
     * Directories whose listing succeeded and returned no entries at all.
     */
    private val emptyDirs =
        Collections.synchronizedList(ArrayList<String>(1024))

    private val rootFiles = ArrayList<File>()

    private val queueLock = ReentrantLock()
    /**
     * Counts scan tasks that were submitted but have not finished. It is raised before execute and
     * lowered in a finally block, so it also covers tasks still waiting in the executor queue,
     * which activeCount does not count.
     */
    private val pendingScans = AtomicInteger(0)
    /**
     * Chooses between a NIO directory stream and FileUtil2.listFilesByPath in scanDirectory, and
     * between a stream and a loop in getAllFiles.
     */
    private val useNioStream = true




    /**
     * 文件后缀分布统计
     */
    fun buildSummary(): String {
        val ms = System.currentTimeMillis()
        val fileMap = HashMap<String, KindFile>(1024)
        // Held while iterating so workers cannot append to files or dirFileMap mid-read;
        // file.length() is called for every file while the lock is held.
        lock.lock()
        var totalSize: Long = 0
        for (file in files + dirFileMap.values.flatten()) {
            val name = file.getName()
            val ext = FileUtil2.getExtensionOf(name)
            val length = file.length()
            totalSize += length
            // Files with no extension or one of 10 or more characters are left out of the table,
            // but their length is already in totalSize, so the percentages are shares of all
            // files.
            if (TextUtils.isEmpty(ext) || ext.length >= 10) {
                continue
            }
            if (fileMap.containsKey(ext)) {
                val kf = fileMap[ext]
                kf?.apply {
                    this.list.add(file)
                    this.num++
                    this.size += length
                }
            } else {
                val kf = KindFile(ext, 1, length, ArrayList<File>(1024).apply {
                    this.add(file)
                })
                fileMap[ext] = kf
            }
        }
        lock.unlock()

        // Prevents division by zero when every file is empty or nothing was found.
        if (totalSize < 1) totalSize = 1
        val sorted = fileMap.values.sortedByDescending { it.size }
        val sb = StringBuilder()
        // At most the 30 extensions with the largest total size, each written as ".", a
        // left-padded 10-character suffix, a right-aligned 10-character size and a percent, e.g.
        // 250 bytes of 1000 gives "25%".
        for (i in 0 until 30) {
            if (i >= sorted.size) break
            val kf = sorted[i]
            val percent = formatPercent((kf.size * 100.toDouble()) / totalSize)
            val suffix = String.format("%-10s", kf.suffix)
            val totalSize = String.format("%1\$10s", kf.size.formatByteSize())
            sb.append(".")
            sb.append(
                suffix, "  ", totalSize, "  "
            )
            sb.append(percent)
            sb.append("%\n")
        }

        fileMap.clear()
        sb.append("\n\n")
        sb.append(System.currentTimeMillis() - ms).append(" ms")
        return sb.toString()
    }

    /**
     * 取消扫描
     */
    fun cancel() {
        // Set before taking queueLock so running workers and addFiles stop at their next check
        // without waiting for the lock.
        stopped = true
        cancelSignal?.cancel()
        queueLock.lock()
        stopped = true
        try {
            // Interrupts running scans and drops queued ones; a dropped task never decrements
            // pendingScans, and the wait loops still exit because they test pendingScans only
            // while stopped is false.
            executor.shutdownNow()
            System.gc()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        queueLock.unlock()
    }


    /**
     * 合并所有文件列表
     */
    fun getAllFiles(): List<File> {
        // Builds a new list of files followed by each calcDir root list.
        if (useNioStream) {
            return fileLists.stream()
                .flatMap { it.stream() }
                .collect(Collectors.toList())
        } else {
            val result = ArrayList<File>()
            for (al in fileLists) {
                result.addAll(al)
            }
            return result
        }
    }

    /**
     * Scans a chain of directories on one thread. Files are gathered across iterations and flushed
     * to addFiles only when a directory without subdirectories is reached. For example, if /r/a
     * holds x.txt and the subdirectories b and c, the first pass keeps x.txt, continues into b and
     * queues c. If b holds only y.txt, the second pass flushes both files with par /r/a/b and then
     * asks pollDir for the next directory.
     */
    @Throws(IOException::class)
    private fun scanDirectory(startDir: String, fv: FastVisit2) {
        val dirs = ArrayList<String>(64)
        val files = ArrayList<File>(128)
        val app = CoreApplication.getApplication()
        var fileSize: Long = 0
        // 当前循环处理的目录
        var handlingDir: String? = startDir
        var denied = false
        var otherException: Throwable? = null
        var firstDirectory: String? = null
        var notContainsSubDir = true
        var directoryStream: DirectoryStream<Path>? = null
        var file: File?
        var lastModified: Long

        // 循环处理整个文件夹
        while (handlingDir != null && !TextUtils.isEmpty(handlingDir)) {
            // Checked once per directory, so a cancel takes effect between listings.
            if (fv.stopped) return
            val cs = fv.cancelSignal
            if (cs?.isCancelled() == true) return
            // Per-directory state is reset here, while files and fileSize carry over until the
            // next flush.
            firstDirectory = null
            denied = false
            otherException = null
            dirs.clear()

            // Cleared on the first entry of any kind, so only directories that list nothing at all
            // count as empty.
            notContainsSubDir = true

            // 处理文件夹内容
            if (fv.useNioStream) {
                try {
                    var refreshPath = false
                    // Under scoped storage, paths under the app's Android/data or Android/obb
                    // paths are swapped for FileUtil2.addZeroWidthSpace before listing, when the app
                    // flags them.
                    if (VersionUtils.isScopedStorage()) {
                        if (app != null) {
                            if (app.hasLoopH0leAndroidData) {
                                if (handlingDir.startsWith(app.androidDataPath)) {
                                    refreshPath = true
                                }
                            }
                            // 需要重新获取path
                            if (!refreshPath && app.hasLoopH0leAndroidObb) {
                                if (handlingDir.startsWith(app.androidObbPath)) {
                                    refreshPath = true
                                }
                            }

                            if (refreshPath) {
                                // 重新获取路径
                                handlingDir = FileUtil2.addZeroWidthSpace(handlingDir)
                            }
                        }
                    }
                    // The stream is kept in directoryStream so the finally block closes it after
                    // both a full iteration and an exception.
                    val stream = Files.newDirectoryStream(Paths.get(handlingDir))
                    directoryStream = stream
                    for (a in stream) {
                        file = a.toFile()
                        if (file != null) {
                            if (notContainsSubDir) {
                                notContainsSubDir = false
                            }
                            if (file.isDirectory()) {
                                if (firstDirectory == null) {
                                    firstDirectory = file.absolutePath
                                    // 本文件夹内第一个文件夹直接丢给自己的线程，不放这个线程全部处理完毕之后
                                    // 再添加
                                    continue
                                }
                                dirs.add(file.absolutePath)
                            } else {
                                lastModified = file.lastModified()
                                // latestModified is shared by all workers, so the compare and
                                // update happen under lock.
                                fv.lock.lock()
                                if (lastModified > fv.latestModified) {
                                    fv.latestModified = lastModified
                                }
                                fv.lock.unlock()
                                fileSize += file.length()
                                files.add(file)
                            }
                        }
                    }
                } catch (ade: AccessDeniedException) {
                    denied = true
                    Log.e(TAG, "Denied:$handlingDir")
                } catch (e: IOException) {
                    otherException = e
                    e.printStackTrace()
                } catch (ex: Throwable) {
                    otherException = ex
                    ex.printStackTrace()
                } finally {
                    IoUtil.closeQuietly(directoryStream)
                }
            } else {
                for (item in FileUtil2.listFilesByPath(handlingDir, false)) {
                    file = item
                    if (file != null) {
                        if (notContainsSubDir) {
                            notContainsSubDir = false
                        }
                        if (file.isDirectory()) {
                            if (firstDirectory == null) {
                                firstDirectory = file.absolutePath
                                continue
                            }
                            dirs.add(file.absolutePath)
                        } else {
                            lastModified = file.lastModified()
                            if (lastModified > fv.latestModified) {
                                fv.latestModified = lastModified
                            }
                            fileSize += file.length()
                            files.add(file)
                        }
                    }
                }
            }

            // A listing that failed is never counted as empty.
            if (!denied && otherException == null && notContainsSubDir) {
                fv.emptyDirs.add(handlingDir)
            }

            // 处理完毕
            if (firstDirectory == null) {
                // 保存当前列表
                fv.addFiles(files, fileSize, handlingDir!!)
                // 清空缓存
                files.clear()
                fileSize = 0

                // 处理下一个目录
                handlingDir = fv.pollDir()
                continue
            } else {
                // 第一个子目录由本线程继续处理，记录到列表
                fv.dirInThread.add(firstDirectory)
                // Only the remaining siblings are queued; the first one continues on this thread
                // at the loop's end.
                if (!dirs.isEmpty()) {
                    // 这里加入新线程，属于队列操作，所以需要加锁处理
                    fv.finishDir(firstDirectory, dirs, handlingDir!!)
                }
            }

            // 下一个目录
            handlingDir = firstDirectory
        }
    }

    /**
     * Hands out the next queued directory under queueLock, or null once every entry has been
     * handed out.
     */
    private fun pollDir(): String? {
        queueLock.lock()
        var ret: String? = null
        try {
            if (nextDirIndex < dirQueue.size) {
                ret = dirQueue.get(nextDirIndex)
                nextDirIndex++
            }
            // Once nothing is left to hand out, the finisher task is scheduled; it waits for busy
            // threads. scheduleFinish ignores repeat calls.
            if (ret == null) {
                scheduleFinish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            queueLock.unlock()
        }
        return ret
    }

    /**
     * Floors to at most two decimals: 33.3333 gives "33.33", 99.999 gives "99.99", 50.0 gives
     * "50".
     */
    private fun formatPercent(number: Double): String {
        val df = DecimalFormat("0.##")
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number)
    }


    /**
     * Merges one flushed batch into the shared results under lock and updates the running count
     * and size. Empty batches return early, so files[0] is always present.
     */
    fun addFiles(files: ArrayList<File>?, fileSize: Long, par: String) {
        if (stopped) return
        if (files == null || files.isEmpty()) return
        lock.lock()
        fileCount += files.size
        // The first file's path is the label sent to onProgress.
        val path = files[0].absolutePath
        try {
            totalSize += fileSize
            // A "/" is appended to par so a root key such as "/sd/A/" matches batches from "/sd/A"
            // and "/sd/A/x" but not from "/sd/AB". When several roots match, the first in map
            // iteration order gets the batch, and batches matching no root go to files.
            if (calcDir) {
                // 归入所属的根目录
                val matches = ArrayList<String>()
                for (it in dirFileMap.keys) {
                    if ("$par/".startsWith(it)) {
                        matches.add(it)
                    }
                }
                if (matches.isNotEmpty()) {
                    val fl = dirFileMap[matches[0]]
                    fl?.addAll(files)
                } else {
                    this.files.addAll(files)
                }
            } else {
                this.files.addAll(files)
            }

            // Called while lock is held, with totals that already include this batch.
            visitListener?.onFilesFound(files, totalSize, fileCount)
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            lock.unlock()
        }
        // 进度回传
        walkListener?.apply {
            // Throttled: a batch arriving within 100 ms of the last report sends nothing, and
            // dirNum is dirInThread.size plus dirTotal.
            val ctm = System.currentTimeMillis()
            if (ctm - lastCallbackTime > 100) {
                this.onProgress(path, dirInThread.size + dirTotal, fileCount, totalSize)
                lastCallbackTime = ctm
            }
        }
    }


    /**
     * Appends a worker's sibling directories to the queue and submits queued entries for idle
     * threads only. For example, with 12 threads and 9 active, at most 3 entries are submitted and
     * nextDirIndex advances by that many, while the rest wait for pollDir.
     */
    fun finishDir(dirHandled: String, dirs: ArrayList<String>?, par: String) {
        queueLock.lock()
        try {
            if (dirs != null) {
                try {
                    dirQueue.addAll(dirs)
                    dirTotal = dirQueue.size
                    // 有空闲线程时提交排队的目录
                    val activeCount = executor.activeCount
                    if (activeCount < THREAD_COUNT) {
                        val needThreadNum = THREAD_COUNT - activeCount

                        var cread = 0
                        while (nextDirIndex < dirQueue.size) {
                            if (cread >= needThreadNum) {
                                break
                            }
                            val dir = dirQueue[nextDirIndex]
                            submitDir(dir)
                            nextDirIndex++
                            cread++
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } finally {
            queueLock.unlock()
        }
    }

    /**
     * The counter is raised before execute so the finish checks never see zero while this task
     * sits in the executor queue.
     */
    fun submitDir(dir: String) {
        pendingScans.incrementAndGet()
        executor.execute(
            Runnable {
                try {
                    scanDirectory(dir, this)
                } finally {
                    pendingScans.decrementAndGet()
                }
            }
        )
    }

    /**
     * 提交一个任务：等待其他扫描线程结束后回调结果
     */
    fun scheduleFinish() {
        // Its callers, pollDir and startWalk, hold queueLock, so the check and the set here do not
        // race.
        if (workerStarted) return
        workerStarted = true
        executor.execute(Runnable {
            // 当前线程本身也算在活动线程内
            while (executor.activeCount > 1 || (pendingScans.get() > 0 && !stopped)) {
                try {
                    Thread.sleep(SLEEP_MILLIS)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            finished = true
            val spent = System.currentTimeMillis() - startTime
            lock.lock()
            try {
                if (!stopped) {
                    walkListener?.onWalkFinished(
                        files, dirFileMap, dirQueue,
                        dirInThread, emptyDirs, totalSize, latestModified, spent
                    )
                    visitListener?.onVisitFinished(
                        dirQueue, dirInThread,
                        emptyDirs, totalSize, latestModified, spent
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                lock.unlock()
            }
            // Stops the pool from taking new tasks once results are out.
            executor.shutdown()
        })
    }

    fun setVisitListener(visitListener: VisitListener?) {
        this.visitListener = visitListener
    }


    /**
     * 开始遍历文件夹
     *  @param sync: 是否同步，true 时当前线程等待所有扫描线程结束后再回调结果
     */
    @Synchronized
    fun startWalk(sync: Boolean = false) {
        workerStarted = sync
        dirTotal = 0
        finished = false

        totalSize = 0
        latestModified = 0
        fileCount = 0

        startTime = System.currentTimeMillis()
        nextDirIndex = 0
        if (dirQueue.isNotEmpty()) dirQueue.clear()
        // 第一步，处理文件，文件夹开启新的线程
        // 检测当前可能是一个具体文件地址
        for (dir in paths) {
            // Plain files count toward size and latest time here; with calcDir, each directory
            // root gets a "/"-terminated key in dirFileMap and its list is registered in fileLists
            // for getAllFiles.
            if (FileUtil2.fileExists(dir)) {
                val fff = File(dir)
                if (fff.isFile) {
                    rootFiles.add(fff)
                    // 记录最近修改
                    val roM = fff.lastModified()
                    if (roM > latestModified) latestModified = roM
                    totalSize += fff.length()
                } else if (fff.isDirectory && calcDir) {
                    var pathRoot = fff.absolutePath
                    if (!pathRoot.endsWith("/")) {
                        pathRoot += "/"
                    }
                    // 预填充HashMap，防止并发时修改
                    val rootList = ArrayList<File>(1024)
                    dirFileMap[pathRoot] = rootList
                    fileLists.add(rootList)
                }
            }
        }

        files.addAll(rootFiles)
        fileCount = rootFiles.size
        // Root files are reported first, before any directory batch.
        visitListener?.onFilesFound(rootFiles, totalSize, fileCount)

        var effectiveDir = false

        queueLock.lock()
        try {
            // 扫描第一层文件夹，后续深度由每个线程自己处理
            // 所以后续加入线程池，需要加锁并发处理
            var initNum = 0
            // Every existing directory is queued, but only the first THREAD_COUNT are submitted
            // here; the rest are handed out later by pollDir.
            for (dir in paths) {
                if (FileUtil2.fileExists(dir) && File(dir).isDirectory) {
                    effectiveDir = true

                    dirQueue.add(dir)
                    dirTotal = dirQueue.size

                    if (initNum < THREAD_COUNT) {
                        submitDir(dir)
                        nextDirIndex += 1
                        initNum++
                    }
                }
            }
            // With no directory to scan, results are delivered at once on the calling thread, even
            // with sync, and the pool is shut down.
            if (dirTotal < 1) {
                try {
                    val spent = System.currentTimeMillis() - startTime
                    walkListener?.onWalkFinished(
                        files, dirFileMap, dirQueue, dirInThread, emptyDirs,
                        totalSize, latestModified, spent
                    )
                    visitListener?.onVisitFinished(
                        dirQueue, dirInThread, emptyDirs,
                        totalSize, latestModified, spent
                    )
                    executor.shutdown()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }

            // 开启的线程少于线程数时，提交结束检测任务
            if (dirTotal < THREAD_COUNT) {
                scheduleFinish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Makes a synchronous caller still wait for any workers that started before the
            // exception.
            effectiveDir = true
        } finally {
            queueLock.unlock()
        }


        if (sync && effectiveDir) {
            // 循环等待所有线程结束
            while (executor.activeCount > 0 || (pendingScans.get() > 0 && !stopped)) {
                try {
                    Thread.sleep(SLEEP_MILLIS)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            // 到达终点
            finished = true
            val spent = System.currentTimeMillis() - startTime
            // Results are delivered while holding queueLock, whereas the finishing task holds
            // lock.
            queueLock.lock()


            try {
                executor.shutdown()
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            try {
                if (!stopped) {
                    walkListener?.onWalkFinished(
                        files, dirFileMap, dirQueue,
                        dirInThread, emptyDirs, totalSize, latestModified, spent
                    )
                    visitListener?.onVisitFinished(
                        dirQueue, dirInThread,
                        emptyDirs, totalSize, latestModified, spent
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                queueLock.unlock()
            }
        }
    }


    /**
     * Callbacks run on the thread that finishes the walk: a pool thread, the sync caller, or the
     * startWalk caller when there are no directories. onWalkFinished receives the live
     * collections, not copies, with dirList being dirQueue and dirList2 being dirInThread.
     * onProgress receives the first file of a batch and dirInThread.size plus the queued directory
     * count.
     */
    interface WalkListener {
        /**
         * @param files : 扫描到的文件
         * @param dirFileMap : 根目录与其下文件的对应表
         * @param dirList : 目录列表
         * @param dirList2 : 线程中处理的目录列表
         * @param dirEmpty : 空文件夹
         */
        fun onWalkFinished(
            files: List<File>, dirFileMap: Map<String, List<File>>, dirList: List<String>,
            dirList2: List<String>, dirEmpty: List<String>,
            totalFileSize: Long, lastModified: Long, used: Long
        )

        /*
     * @param file  当前处理的文件路径
     * @param dirNum  目录数量
     * @param fileNum  更新扫描到的文件数量
     * @param fakeSize  更新扫描到的文件大小总长度
     */
        fun onProgress(file: String?, dirNum: Int, fileNum: Int, fakeSize: Long)

    }

    /**
     * onFilesFound is called once from startWalk with the root files, then for each batch in
     * addFiles while lock is held; the size and count are running totals, not per batch.
     */
    interface VisitListener {
        /**
         * @param fileNumForListener ：已经收集的文件数量
         */
        fun onFilesFound(files: List<File>, visitedFileSize: Long, fileNumForListener: Int)

        /**
         * 扫描完毕
         */
        fun onVisitFinished(
            dirList: List<String>, dirList2: List<String>,
            dirEmpty: List<String>, totalFileSize: Long, lastModified: Long, used: Long
        )
    }

}
