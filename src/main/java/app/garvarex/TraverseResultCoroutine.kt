/*
 * Runs one storage scan over the items of a Folder and publishes progress and results to a
 * TraverseViewModel. traverseResult walks each item. A directory goes through the shared
 * TraverseViewModel.foldervLollipop traverser, whose counter callback feeds processDirStats, so
 * the running totals in emptyInfoLive grow while that directory is scanned. A plain file is added
 * to the totals directly. When isShowAppsOrStorage is set, it also pulls typed file lists from the
 * traverser into a SparseArray, matches some of them against rules on a thread pool, and groups
 * cache files per package into Folder lists for the view model. traverseResult blocks its caller
 * and returns the summed DirInfo.
 */
package app.garvarex

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import app.copy.FileUtil2
import app.fileutil.FileTypeStats
import app.format.formatByteSize
import cn.talbetor.common.VersionUtils
import cn.talbetor.folderv.FoldervLollipop
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import cn.talbetor.model.IFilesList
import com.tellevo.file.R
import com.tellevo.file.StringUtil
import com.tellevo.file.file.DirInfo
import com.tellevo.file.file.FileTreeNode
import com.tellevo.file.file.Rule
import com.tellevo.file.vFISHv
import app.ui2.CleanerFragment
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Holds the options for one traverseResult call. limitDepth is passed as the last argument of
 * every traverse call, and beginTime and endTime go to every getFilesByType query. A null folder
 * means no item is scanned and the returned DirInfo is never marked done.
 */
class TraverseResultCoroutine(
    private val vm: TraverseViewModel,
    private val folder: Folder?,
    private val isShowAppsOrStorage: Boolean,
    private val limitDepth: Long,
    private val beginTime: Long,
    private val endTime: Long
) {
    /**
     * The helpers keep no state of their own and work only on the maps, lists and DirInfo objects
     * handed to them.
     */
    companion object {
        private val TAG = "TVM"
        /**
         * File entries carry their name and path as byte arrays, and every helper here decodes
         * them with this charset before comparing strings.
         */
        private val DEFAULT_CHARSET = Charsets.UTF_8

        // 方法参数: entry:FileEntry
        // 方法返回值: 名称中不含 "/cache" 时返回 true
        // 方法作用: 是否不是cache类型的文件
        fun isNotCacheFile(entry: FoldervLollipop.FileEntry): Boolean {
            // The substring is matched anywhere in the decoded name, so "x/cache2/y" is also
            // rejected. "x/Cache" is kept because the test is case-sensitive.
            val name = String(entry.name, DEFAULT_CHARSET)
            return !name.contains("/cache")
        }

        // 方法参数: matchedList:List<FileEntry> entry:FileEntry
        // 方法返回值: entry 的父路径既不在 matchedList 任一条目之下、也不等于任一条目时返回 true
        // 方法作用: 根据输入的参数提取或加工信息
        fun isNotNestedUnderAnyEntry(
            matchedList: List<FoldervLollipop.FileEntry>,
            entry: FoldervLollipop.FileEntry
        ): Boolean {
            // The entry's parent path is compared with each matched entry's decoded name. With a
            // matched name "/a/b", a path of "/a/b" or "/a/b/c" gives false, while "/a/bc" stays
            // true because the prefix test includes the trailing slash.
            val path = String(entry.path, DEFAULT_CHARSET)

            // all returns true for an empty matchedList, so no entry is filtered out when nothing
            // was matched.
            return matchedList.all { mentry ->
                val mpath = String(mentry.name, DEFAULT_CHARSET)
                !path.startsWith("$mpath/") && mpath != path
            }
        }

        // 方法参数: tempInfo:DirInfo tempDirInfo:DirInfo rawDirInfo:DirInfo vm:TraverseViewModel dirInfo:DirInfo typeInfo:FileTypeStats
        // 方法返回值: 无返回值（Unit）
        // 方法作用: 处理业务流程
        fun processDirStats(
            tempInfo: DirInfo,
            tempDirInfo: DirInfo,
            rawDirInfo: DirInfo,
            vm: TraverseViewModel,
            dirInfo: app.fileutil.DirInfo,
            typeInfo: FileTypeStats
        ) {
            // tempInfo is overwritten with the traverser's running counts for the current
            // directory, except lastModified, which only moves forward.
            tempInfo.apply {
                dirCounter = dirInfo.dirCounter
                fileCounter = dirInfo.fileCounter
                totalSize = dirInfo.totalSize
                hiddenCounter = dirInfo.hiddenCounter
                lastModified = max(tempInfo.lastModified, dirInfo.lastModified)
                largeFileCounter = dirInfo.largeFileCounter
            }
            // tempDirInfo adds those running counts to rawDirInfo, the totals of items already
            // finished, so observers see overall progress. For example, 120 files finished earlier
            // plus 30 counted so far gives fileCounter 150. Its lastModified is maxed against its
            // own previous value, not against rawDirInfo.
            tempDirInfo.apply {
                dirCounter = rawDirInfo.dirCounter + dirInfo.dirCounter
                fileCounter = rawDirInfo.fileCounter + dirInfo.fileCounter
                totalSize = rawDirInfo.totalSize + dirInfo.totalSize
                hiddenCounter = rawDirInfo.hiddenCounter + dirInfo.hiddenCounter
                lastModified = max(tempDirInfo.lastModified, dirInfo.lastModified)
                largeFileCounter = rawDirInfo.largeFileCounter + dirInfo.largeFileCounter
            }
            // Both values are published on every callback, so this runs as often as the traverser
            // reports progress.
            vm.statLive.value = typeInfo
            vm.emptyInfoLive.value = tempDirInfo
        }

        /**
         * computeSize runs before the node is handed to fileListLive. traverseResult calls this on
         * a thread of its own so rule matching can go on meanwhile.
         */
        private fun startFileIndexer(fileList: FileTreeNode, vm: TraverseViewModel) {
            fileList.computeSize()
            vm.fileListLive.value = fileList
        }

        // 方法参数: files:List<FileEntry> rule:Rule matchedMap:MutableMap<Rule, StringFiles>
        // 方法返回值: 无返回值（Unit）
        // 方法作用: 把与规则匹配的文件收集到 matchedMap
        private fun collectRule0Matches(
            files: List<FoldervLollipop.FileEntry>,
            rule: Rule,
            matchedMap: MutableMap<Rule, TraverseViewModel.StringFiles>
        ) {
            // Runs on a pool thread, one task per rule, and all tasks share matchedMap. With
            // distinct rules, only this task touches this rule's key, so the check-then-put and
            // the size and list updates are done by one thread.
            var ruleMatch0 = 0
            for (entry in files) {
                val parentPath = String(entry.path, DEFAULT_CHARSET)
                val fileName = String(entry.name, DEFAULT_CHARSET)
                // Rules are tested against the full path: parent "/x/y" and name "f.bin" give
                // "/x/y/f.bin".
                val name = "$parentPath/$fileName"
                if (rule.match(name, null)) {
                    // The counter only feeds the log line at the end.
                    ruleMatch0++
                    if (!matchedMap.containsKey(rule)) {
                        // The bucket is created lazily, so a rule with no match never gets a key
                        // and produces no folder later.
                        matchedMap[rule] = TraverseViewModel.StringFiles(0L, mutableListOf())
                    }
                    matchedMap[rule]?.apply {
                        // The bucket's size is the running sum of the sizes of its matched
                        // entries.
                        size += entry.size
                        list.add(entry)
                    }
                }
            }

            Log.i(TAG, "ruleMatch0: $ruleMatch0  ${rule.title}")
        }

        // 方法参数: files:List<FileEntry> rule:Rule matchedMap:MutableMap<Rule, StringFiles>
        // 方法返回值: 无返回值（Unit）
        // 方法作用: 把与规则匹配的文件收集到 matchedMap
        private fun collectRule1Matches(
            files: List<FoldervLollipop.FileEntry>,
            rule: Rule,
            matchedMap: MutableMap<Rule, TraverseViewModel.StringFiles>
        ) {
            // Does the same matching as collectRule0Matches. traverseResult submits it once per
            // rule in TraverseViewModel.ruleList, and it logs under its own counter name.
            var ruleMatch1 = 0
            for (entry in files) {
                val parentPath = String(entry.path, DEFAULT_CHARSET)
                val fileName = String(entry.name, DEFAULT_CHARSET)
                val name = "$parentPath/$fileName"
                if (rule.match(name, null)) {
                    ruleMatch1++
                    if (!matchedMap.containsKey(rule)) {
                        matchedMap[rule] = TraverseViewModel.StringFiles(0L, mutableListOf())
                    }
                    matchedMap[rule]?.apply {
                        size += entry.size
                        list.add(entry)
                    }
                }
            }

            Log.i(TAG, "ruleMatch1: $ruleMatch1  ${rule.title}")
        }

        // 方法参数: fileList:FileTreeNode vm:TraverseViewModel
        // 方法返回值: 无返回值（Unit）
        // 方法作用: 执行后台或关键任务
        private fun startIndexingTask(fileList: FileTreeNode, vm: TraverseViewModel) {
            // Has the same body as startFileIndexer. traverseResult starts this one from the
            // branch that also collects app cache entries.
            fileList.computeSize()
            vm.fileListLive.value = fileList
        }
    }

    // 方法参数: 无
    // 方法返回值: return emptyInfo
    // 方法作用: 执行后台或关键任务
    fun traverseResult(): DirInfo {
        // The scan runs at minimum priority, and the priority is set back to normal just before
        // returning.
        Thread.currentThread().priority = Thread.MIN_PRIORITY
        val context: Context = vFISHv.getInstance()
        val pkg = context.packageName
        val dirAppData = context.externalCacheDir?.absolutePath
        // abc becomes the external cache path cut just before the package name. For example,
        // "/storage/emulated/0/Android/data/<pkg>/cache" gives
        // "/storage/emulated/0/Android/data/". It stays empty when externalCacheDir is null or
        // lacks the package name, and an empty abc turns off the cache branches below.
        var abc: String = ""
        if (dirAppData != null && dirAppData.contains(pkg)) {
            abc = dirAppData.substring(0, dirAppData.indexOf(pkg))
        }
        // bcd replaces abc wherever scoped storage applies and vm.hasAndroidData is true.
        val bcd = FileUtil2.toLoopholePath(abc)

        // typeInfo starts as empty stats and later holds the latest directory's stats. It is the
        // fallback when the traverser has no typeInfo of its own.
        var typeInfo = FileTypeStats()
        typeInfo.totalSize = 0L
        typeInfo.done = false
        // tempInfo holds the directory being scanned, tempDirInfo the published running total, and
        // emptyInfo the totals of finished items. emptyInfo is also what the method returns.
        val tempInfo = DirInfo()
        val tempDirInfo = DirInfo()
        val emptyInfo = DirInfo() // return value
        emptyInfo.done = false
        tempDirInfo.done = false
        // The fresh, not-done object is published first, before any counts arrive.
        vm.emptyInfoLive.value = emptyInfo

        // Keys 1 to 10 collect typed lists from every directory item, and key 100 collects the app
        // cache entries. The lists grow across items rather than being replaced.
        val fileTypeSortMap = SparseArray<ArrayList<FoldervLollipop.FileEntry>>()
        folder?.fileItems?.forEach { localFileItem ->
            if (localFileItem.isDirectory) { // do depth traversal for folder
                // Counters are zeroed per directory because the totals below add tempInfo once per
                // item, and stale values would be counted twice.
                tempInfo.dirCounter = 0L
                tempInfo.fileCounter = 0L
                tempInfo.totalSize = 0L
                tempInfo.hiddenCounter = 0L
                tempInfo.lastModified = 0L
                tempInfo.largeFileCounter = 0L
                // One shared traverser serves every directory. Its callback is set again before
                // each traverse, so progress combines with this call's tempInfo and emptyInfo.
                val foldervLollipop = TraverseViewModel.foldervLollipop
                val initialTypeInfo = foldervLollipop.typeInfo
                // Clearing done before the scan means the stats published by the callback are not
                // flagged as final while counts still arrive.
                initialTypeInfo?.done = false
                foldervLollipop.setCounterListener { dirInfo: app.fileutil.DirInfo, typeStats: FileTypeStats ->
                    processDirStats(tempInfo, tempDirInfo, emptyInfo, vm, dirInfo, typeStats)
                }
                // The traverser's results are read right after this call, so the code relies on
                // traverse having finished the directory when it returns.
                foldervLollipop.traverse(localFileItem.absPath, "/sdcard/test.txt", false, limitDepth)
                // If the traverser has stats, they are marked done, given this directory's total
                // size and published. Otherwise the previous typeInfo is used for the per-type
                // sums below.
                val currentTypeInfo = foldervLollipop.typeInfo?.let { tInfo ->
                    tInfo.done = true
                    tInfo.totalSize = tempInfo.totalSize
                    vm.statLive.value = tInfo
                    tInfo
                } ?: typeInfo
                // The traverser's final dirInfo replaces the callback snapshot, so tempInfo holds
                // the complete counts even if the last progress callback came earlier.
                val cdirInfo = foldervLollipop.dirInfo
                tempInfo.dirCounter = cdirInfo.dirCounter
                tempInfo.fileCounter = cdirInfo.fileCounter
                tempInfo.totalSize = cdirInfo.totalSize
                tempInfo.hiddenCounter = cdirInfo.hiddenCounter
                tempInfo.lastModified = max(cdirInfo.lastModified, tempInfo.lastModified)
                tempInfo.largeFileCounter = cdirInfo.largeFileCounter

                if (isShowAppsOrStorage) { // update obbFilesLive, androidDataFilesLive, sparseFilesLive and fileListLive
                    // Each type from 1 to 10 is queried with beginTime, endTime and the same
                    // flags, and its entries are appended under that type's key.
                    for (typeOfFile in 1..10) {
                        val mList = TraverseViewModel.foldervLollipop.getFilesByType(
                            typeOfFile,
                            beginTime,
                            endTime,
                            "",
                            false,
                            false,
                            true,
                        )
                        var list = fileTypeSortMap.get(typeOfFile)
                        if (list == null) {
                            list = ArrayList()
                            fileTypeSortMap.put(typeOfFile, list)
                        }
                        list.addAll(mList)
                    }
                    // This branch runs under scoped storage when vm.hasAndroidData is false. The
                    // else branch covers every other case, but only when abc is non-empty.
                    if (VersionUtils.isScopedStorage() && !vm.hasAndroidData) {
                        val adcacheFiles = TraverseViewModel.foldervLollipop.getFilesByType(11, beginTime, endTime, "", false, false, true)
                        val obbFiles = TraverseViewModel.foldervLollipop.getFilesByType(12, beginTime, endTime, "", false, false, true)

                        // The type 11 and type 12 entries go into one FileTreeNode, which a
                        // separate thread sizes and publishes while rule matching continues here.
                        val fileList = FileTreeNode()
                        for (file in adcacheFiles) {
                            fileList.addItem(file)
                        }
                        for (file in obbFiles) {
                            fileList.addItem(file)
                        }
                        // start the FileIndexer
                        Thread { startFileIndexer(fileList, vm) }.start()
                        // Rule matching is skipped when the view model is not running or
                        // ruleSmallList is null.
                        if (vm.running) {
                            TraverseViewModel.ruleSmallList?.let {
                                val numCores = Runtime.getRuntime().availableProcessors()
                                // The pool has one thread per core, and each rule becomes its own
                                // task over the same obbFiles list.
                                val executor = Executors.newFixedThreadPool(numCores)
                                val t0pre = System.currentTimeMillis()
                                val matchedMap1: MutableMap<Rule, TraverseViewModel.StringFiles> =
                                    Collections.synchronizedMap(HashMap())
                                for (rule in TraverseViewModel.ruleList) {
                                    executor.submit { collectRule1Matches(obbFiles, rule, matchedMap1) }
                                }
                                // shutdown stops new submissions and awaitTermination blocks until
                                // every task ends. On interruption the stack trace is printed and
                                // the map is used as it stands.
                                executor.shutdown()
                                try {
                                    executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MINUTES)
                                } catch (e: InterruptedException) {
                                    e.printStackTrace()
                                }
                                Log.e(TAG, "ruleMatch1Time: " + obbFiles.size + "  "+ (System.currentTimeMillis() - t0pre) + "ms  " + numCores)
                                Log.e(TAG, "------------------------------------")
                                val t0 = System.currentTimeMillis()
                                var totalSizeMatched1 = 0L
                                val ruleFolders : MutableList<Folder> = mutableListOf()
                                for (entry in matchedMap1) {
                                    val rule = entry.key
                                    val mFiles = entry.value
                                    // Each rule with at least one match becomes a Folder. Its file
                                    // items carry the rule's pkg as indicatorPath, and its length
                                    // is the sum of their sizes.
                                    val ruleFolder = Folder() // one folder for each matched rule

                                    Log.e(TAG, ">>: ${entry.key.title}  ${(mFiles.size).toLong().formatByteSize()}")
                                    var size = 0L
                                    for (oFile in mFiles.list) {
                                        size += oFile.size
                                        val fileItem = oFile.toFileItem(-1, true)
                                        Log.w(TAG, "   " + fileItem.name)
                                        fileItem.indicatorPath = rule.pkg
                                        ruleFolder.fileItems?.add(fileItem)
                                    }
                                    // Each rule's size also goes into the overall total. The
                                    // folder name below shows the title, the formatted size and
                                    // the byte count with the localized bytes label.
                                    totalSizeMatched1 += size

                                    // set folder properties
                                    ruleFolder.setName("${rule.title}  ${(size).toLong().formatByteSize()}  (${FileUtil2.formatFileSize(size)} ${context.getString(R.string.bytes)})")
                                    // setColor receives the rule id, and the folders are later
                                    // sorted largest first by this length.
                                    ruleFolder.setLength(size)
                                    ruleFolder.setColor(rule.id)
                                    ruleFolder.setIndicatorPath(rule.pkg)
                                    ruleFolders.add(ruleFolder)
                                }

                                Log.e(TAG, "------------------------------------")
                                Log.e(TAG, "totalSizeMatched  ${(totalSizeMatched1).toLong().formatByteSize()}   ${System.currentTimeMillis() - t0} ms")

                                // sort the folders
                                ruleFolders.sortByDescending { it.length }

                                // The rule folders are wrapped under the fixed folderPath "Rule
                                // Matched" with their summed size.
                                val fileListData = IFilesList()
                                fileListData.folderPath = "Rule Matched"
                                fileListData.displayName = "${(totalSizeMatched1).toLong().formatByteSize()}  (${FileUtil2.formatFileSize(totalSizeMatched1)} ${context.getString(R.string.bytes)})"
                                fileListData.folders = ruleFolders
                                fileListData.totalSize = totalSizeMatched1

                                // When obbFilesLive already holds a list, its folders are appended
                                // after the sorted rule folders without sorting again. Its
                                // totalSize is added before the display name is rebuilt.
                                val obbFilesData = vm.obbFilesLive.value
                                if (obbFilesData != null) { // add the already known obb folders to this list
                                    obbFilesData.folders?.let { ruleFolders.addAll(it) }
                                    fileListData.folders = ruleFolders
                                    fileListData.totalSize += obbFilesData.totalSize
                                    fileListData.displayName = "${(fileListData.totalSize).toLong().formatByteSize()}  (${FileUtil2.formatFileSize(fileListData.totalSize)} ${context.getString(R.string.bytes)})"
                                }
                                vm.androidDataFilesLive.value = fileListData
                            }
                        }
                    } else if (!TextUtils.isEmpty(abc)) {
                        // prefix, passed to the type 14 query, is abc normally and bcd under
                        // scoped storage when hasAndroidData is true.
                        var prefix = abc
                        if (VersionUtils.isScopedStorage() && vm.hasAndroidData) {
                            prefix = bcd
                        }
                        val cacheFiles = TraverseViewModel.foldervLollipop.getFilesByType(
                            14,
                            beginTime,
                            endTime,
                            StringUtil.toStringValue(prefix),
                            false,
                            true,
                            false,
                        )
                        // Entries whose decoded name contains "/cache" are removed from the list
                        // in place.
                        cacheFiles.retainAll { isNotCacheFile(it) }
                        // The list at key 100 is created once and reused, so entries from several
                        // directory items end up in the same list.
                        var appCache = fileTypeSortMap.get(100)
                        if (appCache == null) {
                            appCache = ArrayList()
                            fileTypeSortMap.put(100, appCache)
                        }
                        val adcacheFiles = TraverseViewModel.foldervLollipop.getFilesByType(11, beginTime, endTime, "", false, false, true)
                        val obbFiles = TraverseViewModel.foldervLollipop.getFilesByType(12, beginTime, endTime, "", false, false, true)

                        val fileList = FileTreeNode()
                        for (file in adcacheFiles) {
                            fileList.addItem(file)
                        }
                        for (file in obbFiles) {
                            fileList.addItem(file)
                        }
                        // start the FileIndexer
                        Thread { startIndexingTask(fileList, vm) }.start()
                        if (vm.running) {
                            TraverseViewModel.ruleSmallList?.let {
                                val numCores = Runtime.getRuntime().availableProcessors()
                                val matchedMap: MutableMap<Rule, TraverseViewModel.StringFiles> =
                                    Collections.synchronizedMap(HashMap())
                                // Here the tasks iterate ruleSmallList itself and collect into
                                // matchedMap with collectRule0Matches.
                                val executor = Executors.newFixedThreadPool(numCores)
                                val t0 = System.currentTimeMillis()
                                // get obb rule matches
                                for (rule in it) {
                                    executor.submit { collectRule0Matches(obbFiles, rule, matchedMap) }
                                }
                                executor.shutdown()
                                try {
                                    executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MINUTES)
                                } catch (e: InterruptedException) {
                                    e.printStackTrace()
                                }
                                Log.e(TAG, "ruleMatch0Time: " + obbFiles.size + "  "+ (System.currentTimeMillis() - t0) + "ms  " + numCores)
                                val t2 = System.currentTimeMillis()
                                var totalSizeMatched = 0L
                                val matchedFiles : MutableList<Folder> = mutableListOf()
                                for (entry in matchedMap) { // one folder for each matched rule
                                    val rule = entry.key
                                    val mFiles = entry.value
                                    val matchedFolder = Folder()

                                    Log.e(TAG, ">>: ${entry.key.title}  ${(mFiles.size).toLong().formatByteSize()}")
                                    var size = 0L
                                    for (oFile in mFiles.list) {
                                        size += oFile.size
                                        val fileItem = oFile.toFileItem(-1, true)
                                        Log.w(TAG, "   " + fileItem.name)
                                        fileItem.indicatorPath = rule.pkg
                                        matchedFolder.fileItems?.add(fileItem)
                                    }
                                    totalSizeMatched += size

                                    // set folder properties
                                    matchedFolder.setName("${rule.title}  ${(size).toLong().formatByteSize()}  (${FileUtil2.formatFileSize(size)} ${context.getString(R.string.bytes)})")
                                    matchedFolder.setLength(size)
                                    matchedFolder.setColor(rule.id)
                                    matchedFolder.setIndicatorPath(rule.pkg)
                                    matchedFiles.add(matchedFolder)
                                }

                                Log.e(TAG, "------------------------------------")
                                Log.e(TAG, "totalSizeMatched  ${(totalSizeMatched).toLong().formatByteSize()}   ${System.currentTimeMillis() - t2} ms")
                                // sort the folders
                                matchedFiles.sortByDescending { it.length }
                                // This time is measured from t0, before submission, so it covers
                                // both matching and folder building.
                                val logMatchedFiles: Long = System.currentTimeMillis() - t0
                                Log.e(TAG, "matchedFiles : $logMatchedFiles" + "ms" )

                                // Unlike the other branch, this list's totalSize is never set
                                // here, and the list replaces obbFilesLive directly.
                                val filesLive = vm.obbFilesLive
                                val fileListData = IFilesList()
                                fileListData.folderPath = "Rule Matched"
                                fileListData.displayName = "${(totalSizeMatched).toLong().formatByteSize()}  (${FileUtil2.formatFileSize(totalSizeMatched)} ${context.getString(R.string.bytes)})"
                                fileListData.folders = matchedFiles

                                filesLive.value = fileListData
                            }
                        }
                        // keep only the obb entries that are not nested under one of the cache entries
                        obbFiles.retainAll { entry -> isNotNestedUnderAnyEntry(cacheFiles, entry) }
                        // The surviving type 12 entries are appended to the filtered type 14
                        // entries, and the combined list goes to key 100.
                        cacheFiles.addAll(obbFiles)

                        appCache.addAll(cacheFiles)
                    }
                }
                // add the folder results to the totals
                emptyInfo.dirCounter += tempInfo.dirCounter
                emptyInfo.fileCounter += tempInfo.fileCounter
                emptyInfo.totalSize += tempInfo.totalSize
                emptyInfo.hiddenCounter += tempInfo.hiddenCounter
                // lastModified keeps the newest value seen across all items.
                emptyInfo.lastModified = max(emptyInfo.lastModified, tempInfo.lastModified)
                emptyInfo.largeFileCounter += tempInfo.largeFileCounter
                // Per-type sizes are summed only when emptyInfo already carries a typeInfo.
                // Otherwise they are dropped.
                emptyInfo.typeInfo?.let { totalTypeInfo ->
                    totalTypeInfo.imageSize += currentTypeInfo.imageSize
                    totalTypeInfo.videoSize += currentTypeInfo.videoSize
                    totalTypeInfo.audioSize += currentTypeInfo.audioSize
                    totalTypeInfo.docSize += currentTypeInfo.docSize
                    totalTypeInfo.zipSize += currentTypeInfo.zipSize
                    totalTypeInfo.apkSize += currentTypeInfo.apkSize
                    totalTypeInfo.logSize += currentTypeInfo.logSize
                    totalTypeInfo.newSize += currentTypeInfo.newSize
                }
                // This directory's stats are kept as the fallback for the next directory whose
                // traverser has none.
                typeInfo = currentTypeInfo
            } else {
                // A plain file counts as one file, and the hidden and large-file counters are not
                // touched for it.
                emptyInfo.fileCounter++
                emptyInfo.totalSize += localFileItem.length
                emptyInfo.lastModified = max(emptyInfo.lastModified, localFileItem.lastModified)
            }
            // The totals are published after every item, whether file or directory.
            vm.emptyInfoLive.value = emptyInfo
        }

        if (isShowAppsOrStorage) {
            // Entries under keys 9 and 8 are sorted by decoded name before the map is published.
            val cacheFiles = fileTypeSortMap[9]
            if (cacheFiles != null) {
                cacheFiles.sortBy { String(it.name, DEFAULT_CHARSET) }
            }
            val apkFiles = fileTypeSortMap[8]
            if (apkFiles != null) {
                apkFiles.sortBy { String(it.name, DEFAULT_CHARSET) }
            }
            val appCache = fileTypeSortMap[100]
            // The entries at key 100 are converted with toFileItem(100, true) for the per-package
            // grouping.
            val appCacheItems = appCache?.map { it.toFileItem(100, true) }
            if (appCacheItems != null && appCacheItems.isNotEmpty()) {
                val tempMap = HashMap<String?, ArrayList<FileItem>>()
                // Each cache item's title is the map key and the directory name under abc, and its
                // path becomes the folder's display name.
                val packageList = CleanerFragment.getCacheItems()
                val dirMap = HashMap<String?, String?>()
                if (packageList.isNotEmpty() && !TextUtils.isEmpty(abc)) {
                    val dataPathMap = HashMap<String?, String>()
                    val lengthMap = HashMap<String?, Long>()
                    packageList.forEach {
                        val key = it.title
                        dirMap.put(key, it.path)
                        // With abc "/storage/emulated/0/Android/data/" and title
                        // "com.example.app", dataPath is ".../com.example.app/" and cachePath
                        // below becomes ".../com.example.app/cache/". bcd takes abc's place under
                        // scoped storage when hasAndroidData is true.
                        dataPathMap.put(key, "$abc$key/")
                        if (VersionUtils.isScopedStorage() && vm.hasAndroidData) {
                            dataPathMap.put(key, "$bcd$key/")
                        }
                        // Each lengthMap entry starts at zero and sums every file under its data
                        // path, including files outside cache/.
                        lengthMap.put(key, 0L)
                    }

                    // group the files below <data path>/cache/ by package
                    val keys = dataPathMap.keys
                    var totalSizeMatched = 0L
                    for (item in appCacheItems) {
                        // Directories are skipped, so only file lengths are counted.
                        if (item.isDirectory) {
                            continue
                        }
                        for (key in keys) {
                            val dataPath = dataPathMap[key]
                            val cachePath = "${dataPath}cache/"
                            if (item.absPath != null && dataPath != null) {
                                // Every file is checked against every key. The trailing slashes
                                // keep "com.a/" from matching files under "com.ab/".
                                if (item.absPath.startsWith(dataPath)) {
                                    val oldLength = lengthMap[key]
                                    if (oldLength != null) {
                                        lengthMap.put(key, item.length + oldLength)
                                    }
                                    // Only files under cache/ are grouped into tempMap and added
                                    // to totalSizeMatched.
                                    if (item.absPath.startsWith(cachePath)) {
                                        if (!tempMap.containsKey(key)) {
                                            tempMap.put(key, ArrayList())
                                        }
                                        if (item.length != null) {
                                            totalSizeMatched += item.length
                                        }
                                        tempMap[key]?.add(item)
                                    }
                                }
                            }
                        }
                    }
                    // set cache files
                    val cacheFolders : MutableList<Folder> = mutableListOf()
                    // Each key with at least one cache file becomes a Folder named by its cache
                    // item path plus the formatted size. Its files are sorted largest first and
                    // tagged with the key as indicatorPath.
                    for (key in tempMap.keys) {
                        val value = tempMap[key]
                        val matchedFolder = Folder() // one folder for each package
                        var size = 0L
                        value?.forEach {
                            if (it.length != null) size += it.length
                            it.indicatorPath = key
                            matchedFolder.fileItems?.add(it)
                        }
                        matchedFolder.fileItems?.sortByDescending { it.length }
                        val packageName : String? = dirMap[key]
                        matchedFolder.setName("${packageName}  ${(size).toLong().formatByteSize()}")

                        // set folder properties
                        matchedFolder.setLength(size)
                        matchedFolder.setIndicatorPath(key)
                        cacheFolders.add(matchedFolder)
                    }
                    // sort the folders
                    cacheFolders.sortByDescending { it.length }

                    val cacheFilesData = IFilesList()
                    cacheFilesData.folderPath = "cache  ${(totalSizeMatched).toLong().formatByteSize()}"
                    cacheFilesData.displayName = StringUtil.toStringValue((totalSizeMatched).toLong().formatByteSize())
                    cacheFilesData.folders = cacheFolders

                    // filesLive is set only when there are app cache items, the cache item list is
                    // non-empty and abc is non-empty.
                    vm.filesLive.value = cacheFilesData
                }
            }
            // The whole type map is published once after all items, with whatever either branch
            // has filled in.
            vm.sparseFilesLive.value = fileTypeSortMap
        }
        Thread.currentThread().priority = Thread.NORM_PRIORITY
        // done is set only when a folder was given. With a null folder the returned object stays
        // not done, and emptyInfoLive keeps the initial value.
        if (folder != null) {
            emptyInfo.done = true
            vm.emptyInfoLive.value = emptyInfo
        }
        return emptyInfo
    }
}
