/*
 * Receives callbacks from a directory walk and turns the found files into counters, size and type
 * buckets, per-path cache lists, a directory tree and LiveData updates for TraverseViewModel.
 * onFilesFound is called once per visited directory and hands a copy of its batch to a
 * single-thread executor. On that executor, processWalkedFiles adds into the shared collections
 * given to the constructor. onScanFinished marks the scan done, then queues the final stats, the
 * Android-data cache summary and, when buildTree is set, the tree and cache-folder build on the
 * same executor. Each of these therefore runs only after every batch queued before it.
 */
package app.garvarex

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray

import app.copy.FileUtil2
import app.fileutil.FileTypeStats
import app.format.formatByteSize
import app.format.formatByteSize
import app.ui2.CleanerFragment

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

import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

import kotlin.jvm.internal.Ref


import util.PathUtils

/**
 * Every constructor collection is shared with the caller and changed here. File processing writes
 * happen on the executor thread, while onScanFinished and onFilesFound write dirItems, buckets[10]
 * and dirInfo on the calling thread.
 */
class CacheScanListener(
    private val dirCounter: AtomicLong,
    private val dirInfo: DirInfo,
    private val fileLists: ArrayList<ArrayList<ListHelper.ScanFileItem?>>,
    private val cachePaths: ArrayList<String>,
    private val filesByPath: HashMap<String, ArrayList<FileItem2>>,
    private val fileCounter: AtomicLong,
    private val totalSize: AtomicLong,
    private val buckets: SparseArray<ArrayList<File>>,
    private val stats: FileTypeStats,
    private val referenceValue: Long,
    private val viewModel: TraverseViewModel,
    private val primaryRoot: String?,
    private val secondaryRoot: String?,
    private val cacheItems: ArrayList<FileItem2>,
    private val lastUpdate: Ref.LongRef,
    private val scanFinished: Ref.BooleanRef,
    private val folder: Folder?,
    private val dirItems: ArrayList<FileItem2>,
    private val buildTree: Boolean,
    private val androidDataDirs: Array<File>
) : ListHelper.VisitListener {

    /**
     * A single thread keeps the file batches, final stats, cache summary and tree build in
     * submission order. buildCacheFolders shuts it down, after which any further execute call is
     * rejected.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onScanFinished(
        dirFileMap: Map<String, List<File>>,
        dirList: List<String>,
        dirList2: List<String>,
        dirEmpty: List<String>,
        dirDenied: List<String>,
        totalFileSize: Long,
        lastModified: Long,
        used: Long
    ) {
        // The flag is set under its own lock, which processWalkedFiles also takes when reading it,
        // so no throttled progress update is posted from batches processed after this point.
        synchronized(scanFinished) { scanFinished.element = true }

        // Both directory lists become directory nodes in the same way, and buildCacheFolders
        // inserts them into the tree before any file item.
        for (path in dirList) {
            val d = FileItem2().apply {
                isDir = true
                name = FileUtil.getFileName(path)
                parent = FileUtil.getParentPath(path)
            }
            dirItems.add(d)
        }
        for (path in dirList2) {
            val d = FileItem2().apply {
                isDir = true
                name = FileUtil.getFileName(path)
                parent = FileUtil.getParentPath(path)
            }
            dirItems.add(d)
        }

        // This task is queued behind every pending batch, so the posted stats already include all
        // classified files.
        executor.execute {
            stats.emptyDirNum = dirEmpty.size.toLong()
            stats.done = true
            stats.totalSize = totalFileSize
            viewModel.statLive.postValue(stats)
        }

        // bucket 10 collects the empty directories
        for (s in dirEmpty) {
            buckets[10]?.add(File(s))
        }

        // The directory count is taken from dirItems, replacing the running count kept by
        // onFilesFound.
        dirInfo.dirCounter = dirItems.size.toLong()
        dirInfo.totalSize = totalFileSize
        dirInfo.lastModified = lastModified

        // used is in milliseconds, so 1234 gives "1.23 s". The format uses the default locale, so
        // the decimal separator can differ.
        val usedText = "${String.format("%.02f", used / 1000f)} s"
        viewModel.pathLive.postValue("✅ $usedText")
        if (folder != null) {
            dirInfo.done = true
            viewModel.emptyInfoLive.postValue(dirInfo)
        }

        executor.execute {
            showCacheSize(
                filesByPath, viewModel, secondaryRoot, primaryRoot, cacheItems, androidDataDirs, referenceValue
            )
        }

        // The tree build is also the only place here where fileLists is cleared and the executor
        // shut down, so both stay as they are when buildTree is false.
        if (buildTree) {
            executor.execute {
                buildCacheFolders(
                    viewModel, dirInfo, fileLists, this@CacheScanListener,
                    buckets, dirItems, primaryRoot, secondaryRoot
                )
            }
        }
    }

    override fun onFilesFound(
        files: List<File>,
        itemList: ArrayList<ListHelper.ScanFileItem>?,
        visitedFileSize: Long,
        fileNumForListener: Int
    ) {
        // A fresh holder is created per call, so the path later posted as progress is the last
        // file of this batch.
        val path = Ref.ObjectRef<String>()
        // Every call counts as one directory, including calls that bring no files.
        dirCounter.addAndGet(1)
        dirInfo.dirCounter = dirCounter.get()

        if (files.isEmpty()) return

        // These take the walker's own running totals rather than summing locally.
        dirInfo.fileCounter = fileNumForListener.toLong()
        dirInfo.totalSize = visitedFileSize

        if (itemList.isNullOrEmpty()) {
            return
        }

        // The executor works on its own copy, so later changes the caller makes to itemList do not
        // reach the queued task.
        val copy = ArrayList<ListHelper.ScanFileItem?>(itemList)
        executor.execute {
            processWalkedFiles(
                fileLists, copy, path,
                cachePaths, filesByPath,
                fileCounter, dirInfo, totalSize,
                buckets, stats, referenceValue,
                viewModel,primaryRoot, secondaryRoot,
                cacheItems, lastUpdate, scanFinished, folder
            )
        }
    }

    fun getExecutor(): ExecutorService = executor


    /**
     * Places values outside each slice with two-part leader lines tinted by the slice colour. It
     * is independent of the scan state.
     */
    fun createPieData(pieEntryList: List<PieEntry>): PieData {
        val pieDataSet = PieDataSet(pieEntryList, "")
        pieDataSet.valueLineWidth = 2f
        pieDataSet.valueLinePart1OffsetPercentage = 115f
        pieDataSet.valueLineColor = Color.LTGRAY
        pieDataSet.isUsingSliceColorAsValueLineColor = true
        pieDataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        pieDataSet.valueLinePart1Length = 0.6f
        pieDataSet.valueLinePart2Length = 0.3f

        val pieData = PieData(pieDataSet)
        pieData.setDrawValues(true)
        return pieData
    }

    companion object {
        /**
         * Runs on the executor after every batch, so map and list hold all files matched during
         * the scan when it is called.
         */
        private fun showCacheSize(
            map: HashMap<String, ArrayList<FileItem2>>,
            viewModel: TraverseViewModel,
            secondaryRoot: String?,
            primaryRoot: String?,
            list: ArrayList<FileItem2>,
            profs: Array<File>,
            sumSize: Long
        ) {
            // Sums the sizes of all files matched to a cache path. The result is only logged.
            val androidCacheSize = map.keys.sumOf { key ->
                map[key]?.sumOf { item -> item.size } ?: 0L
            }
            Log.i("TVM", "androidCacheSize: " + androidCacheSize.formatByteSize())

            // secondaryRoot is used only when storage is scoped and the view model has Android
            // data access; otherwise primaryRoot is used.
            val root = if (!VersionUtils.isScopedStorage() || !viewModel.hasAndroidData) {
                primaryRoot
            } else {
                secondaryRoot
            }

            val recordList = CleanerFragment.loadRecords()
            viewModel.updateAndroidDataStats(list, profs, recordList, sumSize, root!!)
            // The shared cacheItems list is emptied once it has been handed to the view model.
            list.clear()
        }

        /**
         * Runs last on the executor and publishes the tree, the sorted buckets and, if possible, a
         * per-package cache breakdown.
         */
        private fun buildCacheFolders(
            viewModel: TraverseViewModel,
            dirInfo: DirInfo,
            fileLists: ArrayList<ArrayList<ListHelper.ScanFileItem?>>,
            listener: CacheScanListener,
            buckets: SparseArray<ArrayList<File>>,
            dirItems: ArrayList<FileItem2>,
            primaryRoot: String?,
            secondaryRoot: String?
        ) {
            viewModel.emptyInfoLive.postValue(dirInfo)

            var i = 0L
            val root = FileJavaTreeNode()
            for (dir in dirItems) {
                root.addItem(dir)
            }

            // Counts every scanned file item. Batches hold only non-null items, because they are
            // copies of the non-empty lists passed to onFilesFound.
            for (list in fileLists) {
                for (item in list) {
                    i += 1
                    root.addItem(item!!.item)
                }
            }
            dirInfo.fileCounter = i
            // Called only after every directory and file has been inserted.
            root.computeSize()
            viewModel.dirInfoLive.postValue(root)

            // Batches are dropped once the tree holds their items.
            fileLists.clear()

            try {
                // This task itself runs on that executor. shutdown lets it finish and rejects
                // later submissions.
                listener.executor.shutdown()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val largeFiles = buckets[9]
            // Bucket 9 is sorted with FileSizeComparator and bucket 8 with FileModifiedComparator
            // (newest first), each only when it has two or more entries.
            largeFiles?.takeIf { it.size > 1 }?.let { it.sortWith(FileSizeComparator()) }

            val recentFiles = buckets[8]
            recentFiles?.takeIf { it.size > 1 }?.let { it.sortWith(FileModifiedComparator()) }

            val cacheFiles = buckets[100]

            // The cache breakdown is posted only when bucket 100 has files, records exist and
            // primaryRoot is non-empty. sparseFileLive is posted in every case.
            if (!cacheFiles.isNullOrEmpty()) {
                val recordList = CleanerFragment.loadRecords()
                val pathMap: MutableMap<String, String?> = HashMap()
                if (recordList.isNotEmpty()) {
                val mapCache: MutableMap<String, ArrayList<FileItem>> = HashMap()
                val pathMap2: MutableMap<String, String?> = HashMap()
                val packageSizeMap: MutableMap<String, Long> = HashMap()
                if (!TextUtils.isEmpty(primaryRoot)) {
                    // For each record, pathMap maps its title to its path for display, and
                    // pathMap2 maps it to a package directory under the chosen root. For example,
                    // title t gives primaryRoot + "t/", or secondaryRoot + "t/" with scoped
                    // storage and Android data access.
                    for (packageName in recordList) {
                        val packageDisplayName = packageName.title
                        pathMap[packageDisplayName] = packageName.path
                        pathMap2[packageDisplayName] = primaryRoot + packageDisplayName + "/"
                        if (VersionUtils.isScopedStorage() && viewModel.hasAndroidData) {
                            pathMap2[packageDisplayName] = secondaryRoot + packageDisplayName + "/"
                        }
                        packageSizeMap[packageDisplayName] = 0
                    }
                    val set: Set<String> = pathMap2.keys

                    // 遍历cache文件
                    var nowSum = 0L
                    // Each non-directory cache file is checked against every package directory. A
                    // file under one adds its length to that package's total, and only files under
                    // that directory's cache/ subfolder go into mapCache and nowSum.
                    for (file in cacheFiles) {
                        val isDir = file.isDirectory
                        if (isDir) continue

                        for (keyX in set) {
                            val value = pathMap2[keyX]
                            val cacheDirPath = PathUtils.joinPath(value, "cache/")

                            val filePath = file.absolutePath
                            val length = file.length()

                            if (filePath != null) {
                                if (value == null || !filePath.startsWith(value)) continue

                                val nowValue = packageSizeMap[keyX]
                                if (nowValue != null) {
                                    packageSizeMap[keyX] = nowValue + length
                                }

                                // 处理文件
                                if (filePath.startsWith(cacheDirPath)) {
                                    if (!mapCache.containsKey(keyX)) {
                                        mapCache[keyX] = ArrayList()
                                    }
                                    nowSum += length
                                    mapCache[keyX]?.add(FileListLoader.fileToItem(file, true))
                                }
                            }
                        }
                    }

                    val folders = ArrayList<Folder>()
                    // One Folder is built per package that has cache files. Its items are tagged
                    // with the package key and sorted by FileItemDescComparator, and its size sums
                    // only lengths that are Long.
                    for (mlKey in mapCache.keys) {
                        val fileItems = mapCache[mlKey]
                        val mlFolder = Folder()
                        var size = 0L
                        fileItems?.let {
                            for (item in it) {
                                val itemSize = item.length as? Long
                                if (itemSize != null) {
                                    size += itemSize
                                }
                                item.indicatorPath = mlKey
                                mlFolder.fileItems?.add(item)
                            }
                        }
                        mlFolder.fileItems?.let { list ->
                            list.sortWith(FileItemDescComparator())
                        }

                        val formatMlKey = pathMap[mlKey]
                        val cacheSize = size.formatByteSize()
                        // The visible name joins the record's path from pathMap with the formatted
                        // size, separated by two spaces.
                        mlFolder.setName("$formatMlKey  $cacheSize")
                        mlFolder.setLength(size)
                        mlFolder.setIndicatorPath(mlKey)
                        folders.add(mlFolder)
                    }

                    if (folders.size > 1) {
                        // Folders are ordered with FolderSizeComparator before being posted.
                        folders.sortWith(FolderSizeComparator())
                    }
                    val folderLoad = IFilesList()
                    val nowTitle = "cache  "
                    val nowInfo = nowSum.formatByteSize()
                    // The heading is the word cache followed by the formatted total of all matched
                    // cache files.
                    folderLoad.folderPath = nowTitle + nowInfo
                    folderLoad.displayName = StringUtil.toStringValue(nowSum.formatByteSize())
                    folderLoad.folders = folders
                    viewModel.filesLive.postValue(folderLoad)
                }
                }
            }
            viewModel.sparseFileLive.postValue(buckets)
        }

        /**
         * Runs on the executor for each batch from onFilesFound, so all its writes to the shared
         * collections happen on one thread.
         */
        private fun processWalkedFiles(
            fileLists: ArrayList<ArrayList<ListHelper.ScanFileItem?>>,
            items: ArrayList<ListHelper.ScanFileItem?>,
            path: Ref.ObjectRef<String>,
            cachePaths: ArrayList<String>,
            filesByPath: HashMap<String, ArrayList<FileItem2>>,
            fileCounter: AtomicLong,
            dirInfo: DirInfo,
            totalSize: AtomicLong,
            buckets: SparseArray<ArrayList<File>>,
            stats: FileTypeStats,
            referenceValue: Long,
            viewModel: TraverseViewModel,
            primaryRoot: String?,
            secondaryRoot: String?,
            cacheItems: ArrayList<FileItem2>,
            lastUpdate: Ref.LongRef,
            scanFinished: Ref.BooleanRef,
            folder: Folder?
        ) {
            // The batch is kept for the tree build, and it is stored before its items are
            // processed.
            fileLists.add(items)

            for (item in items) {
                val file = item!!.file
                val info = item.item

                val currentPath = file.absolutePath
                path.element = currentPath

                // Only the first cache path that prefixes the file receives it. A prefix with no
                // list in filesByPath drops the file.
                for (cachePath in cachePaths) {
                    if (currentPath.startsWith(cachePath)) {
                        filesByPath[cachePath]?.add(info)
                        break
                    }
                }

                // The counters are atomic, and dirInfo mirrors them after each file.
                fileCounter.addAndGet(1)
                dirInfo.fileCounter = fileCounter.get()
                totalSize.addAndGet(info.size)
                val size = info.size

                // The size, age (against referenceValue) and extension classifiers may each put
                // the file into buckets and update stats. The extension step is skipped for names
                // without an extension.
                val classifier = FileClassifier.DEFAULT
                classifier.classifyLarge(size, file, buckets, stats)
                classifier.classifyOld(
                    info.lastModified, file, size, referenceValue, buckets, stats
                )

                val extension = FileUtil2.getExtensionOf(info.name)
                if (extension != null) {
                    classifier.classifyBySuffix(extension, file, size, buckets, stats)
                }

                // Android-data tracking applies when storage is not scoped or the view model has
                // Android data access. A file under either root goes into cacheItems.
                if (!VersionUtils.isScopedStorage() || viewModel.hasAndroidData) {
                    if (currentPath == null) continue
                    val isMatch =
                        (currentPath.startsWith(primaryRoot!!) || currentPath.startsWith(secondaryRoot!!))
                    if (isMatch) {
                        cacheItems.add(info)

                        // bucket 100 collects files below a "/cache/" directory
                        if (currentPath.contains("/cache/") && !TextUtils.isEmpty(primaryRoot)) {
                            buckets[100]?.add(file)
                            stats.externalCacheSize += size
                        }
                    }
                }
            }

            // Progress is throttled to at most one post per 100 ms and stops once onScanFinished
            // has set the flag. For example, a batch ending 50 ms after the last post posts
            // nothing.
            if (System.currentTimeMillis() - lastUpdate.element > 100L && !synchronized(scanFinished) { scanFinished.element }) {
                if (folder != null) {
                    viewModel.emptyInfoLive.postValue(dirInfo)
                }

                path.element?.let { viewModel.pathLive.postValue(it) }
                viewModel.statLive.postValue(stats)
                lastUpdate.element = System.currentTimeMillis()
            }
        }
    }
}
