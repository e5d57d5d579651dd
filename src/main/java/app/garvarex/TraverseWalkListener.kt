/*
 * Receives the results of a FastVisit walk and turns them into view model updates. onProgress
 * copies running counts into a shared DirInfo and throttles how often it is published. When
 * collect is set, onWalkFinished builds FileItem2 records for files and directories, sorts files
 * into the classifier's buckets and type stats, and groups cache files under each cleaner record
 * into Folders published as an IFilesList. The records are then built into a FileJavaTreeNode on a
 * separate thread by persistFilesTask. Buckets, type stats, DirInfo and the lastUpdate holder are
 * shared with whoever created the listener.
 */
package app.garvarex

import android.text.TextUtils
import android.util.SparseArray
import app.ui2.CleanerFragment
import cn.talbetor.common.VersionUtils
import cn.talbetor.common.FastVisit
import cn.talbetor.common.FileUtil
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import cn.talbetor.model.IFilesList
import com.tellevo.file.StringUtil
import com.tellevo.file.file.DirInfo
import com.tellevo.file.file.FileItem2
import com.tellevo.file.file.FileJavaTreeNode
import com.tellevo.file.loader.FileListLoader
import app.format.formatByteSize
import app.copy.FileUtil2
import app.fileutil.FileTypeStats
import text.MessageFormatter
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * pathFilter and altPathFilter are path prefixes tested with startsWith; lastUpdate is a mutable
 * holder, so the throttle time survives across onProgress calls and can be seeded by the caller.
 */
class TraverseWalkListener(
    private val collect: Boolean,
    private val groups: SparseArray<ArrayList<File>>,
    private val typeStats: FileTypeStats,
    private val startTime: Long,
    private val viewModel: TraverseViewModel,
    private val pathFilter: String,
    private val altPathFilter: String?,
    private val dirInfo: DirInfo,
    private val folder: Folder?,
    private val lastUpdate: Ref.LongRef
) : FastVisit.WalkListener {

    override fun onWalkFinished(
        files: List<File>,
        dirFileMap: Map<String, List<File>>,
        dirList: List<String>,
        dirList2: List<String>,
        dirEmpty: List<String>,
        totalFileSize: Long,
        lastModified: Long,
        used: Long
    ) {
        val dirItems: ArrayList<FileItem2> = ArrayList()
        val fileItemsLocal: ArrayList<FileItem2> = ArrayList()

        // The directory count comes from both directory lists and is not changed later; keys of
        // dirFileMap become directory items but are not added to this count.
        var dirCount = (dirList.size + dirList2.size).toLong()
        var fileCount = files.size.toLong()

        // Each file from the flat list is recorded and passed through the large, old and suffix
        // classifiers, which add it to buckets and typeStats; null entries are skipped.
        if (collect && fileCount > 0) {
            for (file in files) {
                if (file == null) continue
                val fileItem = FileItem2()
                fileItem.name = (file.name)
                fileItem.parent = (file.parent)
                fileItem.size = (file.length())
                fileItem.lastModified = (file.lastModified())
                fileItemsLocal.add(fileItem)


                FileClassifier.DEFAULT.classifyLarge(fileItem.size, file, groups, typeStats)
                FileClassifier.DEFAULT.classifyOld(
                    fileItem.lastModified,
                    file,
                    fileItem.size,
                    startTime,
                    groups,
                    typeStats
                )
                FileClassifier.DEFAULT.classifyBySuffix(
                    FileUtil2.getExtensionOf(fileItem.name),
                    file,
                    fileItem.size,
                    groups,
                    typeStats
                )

                // Cache detection runs only when isAtLeastR is false or hasAndroidData is set, and
                // a prefix exists. A file under either prefix whose path contains /cache goes to
                // bucket 100, e.g. /d/app/cache/x with prefix /d/.
                if ((!VersionUtils.isAtLeastR() || viewModel.hasAndroidData) && !TextUtils.isEmpty(
                        pathFilter
                    )
                ) {
                    val filePath = file.absolutePath
                    if (filePath.startsWith(pathFilter) || filePath.startsWith(altPathFilter!!)) {
                        if (filePath.contains("/cache")) {
                            // 100: cache files found under the app data directories
                            groups.get(100)?.add(file)
                        }
                    }
                }
            }
        }
        // Both directory lists become directory items that carry only a name and a parent, with no
        // size.
        for (dir in dirList) {
            val fileItem = FileItem2()
            fileItem.isDir = (true)
            fileItem.name = (FileUtil.getFileName(dir))
            fileItem.parent = (FileUtil.getParentPath(dir))
            dirItems.add(fileItem)
        }
        for (dir in dirList2) {
            val fileItem = FileItem2()
            fileItem.isDir = (true)
            fileItem.name = (FileUtil.getFileName(dir))
            fileItem.parent = (FileUtil.getParentPath(dir))
            dirItems.add(fileItem)
        }
        // When the map has entries, fileCount restarts and counts only the map's files, so the
        // size of the flat files list no longer feeds DirInfo; each map key also becomes a
        // directory item.
        if (collect && !dirFileMap.isEmpty()) {
            fileCount = 0
            for (entry in dirFileMap.entries) {
                val dirPath = entry.key
                val fileItem = FileItem2()
                fileItem.isDir = (true)
                fileItem.name = (FileUtil.getFileName(dirPath))
                fileItem.parent = (FileUtil.getParentPath(dirPath))
                dirItems.add(fileItem)
                for (file in entry.value) {
                    val fileItem2 = FileItem2()
                    fileItem2.name = (file.name)
                    fileItem2.parent = (file.parent)
                    fileItem2.size = (file.length())
                    fileItem2.lastModified = (file.lastModified())
                    fileItemsLocal.add(fileItem2)
                    FileClassifier.DEFAULT.classifyLarge(
                        fileItem2.size,
                        file,
                        groups,
                        typeStats
                    )
                    FileClassifier.DEFAULT.classifyOld(
                        fileItem2.lastModified,
                        file,
                        fileItem2.size,
                        startTime,
                        groups,
                        typeStats
                    )
                    FileClassifier.DEFAULT.classifyBySuffix(
                        FileUtil2.getExtensionOf(fileItem2.name),
                        file,
                        fileItem2.size,
                        groups,
                        typeStats
                    )
                    fileCount++
                }
            }
        }
        // Type stats are published as done, with the walk's total size, before the empty
        // directories are added to bucket 10.
        val emptyDirCount = dirEmpty.size.toLong()
        typeStats.emptyDirNum = emptyDirCount
        typeStats.done = true
        typeStats.totalSize = totalFileSize
        viewModel.statLive.setValue(typeStats)

        for (emptyDirPath in dirEmpty) {
            // 10: empty directories
            groups.get(10)?.add(File(emptyDirPath))
        }

        // DirInfo takes its final values from the walk, overwriting what onProgress last stored.
        dirInfo.dirCounter = dirCount
        dirInfo.fileCounter = fileCount
        dirInfo.totalSize = totalFileSize
        dirInfo.lastModified = lastModified
        // e.g. used 1234 ms gives 1.234, which formats to 1.23 s.
        val timeCost = String.format(
            "%.02f",
            used / 1000f
        ) + " s"

        viewModel.pathLive.setValue("\u2705 " + timeCost)
        // done is set and DirInfo is published again only when a folder was given.
        if (folder != null) {
            dirInfo.done = true
            viewModel.emptyInfoLive.setValue(dirInfo)
        }
        if (collect) {
            // Tree building runs on a new thread, so this method goes on without waiting for it.
            val task = Runnable {
                persistFilesTask(
                    dirItems,
                    fileItemsLocal,
                    viewModel
                )
            }
            Thread(task).start()

            // Repeats the cache check for files in the map, which the flat-list loop above did not
            // see.
            if ((!VersionUtils.isAtLeastR() || viewModel.hasAndroidData) && !dirFileMap.isEmpty() && !TextUtils.isEmpty(
                    pathFilter
                )
            ) {
                for (entry in dirFileMap.entries) {
                    for (file in entry.value) {
                        val filePath = file.absolutePath
                        if (filePath.startsWith(pathFilter) || filePath.startsWith(altPathFilter!!)) {
                            if (filePath.contains("/cache")) {
                                groups.get(100)?.add(file)
                            }
                        }
                    }
                }
            }
            // Bucket 9 is sorted by length, largest first, and bucket 8 by last-modified time,
            // newest first; lists with fewer than two entries are left alone.
            var list: MutableList<File>? = groups.get(9)
            if (list != null) {
                if (list.size > 1) list.sortWith(compareByDescending { it.length() })
            }
            list = groups.get(8)
            if (list != null) {
                if (list.size > 1) list.sortWith(compareByDescending { it.lastModified() })
            }
            val cacheList = groups.get(100)
            if (cacheList != null && cacheList.isNotEmpty()) {
                // Cache grouping needs at least one cleaner record and a non-empty prefix;
                // otherwise filesLive is not updated.
                val mRecords = CleanerFragment.getAllRecords()
                val labelMap: MutableMap<String?, Any?> = HashMap()
                val folders: MutableList<Folder> = ArrayList()
                var totalCacheSize = 0L
                if (mRecords.isNotEmpty()) {
                    val filesMap: MutableMap<String?, MutableList<FileItem>?> = HashMap()
                    val sizeMap: MutableMap<String?, Long> = HashMap()
                    val bucketPathMap: MutableMap<String?, String?> = HashMap()
                    if (!TextUtils.isEmpty(pathFilter)) {
                        for (record in mRecords) {
                            labelMap[record.getTitle()] = record.getPath()
                            // Each record title maps to the bucket path prefix + title + /,
                            // switched to altPathFilter when isAtLeastR and hasAndroidData both
                            // hold.
                            bucketPathMap[record.getTitle()] =
                                pathFilter + record.getTitle() + "/"
                            if (VersionUtils.isAtLeastR() && viewModel.hasAndroidData) {
                                bucketPathMap[record.getTitle()] =
                                    altPathFilter + record.getTitle() + "/"
                            }
                            sizeMap[record.getTitle()] = 0L
                        }
                        val bucketKeys = bucketPathMap.keys
                        for (file in cacheList) {
                            if (file.isDirectory) continue
                            // A file is tested against every bucket. For example, with prefix /d/
                            // and title p, the 500-byte file /d/p/cache/a adds 500 to p's size and
                            // to totalCacheSize and lands in p's list, while /d/p/files/b adds
                            // only to p's size.
                            for (key in bucketKeys) {
                                val bucketPath = bucketPathMap[key]
                                val cachePath = bucketPath + "cache/"
                                val filePath = file.absolutePath
                                val fileSize = file.length()
                                if (filePath != null && bucketPath != null && filePath.startsWith(
                                        bucketPath
                                    )
                                ) {
                                    if (sizeMap[key] != null)
                                        sizeMap[key] = sizeMap[key]!! + fileSize

                                    if (filePath.startsWith(cachePath)) {
                                        totalCacheSize += fileSize
                                        if (filesMap[key] == null) filesMap[key] = ArrayList()
                                        filesMap[key]
                                            ?.add(FileListLoader.fileToItem(file, true))
                                    }
                                }
                            }
                        }

                        // Builds one Folder per bucket that had cache files. Its name is the
                        // record's path value plus the summed size, and its items are tagged with
                        // the title and sorted largest first.
                        for (folderName in filesMap.keys) {
                            val fileItems = filesMap[folderName]
                            var folderSize: Long = 0
                            val folder = Folder()
                            if (fileItems != null) {
                                for (fileItem in fileItems) {
                                    if (fileItem.getLength() != null)
                                        folderSize += (fileItem.getLength())
                                    fileItem.indicatorPath = folderName
                                    folder.fileItems?.add(fileItem)
                                }
                            }
                            folder.fileItems?.sortWith(compareByDescending { it.getLength() })
                            folder.setName(
                                labelMap[folderName].toString() + "  " + folderSize.formatByteSize()
                            )
                            folder.setLength(folderSize)
                            folder.setIndicatorPath(folderName)
                            folders.add(folder)
                        }

                        // Folders are ordered largest first before being published together with
                        // the formatted total.
                        if (folders.size > 1) folders.sortWith(compareByDescending { it.length })
                        val pathInfo: IFilesList = IFilesList()
                        pathInfo.folderPath = (
                            MessageFormatter.format("cache  ", totalCacheSize.formatByteSize())
                        )
                        pathInfo.displayName = (StringUtil.toStringValue(totalCacheSize.formatByteSize()))
                        pathInfo.folders = folders
                        viewModel.filesLive.setValue(pathInfo)
                    }
                }
            }
            // The buckets are published again after sorting and cache additions; without collect
            // they are not published again here.
            viewModel.sparseFileLive.setValue(groups)
        }
    }

    /**
     * Counters update on every call, but emptyInfoLive is set at most once per 100 ms. Because
     * lastUpdate is shared, the window continues from the time set at scan start.
     */
    override fun onProgress(file: String?, dirNum: Int, fileNum: Int, fakeSize: Long) {
        if (file != null) {
            viewModel.pathLive.setValue(file)
        }
        dirInfo.dirCounter = dirNum.toLong()
        dirInfo.fileCounter = fileNum.toLong()
        dirInfo.totalSize = fakeSize
        if (System.currentTimeMillis() - lastUpdate.element > 100) {
            viewModel.emptyInfoLive.setValue(dirInfo)
            lastUpdate.element = System.currentTimeMillis()
        }
    }

    /**
     * Directories are added before files, then computeSize totals the tree before it is posted to
     * dirInfoLive.
     */
    fun persistFilesTask(
        dirItems: ArrayList<FileItem2>,
        fileItems: ArrayList<FileItem2>,
        viewModel: TraverseViewModel
    ) {
        val tree: FileJavaTreeNode = FileJavaTreeNode()
        for (dir in dirItems) {
            tree.addItem(dir)
        }
        for (file in fileItems) {
            tree.addItem(file)
        }
        tree.computeSize()
        viewModel.dirInfoLive.setValue(tree)
    }
}
