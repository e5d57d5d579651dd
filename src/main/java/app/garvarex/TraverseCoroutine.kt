/*
 * Starts a directory scan for a folder. The folder's subdirectories become start paths for a
 * FastVisit scanner kept on the view model, while its plain files are tallied straight into a
 * DirInfo that is published at once as not done. Buckets from the default FileClassifier are
 * created and published, and a cache path prefix is derived from the external cache dir. A
 * WalkCallback receives the shared counters, holders, buckets and prefixes, and walk(true) is
 * called only after that listener is attached.
 */
package app.garvarex

import cn.talbetor.common.VersionUtils
import cn.talbetor.common.FastVisit
import cn.talbetor.common.FileUtil
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.file.file.DirInfo
import com.tellevo.file.file.FileItem2
import com.tellevo.file.vFISHv
import app.copy.FileUtil2
import app.fileutil.FileTypeStats
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref

fun traverseCoroutine(
    viewModel: TraverseViewModel,
    folder: Folder?,
    vfishv: vFISHv,
    collect: Boolean,
    startTime: Long,

    ) {
    // Published before any counting, with done false, so observers hold the same object whose
    // totals the loop below and the listener then fill in.
    val dirInfo: DirInfo = DirInfo()
    dirInfo.done = false
    viewModel.emptyInfoLive.setValue(dirInfo)

    val paths = ArrayList<String>()
    val fileItems: MutableList<FileItem>? = folder?.fileItems
    // A null folder or a null item list leaves no start paths and zero totals; directory items
    // whose path is null are dropped.
    if (fileItems != null) {
        for (fileItem in fileItems) {
            if (fileItem.isDirectory()) {
                val path: String? = fileItem.getPath()
                path?.let { paths.add(it) }
            } else {
                // Only non-directory items are tallied here; e.g. two files of 10 and 30 bytes
                // give fileCounter 2 and totalSize 40.
                dirInfo.fileCounter++
                dirInfo.totalSize += fileItem.getLength()
                dirInfo.lastModified = Math.max(dirInfo.lastModified, fileItem.getLastModified())
            }
        }
    }
    val groups = FileClassifier.DEFAULT.createFileBuckets()

    viewModel.sparseFileLive.setValue(groups)

    val pathPrefix = vfishv.getPackageName()
    val cacheDirIfStorage = vfishv.getExternalCacheDir()
    // storage path in front of the package name of the external cache dir, empty if not found
    var pathFilter = ""
    if (cacheDirIfStorage != null) {
        val cachePath: String? = cacheDirIfStorage.getAbsolutePath()
        if (cachePath != null && cachePath.contains(pathPrefix)) {
            // Keeps the text before the first occurrence of the package name, e.g. cache dir
            // /s/0/data/pkg/cache with package pkg gives /s/0/data/.
            pathFilter = cachePath.substring(0, cachePath.indexOf(pathPrefix))
        }
    }
    // The raw prefix and its slash-appended form are both handed to the listener as separate
    // filters.
    val pathFilterF = FileUtil.appendSlash(pathFilter)
    // Bucket 100 is created only if absent, so a list already made by createFileBuckets is kept.
    if ((!VersionUtils.isAtLeastR() || viewModel.hasAndroidData) && groups.get(100) == null) {
        // 100: cache files found under the app data directories
        groups.put(100, ArrayList<File>())
    }
    val statisticsResult = FileTypeStats()
    // The scanner lives on the view model, and its listener must be set before walk, which is why
    // walk is the last call.
    viewModel.scanner = FastVisit(paths, null, false)
    val dirs: MutableList<FileItem2> = ArrayList<FileItem2>()
    val files: MutableList<FileItem2> = ArrayList<FileItem2>()


    val currentFile = Ref.BooleanRef()
    var dirCounter = AtomicLong(0L)
    var totalSize = AtomicLong(0L)
    var lastModified = AtomicLong(0L)
    var lastUpdate = Ref.LongRef()
    lastUpdate.element = System.currentTimeMillis()
    var files2: ArrayList<File> = ArrayList<File>()

    viewModel.scanner?.visitListener =
        WalkCallback(
            lastModified,
            dirInfo,
            lastUpdate,
            currentFile,
            folder,
            viewModel,
            files2,
            dirs,
            statisticsResult,
            groups,
            files,
            collect,
            dirCounter,
            totalSize,
            startTime,
            pathFilter,
            pathFilterF
        )

    viewModel.scanner?.walk(true)
}
