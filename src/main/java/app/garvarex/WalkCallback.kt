/*
 * Receives callbacks from a FastVisit directory walk and turns the results into LiveData updates
 * on a TraverseViewModel. While the walk runs, onFilesFound appends the found files to the shared
 * collectedFiles list under its lock and posts throttled progress. When onWalkDone arrives, it
 * records directory entries and posts summary stats. If calcDir is set, collectFiles runs on the
 * private single-thread executor and is awaited, and finishTraversal is then queued behind it to
 * build a tree and shut the executor down. The calling thread meanwhile sorts some buckets, groups
 * app cache files into per-package folders and posts the bucket array.
 */
package app.garvarex

import android.text.TextUtils
import android.util.SparseArray
import app.copy.FileUtil2
import app.fileutil.FileTypeStats
import app.format.formatByteSize
import app.model.ItemRecord
import app.ui2.CleanerFragment
import cn.talbetor.common.FastVisit
import cn.talbetor.common.FileUtil
import cn.talbetor.common.VersionUtils
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import cn.talbetor.model.IFilesList
import com.tellevo.file.StringUtil
import com.tellevo.file.file.DirInfo
import com.tellevo.file.file.FileItem2
import com.tellevo.file.file.FileJavaTreeNode
import com.tellevo.file.loader.FileListLoader
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref

/**
 * All the lists, counters and refs are owned by the caller and mutated in place, so the caller
 * sees every result through the same objects that are posted to viewModel.
 */
class WalkCallback(
    private val visitCounter: AtomicLong,
    private val dirInfo: DirInfo,
    private val progressTimer: Ref.LongRef,
    private val progressFlag: Ref.BooleanRef,
    private val folder: Folder?,
    private val viewModel: TraverseViewModel,
    private val collectedFiles: MutableList<File>,
    private val dirItems: MutableList<FileItem2>,
    private val typeStats: FileTypeStats,
    private val bucketFiles: SparseArray<ArrayList<File>>,
    private val fileItems: MutableList<FileItem2>,
    private val calcDir: Boolean,
    private val fileCount: AtomicLong,
    private val totalSize: AtomicLong,
    private val thresholdTime: Long,
    private val dataPath: String,
    private val altDataPath: String?,
) : FastVisit.VisitListener {
    /**
     * Being single-threaded, it runs collectFiles and finishTraversal strictly in submission
     * order. finishTraversal shuts it down, so one instance serves only one walk.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()


    /**
     * Called once when the walk ends. Work after the calcDir check only happens when calcDir is
     * true; otherwise only directory items and summary values are recorded.
     */
    override fun onWalkDone(
        dirList: List<String>,
        dirList2: List<String>,
        dirEmpty: List<String>,
        totalFileSize: Long,
        lastModified: Long,
        used: Long,
    ) {
        // Once true, onFilesFound stops posting progress, so late file callbacks cannot overwrite
        // the final timing text.
        progressFlag.element = true
        // 将遍历到的目录
        dirList.forEach {
            val fi = FileItem2()
            fi.isDir = true
            fi.name = FileUtil.getFileName(it)
            fi.parent = FileUtil.getParentPath(it)
            dirItems.add(fi)
        }
        // The second directory list is turned into the same kind of directory items, so both lists
        // end up mixed in dirItems.
        dirList2.forEach {
            val fi = FileItem2()
            fi.isDir = true
            fi.name = FileUtil.getFileName(it)
            fi.parent = FileUtil.getParentPath(it)
            dirItems.add(fi)
        }
        // The posted stats carry done=true and the walk's total size, while collectFiles below
        // keeps adding to the same object and reposting it.
        typeStats.emptyDirNum = dirEmpty.size.toLong()
        typeStats.done = true
        typeStats.totalSize = totalFileSize
        viewModel.statLive.postValue(typeStats)

        dirEmpty.forEach {
            // If no list is registered under key 10, the empty directories are silently dropped.
            bucketFiles.get(10)?.add(File(it))
        }

        dirInfo.dirCounter = (dirList.size + dirList2.size).toLong()
        // This is the size of fileItems before collectFiles runs; collectFiles and finishTraversal
        // overwrite it later.
        dirInfo.fileCounter = fileItems.size.toLong()
        dirInfo.totalSize = totalFileSize
        dirInfo.lastModified = lastModified

        // Example: used=1234 ms gives 1.234 s, formatted in the default locale as "1.23 s", so the
        // posted text is "✅ 1.23 s".
        val seconds = used / 1000.0f
        val s = String.format("%.02f", seconds) + " s"
        viewModel.pathLive.postValue("✅ $s")

        // folder only gates whether dirInfo is posted; its contents are not read here.
        folder?.let {
            dirInfo.done = true
            viewModel.emptyInfoLive.postValue(dirInfo)
        }

        // region finish
        if (calcDir) {
            // get() blocks this thread until every collected file has been classified, so the
            // bucket sorting and cache grouping below see complete lists.
            executor.submit {
                collectFiles(
                    collectedFiles,
                    fileItems,
                    fileCount,
                    dirInfo,
                    totalSize,
                    bucketFiles,
                    typeStats,
                    thresholdTime,
                    viewModel,
                    dataPath,
                    altDataPath,
                    progressTimer,
                    folder
                )
            }.get()

            // Queued after collectFiles on the same thread, so fileItems is complete. The call
            // runs asynchronously while this thread continues.
            executor.execute {
                finishTraversal(dirInfo, fileItems, viewModel, this, dirItems)
            }

            // Sorting is skipped for null or single-element lists; key 9 is sorted by descending
            // length and key 8 newest first.
            bucketFiles.get(9)?.takeIf { it.size > 1 }?.sortWith(FileSizeComparator())
            bucketFiles.get(8)?.takeIf { it.size > 1 }?.sortWith(LastModifiedComparator())
            val cacheFiles = bucketFiles.get(100)
            if (null != cacheFiles) {
                // 按应用分组缓存文件
                if (cacheFiles.isNotEmpty()) {
                    // Cache files are grouped only when the list exists and is non-empty, app
                    // records are available and dataPath is non-empty; otherwise filesLive is not
                    // posted.
                    val apps: List<ItemRecord> = CleanerFragment.getAppRecords()
                    val appLabels = HashMap<String, Any?>()
                    if (apps.isNotEmpty()) {
                        val cacheGroups = HashMap<String, ArrayList<FileItem>>()
                        val appDirs = HashMap<String, String>()
                        val appSizes = HashMap<String, Long>()
                        if (!TextUtils.isEmpty(dataPath)) {
                            for (app in apps) {
                                // Each record's title is used as the key and its path as the
                                // display label.
                                val pkg = app.title
                                appLabels[pkg] = app.path
                                appDirs[pkg] = "$dataPath$pkg/"
                                // On R and later with hasAndroidData, the directory switches to
                                // altDataPath. Example: altDataPath "P/" and title "q" give
                                // "P/q/", and cache files must then lie under "P/q/cache/".
                                if (VersionUtils.isAtLeastR() && viewModel.hasAndroidData) {
                                    appDirs[pkg] = "$altDataPath$pkg/"
                                }
                                appSizes[pkg] = 0L
                            }
                            val pkgs = appDirs.keys
                            var cacheTotal = 0L
                            // Directories in the cache bucket are skipped; only regular entries
                            // are measured.
                            for (file in cacheFiles) {
                                if (file.isDirectory) {
                                    continue
                                }
                                // Every package is tested, so a file whose path matches several
                                // package directories is counted for each of them.
                                for (pkg in pkgs) {
                                    val appDir = appDirs[pkg]
                                    val appCacheDir = "${appDir}cache/"
                                    val path = file.absolutePath
                                    val length = file.length()
                                    // Any file under the package directory adds to appSizes, but
                                    // only files under its cache/ subdirectory are grouped and
                                    // added to cacheTotal.
                                    if (path != null && appDir != null && path.startsWith(appDir)) {
                                        val appSize = appSizes[pkg]
                                        if (appSize != null) {
                                            appSizes[pkg] = appSize + length
                                        }
                                        if (path.startsWith(appCacheDir)) {
                                            if (!cacheGroups.containsKey(pkg)) {
                                                cacheGroups[pkg] = ArrayList()
                                            }
                                            cacheTotal += length
                                            cacheGroups[pkg]?.add(FileListLoader.fileToItem(file, true))
                                        }
                                    }
                                }
                            }
                            val folders = ArrayList<Folder>()
                            // One Folder is built per package that had at least one cache file;
                            // packages without matches produce no folder.
                            for (pkg in cacheGroups.keys) {
                                val items = cacheGroups[pkg]
                                val appFolder = Folder()
                                var appCacheSize = 0L
                                if (items != null) {
                                    for (item in items) {
                                        if (item.length != null) {
                                            // Null lengths are skipped, so they add nothing to the
                                            // folder total.
                                            appCacheSize += item.length
                                        }
                                        item.indicatorPath = pkg
                                        appFolder.fileItems?.add(item)
                                    }
                                }
                                // Items within a folder are ordered by ascending size, while
                                // folders themselves are ordered by descending length below.
                                appFolder.fileItems?.sortWith(FileItemSizeComparator())
                                val sizeText = appCacheSize.formatByteSize()
                                // The name is the label taken from the record's path followed by
                                // the formatted cache size; a missing label renders as "null".
                                appFolder.setName("${appLabels[pkg]}  $sizeText")
                                appFolder.setLength(appCacheSize)
                                appFolder.setIndicatorPath(pkg)
                                folders.add(appFolder)
                            }
                            if (folders.size > 1) {
                                folders.sortWith(FolderSizeComparator())
                            }
                            // The list header shows the sum of all grouped cache file lengths.
                            val filesList = IFilesList()
                            filesList.folderPath = "cache  " + cacheTotal.formatByteSize()
                            filesList.displayName = StringUtil.toStringValue(cacheTotal.formatByteSize())
                            filesList.folders = folders
                            viewModel.filesLive.postValue(filesList)
                        }
                    }
                }
            }
            // Posted after sorting and grouping so observers see the final bucket contents.
            viewModel.sparseFileLive.postValue(bucketFiles)
        }
        // endregion
    }


    /**
     * Called for each batch of files the walk reports. The visit counter is bumped for every call,
     * including calls with an empty list.
     */
    override fun onFilesFound(
        files: List<File>,
        visitedFileSize: Long,
        fileNumForListener: Int,
    ) {
        visitCounter.addAndGet(1)
        dirInfo.dirCounter = visitCounter.get()

        // Empty batches still count as visits, but leave the file counters and collectedFiles
        // unchanged.
        if (files.isEmpty()) return

        dirInfo.fileCounter = fileNumForListener.toLong()
        dirInfo.totalSize = visitedFileSize

        // Progress is posted at most about every 100 ms and never after onWalkDone has set
        // progressFlag. The first path of the batch is shown.
        if (System.currentTimeMillis() - progressTimer.element > 100 && !progressFlag.element) {
            folder?.let {
                viewModel.emptyInfoLive.postValue(dirInfo)
            }
            val filePath = files.firstOrNull()?.absolutePath
            filePath?.let {
                viewModel.pathLive.postValue(it)
            }
            progressTimer.element = System.currentTimeMillis()
        }
        // The lock matches the one collectFiles takes when it copies the list, so appends and the
        // snapshot cannot interleave.
        synchronized(collectedFiles) { collectedFiles.addAll(files) }
    }

    companion object {

        /**
         * Turns every collected File into a FileItem2 and updates the counters, then sorts the
         * file into buckets by size, age, extension and cache location. It runs on the executor
         * thread and posts throttled stats, plus a final post at the end.
         */
        fun collectFiles(
            collectedFiles: MutableList<File>,
            fileItems: MutableList<FileItem2>,
            fileCount: AtomicLong,
            dirInfo: DirInfo,
            totalSize: AtomicLong,
            bucketFiles: SparseArray<ArrayList<File>>,
            typeStats: FileTypeStats,
            thresholdTime: Long,
            viewModel: TraverseViewModel,
            dataPath: String,
            altDataPath: String?,
            progressTimer: Ref.LongRef,
            folder: Folder?,
        ) {
            // Iterates a copy taken under the lock, so files appended after this point are not
            // processed.
            for (f in synchronized(collectedFiles) { ArrayList(collectedFiles) }) {
                val fileItem = FileItem2()
                fileItem.name = f.name
                fileItem.parent = f.parent
                fileItem.size = f.length()
                fileItem.lastModified = f.lastModified()
                val fileAbsolutePath = f.absolutePath
                fileItems.add(fileItem)
                fileCount.addAndGet(1)
                dirInfo.fileCounter = fileItems.size.toLong()
                val fileSize = fileItem.size
                totalSize.addAndGet(fileSize)
                dirInfo.totalSize = totalSize.get()

                // 按(大小/最后修改/类型)分类
                val classifier = FileClassifier.DEFAULT
                // Each file goes through all three classifiers, so one file may land in several
                // buckets.
                classifier.classifyLarge(fileSize, f, bucketFiles, typeStats)
                classifier.classifyOld(
                    fileItem.lastModified,
                    f,
                    fileSize,
                    thresholdTime,
                    bucketFiles,
                    typeStats
                )
                val ext = FileUtil2.getExtensionOf(fileItem.name)
                classifier.classifyBySuffix(ext, f, fileSize, bucketFiles, typeStats)
                // 应用数据目录下的缓存文件
                if ((!VersionUtils.isAtLeastR() || viewModel.hasAndroidData)
                    && fileAbsolutePath != null
                    && fileAbsolutePath.contains("/cache/")
                    && !TextUtils.isEmpty(dataPath)
                    && (fileAbsolutePath.startsWith(dataPath) || (altDataPath != null && fileAbsolutePath.startsWith(altDataPath)))
                ) {
                    // Reached only before R, or on R and later when hasAndroidData is set, for
                    // non-empty dataPath and paths under dataPath or altDataPath that contain
                    // "/cache/". The size is counted even if no list exists under key 100.
                    val cacheList = bucketFiles.get(100)
                    cacheList?.add(f)
                    typeStats.externalCacheSize += fileSize
                }

                // Progress is throttled to about every 100 ms using the same timer onFilesFound
                // uses, so posts from either method reset the shared interval.
                if (System.currentTimeMillis() - progressTimer.element > 100) {
                    folder?.let {
                        viewModel.emptyInfoLive.postValue(dirInfo)
                    }
                    viewModel.statLive.postValue(typeStats)
                    progressTimer.element = System.currentTimeMillis()
                }
            }
            // The final posts after the loop guarantee observers get the last counts even if the
            // final iterations were throttled.
            folder?.let {
                viewModel.emptyInfoLive.postValue(dirInfo)
            }
            viewModel.statLive.postValue(typeStats)
        }

        /**
         * Final step on the executor thread: publishes the file count, builds one tree from all
         * directory items and file items, and then shuts down the executor it is running on.
         */
        fun finishTraversal(
            dirInfo: DirInfo,
            fileItems: MutableList<FileItem2>,
            viewModel: TraverseViewModel,
            callback: WalkCallback,
            dirItems: MutableList<FileItem2>,
        ) {
            dirInfo.fileCounter = fileItems.size.toLong()
            viewModel.emptyInfoLive.postValue(dirInfo)

            // Directory items are added before file items, presumably so parent directories exist
            // when files are inserted; computeSize then aggregates the sizes over the filled tree.
            val node = FileJavaTreeNode()
            for (item in dirItems) {
                node.addItem(item)
            }
            for (item in fileItems) {
                node.addItem(item)
            }

            node.computeSize()
            viewModel.dirInfoLive.postValue(node)
            // 关闭线程池
            try {
                // shutdown() lets the current task finish and rejects later submissions, so the
                // callback cannot start another collection pass.
                callback.executor.shutdown()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
