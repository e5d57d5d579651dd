/*
 * Resets the view model's live data, tallies the given folder's direct files into a DirInfo, and
 * lists the directories under the app-data root found from the external cache directory.
 * Package-named directories and their cache subdirectories are recorded in lists and a map. All
 * these collections, counters and paths are then passed to a CacheScanListener, which is attached
 * to a ListHelper worker over the folder's subdirectories before the worker is started.
 */
package app.garvarex

import android.util.SparseArray
import app.copy.FileUtil2
import app.fileutil.FileTypeStats
import cn.talbetor.common.AppUtil
import cn.talbetor.common.VersionUtils
import cn.talbetor.model.Folder
import cn.talbetor.model.IFilesList
import com.tellevo.file.file.DirInfo
import com.tellevo.file.file.FileItem2
import com.tellevo.file.vFISHv
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref
import kotlin.math.max

internal fun TraverseViewModel.traverseRetSuspend(
    folder: Folder?,
    context: vFISHv,
    packageId: Long,
    addDirAndroid: Boolean
): Unit? {
    // Posting empty values first clears the previous scan's results for observers before new ones
    // arrive.
    sparseFileLive.postValue(SparseArray<ArrayList<File>>())
    filesLive.postValue(IFilesList())
    // The same object is posted and then changed below, so observers hold a reference that keeps
    // filling in while done stays false.
    val emptyInfo = DirInfo().apply { done = false }
    emptyInfoLive.postValue(emptyInfo)
    val folderArrayList = ArrayList<String>()
    // Only direct children are read: directories become the worker's roots and files are tallied
    // here. A null folder or null fileItems leaves both empty.
    folder?.let {
        val items = it.fileItems
        if (items != null) {
            items.forEach { item ->
                if (item.isDir)
                    // Directories with a null path are skipped.
                    item.path?.let { path -> folderArrayList.add(path) }
                else {
                    emptyInfo.fileCounter++
                    emptyInfo.totalSize += item.length
                    // Keeps the newest time, e.g. files modified at 100 and 250 leave 250.
                    emptyInfo.lastModified = max(emptyInfo.lastModified, item.lastModified)
                }
            }
        }
    }

    val sparseFile = FileClassifier.DEFAULT.createFileBuckets()
    sparseFileLive.postValue(sparseFile)
            // The root is cut at the first occurrence of the package name, e.g. "a/b/pkg/cache"
            // with package "pkg" gives "a/b/". A missing cache dir or a path without the name
            // yields an empty string.
            val selfPackageName = context.packageName
            var fileApp = context.externalCacheDir
            var selfPackagePath = fileApp?.absolutePath
            if (selfPackagePath != null) {
                selfPackagePath = if (selfPackagePath.contains(
                        selfPackageName
                    )
                )
                    selfPackagePath.substring(0, selfPackagePath.indexOf(selfPackageName)) else ""
            } else {
                selfPackagePath = ""
            }
            // The converted path is listed only on scoped storage with hasAndroidData; otherwise
            // the raw root is listed.
            val androidDataPath = FileUtil2.toLoopholePath(selfPackagePath)
            val dirs = if (VersionUtils.isScopedStorage() && hasAndroidData) {
                FileUtil2.listFilesNioPath(androidDataPath)
            } else {
                FileUtil2.listFilesNioPath(selfPackagePath)
            }

        val cacheArrayList = ArrayList<String>()
        val appDataDirPath = ArrayList<String>()
        val cacheDirMap = HashMap<String, ArrayList<FileItem2>>()

        val fileByCreateDate = ArrayList<FileItem2>()
        if (dirs.isNotEmpty()) {//android/data下的文件
            val ava = ArrayList<String>()
            dirs.forEach { f ->
                if (f.isDirectory) {
                    val name = f.name
                    val path = f.absolutePath
                    if (AppUtil.isPackageName(name)) {
                        appDataDirPath += path
                        // Each cache path gets its own empty list in cacheDirMap, keyed by the
                        // same absolute path stored in cacheArrayList.
                        if (FileUtil2.fileExistsInDir(path, "cache")) {
                            val path1 = File(path, "cache").absolutePath
                            cacheArrayList += path1
                            cacheDirMap[path1] =
                                ArrayList()
                        }
                    } else
                        ava += path
                }
            }
        }
        if(!VersionUtils.isScopedStorage()||hasAndroidData) {
            // An existing list under this key is kept; one is only added if absent.
            if (sparseFile.get(100) == null)
                sparseFile.put(100, ArrayList())
        }
        val fileGroupStats = FileTypeStats()
        worker = ListHelper(folderArrayList, null, false)
        val fileList = ArrayList<FileItem2>()
        val groupAppDataFiles = ArrayList<java.util.ArrayList<ListHelper.ScanFileItem?>>()
        // Ref and atomic holders let the listener update these values while this function keeps
        // the same objects.
        val newerAppDataFile = Ref.BooleanRef()
        val sizeOfThisTime = AtomicLong(0)
        val allFileSize = AtomicLong(0)
        val allFolderSize = AtomicLong(0)
        val startTime = Ref.LongRef().apply {
            element = System.currentTimeMillis()
        }
        val classifyFile = CacheScanListener(
            allFolderSize,
            emptyInfo,
            groupAppDataFiles,
            cacheArrayList,
            cacheDirMap,
            sizeOfThisTime,
            allFileSize,
            sparseFile,
            fileGroupStats,
            packageId,
            this@traverseRetSuspend,
            selfPackagePath,
            androidDataPath,
            fileByCreateDate,
            startTime,
            newerAppDataFile,
            folder,
            fileList,
            addDirAndroid,
            dirs
        )
        // The listener must be set before start so that visits go through it.
        worker?.apply {
            setVisitListener(classifyFile)
        }
        return worker?.start(true)
}
