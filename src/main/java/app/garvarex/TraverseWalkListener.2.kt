package app.garvarex

import android.text.TextUtils
import android.util.SparseArray
import app.copy.FileUtil2
import app.fileutil.FileTypeStats
import app.format.formatByteSize
import util.PathUtils
import app.ui2.CleanerFragment
import cn.talbetor.common.FileUtil
import cn.talbetor.common.VersionUtils
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.file.StringUtil
import com.tellevo.file.file.DirInfo
import com.tellevo.file.file.FileItem2
import com.tellevo.file.file.FileJavaTreeNode
import com.tellevo.file.loader.FileListLoader
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Fills categorizedFiles and scanProgress while a walk runs and publishes results through
 * viewModel with postValue, so it may be called off the main thread.
 */
internal class TraverseWalkListener(
        private val includeFiles: Boolean,
        private val categorizedFiles: SparseArray<ArrayList<File>>,
        private val scanProgress: FileTypeStats,
        private val timeThreshold: Long,
        private val viewModel: TraverseViewModel,
        private val searchKeyword: String,
        private val rootPath: String,
        private val scanStatus: DirInfo,
        private val currentFolder: Folder?,
        private val throttleTimer: Ref.LongRef) : FastVisit4Scan.WalkListener {

    /**
     * When dirFileMap is not empty, fileCounter counts only its files, but files from both sources
     * still go into dirfilesItems and are classified.
     */
    override fun onWalkFinished(
            files: List<File>, dirFileMap: Map<String, List<File>>,
            dirList: MutableList<String>, dirList2: MutableList<String>,
            dirEmpty: MutableList<String>, totalFileSize: Long, lastModified: Long,
            used: Long) {

        val dirItems = ArrayList<FileItem2>()
        val dirfilesItems = ArrayList<FileItem2>()

        // Keys of dirFileMap are added to dirItems below but are not counted here.
        var dirCounter: Long = dirList.size.toLong() + dirList2.size.toLong()
        var fileCounter = files.size.toLong()

        if (includeFiles && fileCounter > 0L) {
            for (file in files) {
                if (file != null) {
                    val fi = FileItem2()
                    fi.name = file.name
                    fi.parent = file.parent
                    fi.size = file.length()
                    fi.lastModified = file.lastModified()
                    dirfilesItems.add(fi)
                    val fileSize = fi.size
                    val classifyer = FileClassifier
                    classifyer.classifyBySize(fileSize, file, categorizedFiles, scanProgress)
                    classifyer.classifyByTime(fi.lastModified, file, fileSize, timeThreshold, categorizedFiles, scanProgress)
                    classifyer.classifyByType(FileUtil2.getExtensionOf(fi.name), file, fileSize, categorizedFiles, scanProgress)
                    // Classification above has already run, so this skips only the cache check
                    // that follows.
                    if (VersionUtils.isScopedStorage() && !viewModel.hasAndroidDataAccess) {
                        continue
                    }
                    var path: String
                    if (!TextUtils.isEmpty(searchKeyword)) {
                        path = file.absolutePath
                        // Only an entry whose own path ends in "/cache" is added, and only if a
                        // list exists under key 100.
                        if (path.contains(searchKeyword) || path.contains(rootPath)) {
                            if (path.endsWith("/cache")) {
                                val aExtCaches = categorizedFiles[100]
                                aExtCaches?.add(file)
                            }
                        }
                    }
                }
            }
        }

        for (newDir in dirList) {
            val af = FileItem2()
            af.isDir = true
            af.name = FileUtil.getFileName(newDir)
            af.parent = FileUtil.getParentPath(newDir)
            dirItems.add(af)
        }
        for (newDir in dirList2) {
            val af = FileItem2()
            af.isDir = true
            af.name = FileUtil.getFileName(newDir)
            af.parent = FileUtil.getParentPath(newDir)
            dirItems.add(af)
        }

        if (includeFiles && !dirFileMap.isEmpty()) {
            // Restarts the count so it reflects dirFileMap alone.
            fileCounter = 0
            val it = dirFileMap.iterator()
            while (it.hasNext()) {
                val entry = it.next()
                val dirName = entry.key
                val dirFile = FileItem2()
                dirFile.isDir = true
                dirFile.name = FileUtil.getFileName(dirName)
                dirFile.parent = FileUtil.getParentPath(dirName)
                dirItems.add(dirFile)
                for (file in entry.value) {
                    val fi = FileItem2()
                    fi.name = file.name
                    fi.parent = file.parent
                    fi.size = file.length()
                    fi.lastModified = file.lastModified()
                    dirfilesItems.add(fi)
                    val classifier = FileClassifier
                    classifier.classifyBySize(fi.size, file, categorizedFiles, scanProgress)
                    classifier.classifyByTime(fi.lastModified, file, fi.size, timeThreshold, categorizedFiles, scanProgress)
                    classifier.classifyByType(FileUtil2.getExtensionOf(fi.name), file, fi.size, categorizedFiles, scanProgress)
                    fileCounter += 1
                }
            }
        }

        // The stats are posted before the empty directories are appended to the list under key 10.
        scanProgress.emptyDirCount = dirEmpty.size.toLong()
        scanProgress.finished = true
        scanProgress.totalSize = totalFileSize
        viewModel.statLive.postValue(scanProgress)
        for (dir in dirEmpty) {
            val emptyList = categorizedFiles.get(10)
            emptyList?.add(File(dir))
        }


        scanStatus.dirCounter = dirCounter
        scanStatus.fileCounter = fileCounter
        scanStatus.totalSize = totalFileSize
        scanStatus.lastModified = lastModified

        // For example, used = 1234 ms gives "1.23 s"; the decimal separator follows the default
        // locale.
        val duration = String.format("%.02f", used / 1000.0f) + " s"
        viewModel.pathLive.postValue("✅ $duration")
        // done is set and progress is posted only when a folder is selected.
        if (currentFolder != null) {
            scanStatus.done = true
            viewModel.emptyInfoLive.postValue(scanStatus)
        }

        if (includeFiles) {
            // Directories and files are merged on a separate thread; this method does not change
            // either list after this line.
            Thread(Runnable { mergeAndPublish(dirItems, dirfilesItems, viewModel) }).start()

            // A second pass that applies the same "/cache" rule to the files grouped in
            // dirFileMap.
            if (!VersionUtils.isScopedStorage() || viewModel.hasAndroidData) {
                if (!dirFileMap.isEmpty() && !TextUtils.isEmpty(searchKeyword)) {
                    for ((_, value) in dirFileMap) {
                        for (file in value) {
                            val path = file.absolutePath
                            if (path.contains(searchKeyword) || path.contains(rootPath)) {
                                if (path.endsWith("/cache")) {
                                    val aExtCaches = categorizedFiles.get(100)
                                    aExtCaches?.add(file)
                                }
                            }
                        }
                    }
                }
            }


            val dirList = categorizedFiles.get(9)
            val dirListTime = categorizedFiles.get(8)


            // Lists with fewer than two entries are left unsorted.
            if (dirList != null && dirList.size > 1) {
                dirList.sortWith(FileSizeComparator())
            }
            if (dirListTime != null && dirListTime.size > 1) {
                dirListTime.sortWith(FileModifiedComparator())
            }
            val dirListApps = categorizedFiles.get(100)

            // With no cache entries nothing is grouped, but sparseFileLive is still posted below.
            if (dirListApps == null || dirListApps.isEmpty()) {

            } else {
                val items = CleanerFragment.getItemRecords()
                val folderMap = HashMap<String, String>()
                if (!items.isEmpty()) {
                    val categoryMap2 = HashMap<String, ArrayList<FileItem>>()

                    val folderMapIndicator = HashMap<String, String>()
                    val categorySizeMap = HashMap<String, Long>()
                    if (!TextUtils.isEmpty(searchKeyword)) {

                        for (itemRecord in items) {
                            val filename = itemRecord.title
                            folderMap[filename] = itemRecord.path
                            // Each title maps to keyword + title + "/", which is replaced by
                            // rootPath + title + "/" under scoped storage when Android data is
                            // available.
                            folderMapIndicator[filename] = searchKeyword + filename + "/"
                            if (VersionUtils.isScopedStorage() && viewModel.hasAndroidData) {
                                folderMapIndicator[filename] = rootPath + filename + "/"
                            }

                            // Starting every title at zero lets the sum below find an entry for
                            // each name.
                            categorySizeMap[filename] = 0L
                        }

                        var totalSize = 0L
                        val nameSet = folderMapIndicator.keys
                        for (file in dirListApps) {
                            // Only plain files are sized and grouped.
                            if (file.isDirectory) {
                                continue
                            }
                            // A file whose path contains several indicator paths is counted and
                            // listed under each matching name.
                            for (name in nameSet) {
                                val cachePath = folderMapIndicator[name]
                                val cacheFolder = PathUtils.stripPrefix(cachePath, "cache/")

                                val path = file.absolutePath
                                val length = file.length()

                                if (path == null || cachePath == null) {
                                    continue
                                }
                                if (!path.contains(cachePath)) {
                                    continue
                                }

                                // This total includes every matching file, while categoryMap2 and
                                // totalSize take only those inside cacheFolder.
                                var sum = categorySizeMap[name]
                                if (sum != null) {
                                    sum += length
                                    categorySizeMap[name] = sum
                                }


                                // only files inside the app's cache folder are listed
                                if (path.contains(cacheFolder)) {
                                    if (!categoryMap2.containsKey(name)) {
                                        categoryMap2[name] = ArrayList()
                                    }

                                    totalSize += length


                                    val item = FileListLoader.fileToItem(file, true)
                                    categoryMap2[name]?.add(item)

                                }
                            }
                        }
                        val folders = ArrayList<Folder>()

                        for (name in categoryMap2.keys) {

                            val list = categoryMap2[name]
                            val fo = Folder()
                            var length = 0L
                            // A null length counts as zero; if fileItemList is null, items are
                            // dropped but their length is still counted.
                            list?.forEach { itt ->
                                length += itt.length ?: 0
                                itt.folderPath = name
                                fo.fileItemList?.add(itt)

                            }

                            fo.fileItemList?.sortWith(FileItemComparator())
                            // The lookup always finds the title's path, because every key of
                            // categoryMap2 comes from folderMap.
                            val str = folderMap[name] + "  " + formatByteSize(length)
                            fo.name = str
                            fo.length = length
                            fo.indicatorPath = name
                            folders.add(fo)

                        }
                        if (folders.size > 1) {
                            folders.sortWith(FolderSizeComparator())
                        }

                        val obj = cn.talbetor.model.IFilesList()

                        // totalSize covers only files inside a cache folder, summed over all
                        // titles.
                        val s = "cache" + "  " + formatByteSize(totalSize)
                        obj.folderPath = s
                        obj.displayName = StringUtil.toStringValue(formatByteSize(totalSize))
                        obj.folders = folders

                        viewModel.filesLive.postValue(obj)
                    }
                }
            }


            // Posted whenever files are included, even when no cache grouping took place.
            viewModel.sparseFileLive.postValue(categorizedFiles)
        }


    }

    override fun onProgress(file: String?, dirNum: Int, fileNum: Int, fakeSize: Long) {
        if (file != null) {
            viewModel.pathLive.postValue(file)
        }
        // Counters are updated on every call, so the next throttled post carries the latest
        // values, e.g. a post at 1000 ms, a skip at 1050 ms, then a post at 1101 ms.
        scanStatus.dirCounter = dirNum.toLong()
        scanStatus.fileCounter = fileNum.toLong()
        scanStatus.totalSize = fakeSize
        // publish progress at most once every 100 ms
        if (System.currentTimeMillis() - throttleTimer.element > 100L) {

            viewModel.emptyInfoLive.postValue(scanStatus)
            throttleTimer.element = System.currentTimeMillis()

        }


    }

    companion object {
        /**
         * Directories are added before files, and computeSize runs only after every item is in the
         * tree.
         */
        private fun mergeAndPublish(dirList: ArrayList<FileItem2>, fileList: ArrayList<FileItem2>, viewModel: TraverseViewModel) {
            val node = FileJavaTreeNode()
            for (it in dirList) {
                node.addItem(it)
            }
            for (it in fileList) {
                node.addItem(it)
            }
            node.computeSize()
            viewModel.dirInfoLive.postValue(node)

        }
    }
}
