package app.garvarex

import android.text.TextUtils
import android.util.Log
import app.format.formatByteSize
import cn.talbetor.common.NamedThreadFactory
import cn.talbetor.common.VersionUtils
import com.tellevo.file.file.FileItem2
import com.tellevo.file.vFISHv
import app.io.IoUtil
import app.task.CancelToken
import app.copy.FileUtil2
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

class ListHelper(val paths:List<String>, var walkListener:WalkListener?,var calcDir: Boolean){
    var dirCount = 0
    private var totalFileSize:Long = 0
    var lastModified:Long = 0
    private var fileCount = 0
    private var visitListener: VisitListener? = null
    private var lastListenerTime: Long = 0
    private var scheduleNewDir = false
    private var finished = false
    private var startTime: Long = 0

    private var nextDirIndex:Int = 0
    private val executor: ThreadPoolExecutor
    private val runningWalks = AtomicInteger()
    private val fileLists = ArrayList<ArrayList<File>>()
    private val files = ArrayList<File>(10240)
    /**
     * Keys are selected root directories ending in "/". Values are the files found beneath each
     * root when calcDir is set.
     */
    private val dirFileMap = HashMap<String, MutableList<File>>() //文件夹内的文件

    private val lock = ReentrantLock()
    /**
     * Subdirectories that a walker follows itself instead of queuing them. They are kept apart
     * from dirList.
     */
    private val dirInThread = Collections.synchronizedList(ArrayList<String>(1024))
    /**
     * Queue of directories to visit. Entries before nextDirIndex have already been handed to a
     * walker.
     */
    private val dirList = ArrayList<String>(2048) //所有文件夹路径都存在这里
    private var scanControl: CancelToken? = CancelToken() //扫描中的运行控制

    private val dirEmpty = Collections.synchronizedList(ArrayList<String>(1024))
    private val dirDenied = Collections.synchronizedList(ArrayList<String>())
    private val singleFiles = ArrayList<File>()

    private val dirLock = ReentrantLock()
    private val useAndroidStorage: Boolean
    var cancelled = false
    init {
        // Pool size is 1.5 times the processor count when there are more than 2 processors,
        // otherwise 3. For example, 8 cores give 12 threads. This matches POOL_SIZE.
        val poolSize = if (cpuCount > 2) (cpuCount * 1.5).toInt() else  3
        executor = ThreadPoolExecutor(poolSize,poolSize,0,TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>(), NamedThreadFactory(10, "FastVisit-"))

        useAndroidStorage = true
    }

    fun setVisitListener(visitListener: VisitListener?) {
        this.visitListener = visitListener
    }

    fun startDirWalk() {
        if (!scheduleNewDir) {
            scheduleNewDir = true
            // The scheduleNewDir guard lets only one watcher be queued, no matter how many walkers
            // reach the end of dirList.
            executor.execute { checkFinished(this) }
        }
    }

    private fun submitDir(dir: String) {
        runningWalks.incrementAndGet()
        executor.execute {
            try {
                doWalk(dir, this)
            } finally {
                runningWalks.decrementAndGet()
            }
        }
    }

    fun getFileSummary():String{
        val start = System.currentTimeMillis()
        val cMap = HashMap<String,KindFile>(1024)
        this.lock.lock()
        var count:Long = 0
        for (file in files) {
            val ext = FileUtil2.getExtensionOf(file.name)
            val size: Long = file.length()
            count += size

            if (!TextUtils.isEmpty(ext) && ext.length<10) {
                if (cMap.containsKey(ext)) {
                    val kindFile: KindFile? = cMap[ext]
                    if (kindFile != null) {
                        kindFile.list.add(file)
                        kindFile.num = kindFile.num + 1
                        kindFile.size = kindFile.size + size
                    }
                } else {
                    val fs = ArrayList<File>(1024)
                    fs.add(file)
                    val file1 = KindFile(ext,1, size, fs)
                    cMap[ext] = file1
                }
            }
        }
        this.lock.unlock()
        // Clamped to 1 so the percentage division never divides by zero. Files with no extension
        // or a long one are left out of the table but still count toward this total.
        if(count<1){
            count = 1
        }

        // Extension groups are sorted by total bytes, largest first, and only the first 30 are
        // printed.
        val sl = cMap.values.sortedWith(compareByDescending { it.size })

        val sb = StringBuilder()
        for (i in 0..29) {
            if (i < sl.size) {
                val kindFile = sl[i]
                // For example, 1 byte out of 3 gives 33.33, because percentages are floored to at
                // most two decimals.
                val p = formatPercent(kindFile.size * 100.0 / count)
                sb.append(".")
                    val type =
                        String.format("%" + "-" + 10 + "s", kindFile.suffix )//"后缀名"
                    val sizeStr =
                        String.format("%" + 10 + "s",(kindFile.size.formatByteSize()) )


                    sb.append(type).append("  ").append(sizeStr).append("  ")
                sb.append(p).append("%\n")
            }
        }
        cMap.clear()
        return sb.append("\n\n").append(System.currentTimeMillis()-start).append(" ms").toString()
    }

    /**
     * num counts the files with this suffix, and size is their total length in bytes.
     */
    data class KindFile(val suffix: String,var num: Long,var size: Long, var list: ArrayList<File>)

    fun cancel(){
        /**
         * The flag is set before dirLock is taken so that walkers leave their loops without
         * waiting for the lock. shutdownNow also interrupts running tasks.
         */
        this.cancelled = true
        scanControl?.cancel()
        dirLock.lock()
        this.cancelled = true
        try{
            executor.shutdownNow()
            System.gc()
        }catch (e:Throwable){
            e.printStackTrace()
        }finally {
            dirLock.unlock()
        }
    }

    private fun nextDir(): String? {
        dirLock.lock()
        var next: String? = null
        try {
            if (nextDirIndex < dirList.size) {
                next = dirList[nextDirIndex]
                nextDirIndex++
            }
            // When dirList is used up, the finish watcher is scheduled.
            if (next == null) {
                startDirWalk()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            dirLock.unlock()
        }
        return next
    }

    private fun onFilesHandled(fileSizes:ArrayList<File>,itemList:ArrayList<ScanFileItem>, fileSize: Long, par: String) {
        if(!fileSizes.isEmpty()&&!cancelled) {
            lock.lock()
            this.fileCount += fileSizes.size
            val path = fileSizes[0].absolutePath
            try {
                totalFileSize += fileSize
                fileLists.add(ArrayList(fileSizes))
                if(calcDir){
                    var insideDir = false
                    val pList = ArrayList<String>()
                    // A batch is credited to the first selected root, in HashMap iteration order,
                    // whose path is a prefix of the batch's directory. If no root matches, the
                    // batch goes into the flat files list.
                    for(dir in dirFileMap.keys){
                        if("$par/".startsWith(dir)){
                            insideDir = true
                            pList.add(dir)
                        }
                    }
                    if(insideDir && pList.isNotEmpty()) {
                        val fList: MutableList<File>? = dirFileMap[pList[0]]
                        fList?.addAll(fileSizes)
                    }else{
                        files.addAll(fileSizes)
                    }
                }else{
                    files.addAll(fileSizes)
                }
                visitListener?.onFilesFound(fileSizes,itemList,totalFileSize,fileCount)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                lock.unlock()
            }

            if (walkListener != null) {
                val curMillis = System.currentTimeMillis()
                // Progress callbacks are limited to one per 100 ms. The directory count adds the
                // directories followed inside threads to the ones queued in dirList.
                if (curMillis - lastListenerTime > 100) {
                    walkListener?.onProgress(path, dirInThread.size + dirCount, fileCount, totalFileSize)
                    lastListenerTime = curMillis
                }
            }
        }
    }

    private fun onDirHandled(dir: String, dirNames: ArrayList<String>?, par:String) {
        dirLock.lock()
        try {
            if (dirNames != null) {
                try {
                    dirList.addAll(dirNames)
                    dirCount = dirList.size
                    val activeCount = executor.activeCount
                    // Tops the pool up to POOL_SIZE running walks. nextDirIndex moves past every
                    // directory submitted here, so nextDir never hands them out again. The rest
                    // stay queued until a walker calls nextDir.
                    if (activeCount < POOL_SIZE) {
                        val more = POOL_SIZE - activeCount
                        var i = 0
                        while (nextDirIndex < dirList.size && i < more) {
                            submitDir(dirList[nextDirIndex])
                            nextDirIndex++
                            i++
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } finally {
            dirLock.unlock()
        }
    }
    private fun updateLastModified(lm: Long) {
        lock.lock()
        try {
            if (lm > lastModified) lastModified = lm
        } finally {
            lock.unlock()
        }
    }

    private fun formatPercent(number:Double):String{
        val format = DecimalFormat("0.##")
        format.roundingMode = RoundingMode.FLOOR
        return  format.format(number)
    }

    /**
     * Flattens fileLists into one list, keeping the order of the inner lists.
     */
    fun getAllFiles():List<File>{
        if(useAndroidStorage) {
            return fileLists
                .stream()
                .flatMap { obj -> obj.stream() }
                .collect(Collectors.toList())
        }else{
            var result = ArrayList<File>()
            for (file in fileLists) {
                result.addAll(file)
            }
            return result
        }
    }

    /**
     * 开始扫描
     *
     * @param sync 是否同步等待所有任务完成
     */
    @Synchronized
    fun start(sync: Boolean = false) {

        // In sync mode this flag is set up front so that startDirWalk never queues the watcher.
        // The calling thread polls and reports completion itself.
        this.scheduleNewDir = sync
        this.dirCount = 0
        this.finished = false
        totalFileSize = 0
        this.lastModified = 0
        fileCount = 0
        this.startTime = System.currentTimeMillis()
        this.nextDirIndex = 0

        if (dirList.isNotEmpty()) {
            dirList.clear()
        }
        val fileItems = ArrayList<ScanFileItem>()
        for(filePath in paths){
            if(FileUtil2.fileExists(filePath)) {
                val aFile = File(filePath)
                if (aFile.isFile) {
                    singleFiles.add(aFile)
                    val lm = aFile.lastModified()
                    if(lm > lastModified)lastModified = lm
                    val size =  aFile.length()
                    totalFileSize += size
                    val fileItem = FileItem2()
                    fileItem.name = aFile.name
                    fileItem.parent = aFile.parent
                    fileItem.size = size
                    fileItem.lastModified=lm
                    fileItems.add(ScanFileItem(aFile,fileItem))
                } else if(aFile.isDirectory && calcDir){
                    var fd = aFile.absolutePath
                    // The trailing slash stops a root such as /a/b from matching a sibling such as
                    // /a/bc in the prefix check.
                    if(!fd.endsWith("/")){
                        fd+="/"
                    }
                    dirFileMap[fd] = ArrayList()
                }
            }
        }
        this.files.addAll(singleFiles)
        fileLists.add(ArrayList(singleFiles))
        fileCount = singleFiles.size

        visitListener?.onFilesFound(singleFiles,fileItems,totalFileSize,fileCount)

        // The top-level files are counted before the callback above.
        var waitForFinish = sync
        dirLock.lock()
        try {
            var i = 0
            for (dir in paths) {
                if(FileUtil2.fileExists(dir)) {
                    val aFile = File(dir)
                            if(aFile.isDirectory) {
                                dirList.add(dir)
                                dirCount = dirList.size
                                // Only the first POOL_SIZE root directories start at once. The
                                // others wait in dirList for nextDir.
                                if (i < POOL_SIZE) {
                                    submitDir(dir)
                                    nextDirIndex++
                                    i++
                                }
                            }
                }
            }
            // With no directory to walk, the finish callbacks fire immediately from the calling
            // thread.
            if (dirCount >= 1) {
                // With fewer roots than threads, the watcher is queued straight away. It polls
                // until it is the only active task.
                if (dirCount < POOL_SIZE) {
                    startDirWalk()
                }
            } else {
                // 没有需要遍历的文件夹，直接结束
                try {
                    val timeCost = System.currentTimeMillis() - startTime
                    walkListener?.onWalkFinished(files, dirFileMap, dirList, dirInThread, dirEmpty, totalFileSize, lastModified, timeCost)
                    visitListener?.onScanFinished(dirFileMap, dirList, dirInThread, dirEmpty, dirDenied, totalFileSize, lastModified, timeCost)
                    executor.shutdown()
                    return
                } catch (e: Exception) {
                    waitForFinish = false
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            dirLock.unlock()
        }
        if (waitForFinish) {
            // Polls every CHECK_INTERVAL_MS until no pool thread is running and no submitted walk is
            // left. Nothing here limits how long this can take.
            while (executor.activeCount > 0 || (runningWalks.get() > 0 && !cancelled)) {
                try {
                    Thread.sleep(CHECK_INTERVAL_MS.toLong())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            finished = true
            val timeCost = System.currentTimeMillis() - startTime
            dirLock.lock()
            try {
                executor.shutdown()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            try {
                if(!cancelled) {
                    walkListener?.onWalkFinished(files, dirFileMap, dirList, dirInThread, dirEmpty, totalFileSize, lastModified, timeCost)
                    visitListener?.onScanFinished(dirFileMap, dirList, dirInThread, dirEmpty, dirDenied, totalFileSize, lastModified, timeCost)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                dirLock.unlock()
            }
        }
    }
    data class ScanFileItem(var file:File,var item:FileItem2)

    interface WalkListener {
        /**
         *
         * 遍历结束
         *
         * @param files       遍及的所有文件
         * @param dirFileMap    选定目录下的文件
         * @param dirList     已遍及的所有文件夹
         * @param dirList2 线程中遍及的文件夹
         * @param dirEmpty 空文件夹
         * @param totalFileSize      总文件大小
         * @param lastModified  最后修改日期
         * @param used 耗时
         */
        fun onWalkFinished(files: List<File>, dirFileMap:Map<String,List<File>>, dirList: List<String>, dirList2: List<String>,dirEmpty:List<String>, totalFileSize: Long, lastModified: Long,used:Long)

        /**
         * 遍及过程回调
         *
         * @param file     当前遍及的路径
         * @param dirNum  已遍及文件夹数量
         * @param fileNum 已遍及文件数量
         * @param fakeSize 伪文件夹大小（文件夹内文件大小累计）
         */
        fun onProgress(file: String?, dirNum: Int, fileNum: Int, fakeSize: Long)
    }

    interface VisitListener {
        /**
         * 扫描完毕
         *
         * @param dirFileMap   选定目录下的文件
         * @param dirList     已遍及的所有文件夹
         * @param dirList2 线程中遍及的文件夹
         * @param dirEmpty 空文件夹
         * @param dirDenied 无权限访问的文件夹
         * @param totalFileSize      扫描到的所有文件总大小
         * @param lastModified  最后修改日期
         * @param used 耗时 ms
         */
        fun onScanFinished(dirFileMap: Map<String, List<File>>, dirList: List<String>, dirList2: List<String>,dirEmpty:List<String>,dirDenied:List<String>, totalFileSize: Long, lastModified: Long,used:Long)

        /**
         * 实时返回文件扫描结果
         * @param files 本次找到的文件
         * @param itemList 本次找到的文件信息
         * @param visitedFileSize 已遍历文件总大小
         * @param fileNumForListener  已遍历文件个数
         */
        fun onFilesFound(files: List<File>, itemList: ArrayList<ScanFileItem>?,visitedFileSize:Long,fileNumForListener:Int)
    }

    companion object {
        private val TAG = "FastVisit4"
        private const val CHECK_INTERVAL_MS = 80
        private val cpuCount = Runtime.getRuntime().availableProcessors()
        private val POOL_SIZE = if(cpuCount > 2) (cpuCount * 1.5).toInt() else  3
        /**
         * 检测是否完成遍历
         */
        private fun checkFinished(helper: ListHelper) {

            // checkFinished itself runs on a pool thread, so an active count of 1 means every
            // walker has finished and only this watcher is left.
            while (helper.executor.activeCount > 1 || (helper.runningWalks.get() > 0 && !helper.cancelled)) {
                try {
                    Thread.sleep(CHECK_INTERVAL_MS.toLong())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            helper.finished = true
            val timeCost = System.currentTimeMillis() - helper.startTime

            helper.lock.lock()
            try {
                if(!helper.cancelled) {
                    helper.walkListener?.onWalkFinished(helper.files, helper.dirFileMap, helper.dirList, helper.dirInThread, helper.dirEmpty, helper.totalFileSize, helper.lastModified, timeCost)
                    helper.visitListener?.onScanFinished(helper.dirFileMap, helper.dirList, helper.dirInThread, helper.dirEmpty, helper.dirDenied, helper.totalFileSize, helper.lastModified, timeCost)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                helper.lock.unlock()
            }

            helper.executor.shutdown()
        }

        /**
         * util function
         *
         * @param dir          目录名
         * @param fastVisitCxt FastVisit上下文
         */
        private fun doWalk(dir: String, fastVisitCxt: ListHelper) {
            var dir: String? = dir
            var localFiles = ArrayList<String>(64)
            var files = ArrayList<File>(128)
            var scanFileItems = ArrayList<ScanFileItem>()
            var dirStream: DirectoryStream<Path>? = null
            var fileSize = 0L
            val vFISHv = vFISHv.getInstance()
            // This walk goes depth first along a single chain. The first subdirectory is followed
            // on this thread, and its siblings are queued in dirList. Files pile up along the
            // chain and are flushed only when a directory with no subdirectory is reached, so one
            // batch can hold files from several levels.
            while (dir != null && dir.isNotEmpty()) {
                if (fastVisitCxt.cancelled) {
                    break
                }
                // Cancelling through the token returns at once and drops the unflushed batch. The
                // cancelled flag instead breaks out of the loop.
                if(fastVisitCxt.scanControl?.isCancelled==true)return
                localFiles.clear()
                var subDir: String? = null
                var lastFileDir: String = dir
                var empty = true
                var denied = false
                if (!fastVisitCxt.useAndroidStorage) {
                    for(aFile in FileUtil2.listFilesByPath(dir,false)){
                        if (aFile == null) continue
                        if(empty) empty = false
                        if (aFile.isDirectory) {
                            if (subDir == null) {
                                subDir = aFile.absolutePath
                            } else {
                                localFiles.add(aFile.absolutePath)
                            }
                        } else {
                            val lm = aFile.lastModified()
                            fastVisitCxt.updateLastModified(lm)
                            val size =  aFile.length()
                            files.add(aFile)
                            val fileItem = FileItem2()
                            fileItem.name = aFile.name
                            fileItem.parent = aFile.parent
                            fileItem.size = size
                            fileItem.lastModified=lm
                            scanFileItems.add(ScanFileItem(aFile,fileItem))
                            fileSize += size
                        }
                    }
                } else {
                    try {
                        var curPath = dir
                        // Android/data、Android/obb 下的路径需转换后再访问
                        if (VersionUtils.isAndroid11OrLater() && vFISHv != null) {
                            var rewrite = false
                            if (vFISHv.hasLoopH0leAndroidData && curPath.startsWith(vFISHv.androidDataPath)
                                ) {
                                    rewrite = true
                                } else if (vFISHv.hasLoopH0leAndroidObb && curPath.startsWith(vFISHv.androidObbPath)) {
                                    rewrite = true
                                }
                            if (rewrite) {
                                curPath = FileUtil2.toLoopholePath(curPath)
                                lastFileDir = curPath
                            }
                        }

                        dirStream = Files.newDirectoryStream(Paths.get(curPath))
                        for (subPath in dirStream) {
                            val aFile = subPath.toFile() ?: continue
                            if(empty) empty = false
                            if (aFile.isDirectory) {
                                if (subDir == null) {
                                    subDir = aFile.absolutePath
                                } else {
                                    localFiles.add(aFile.absolutePath)
                                }
                            } else {
                                val lm = aFile.lastModified()
                                fastVisitCxt.updateLastModified(lm)
                                val size = aFile.length()
                                fileSize += size
                                files.add(aFile)
                                val fileItem = FileItem2()
                                fileItem.name = aFile.name
                                fileItem.parent = aFile.parent
                                fileItem.size = size
                                fileItem.lastModified=lm
                                scanFileItems.add(ScanFileItem(aFile,fileItem))
                            }
                        }
                    } catch (e: AccessDeniedException) {
                        Log.e(TAG, "Denied:$lastFileDir")
                        denied = true
                        if(empty) {
                            // A directory is reported as denied only if the failure came before
                            // any entry was read. A listing that breaks partway leaves what it
                            // already found in the batch.
                            fastVisitCxt.dirDenied.add(lastFileDir)
                        }
                    } catch (e: IOException) {
                        denied = true
                        e.printStackTrace()
                    } catch (e: Throwable){
                        denied = true
                        e.printStackTrace()
                    } finally {
                        IoUtil.close(dirStream)
                    }
                }
                // Empty directories are recorded only when the listing finished without an
                // exception. A directory that could not be opened also yields no entries, and this
                // check keeps it out of dirEmpty.
                if(!denied) {
                    if(empty){
                        fastVisitCxt.dirEmpty.add(lastFileDir)
                    }
                }
                //onFilesHandled
                if (subDir == null) {
                    fastVisitCxt.onFilesHandled(files,scanFileItems,fileSize,lastFileDir)
                    fileSize = 0
                    // onFilesHandled passes these same list objects to onFilesFound and they are
                    // cleared right here, so a listener must copy anything it wants to keep.
                    files.clear()
                    scanFileItems.clear()
                    // Once the chain has no deeper directory, the thread takes the next queued
                    // directory. A null here ends this task.
                    dir = fastVisitCxt.nextDir()
                } else {
                    fastVisitCxt.dirInThread.add(subDir)
                    if (!localFiles.isEmpty()){
                        fastVisitCxt.onDirHandled(subDir, localFiles,lastFileDir)
                    }
                    dir = subDir
                }
            }
        }
    }


}
