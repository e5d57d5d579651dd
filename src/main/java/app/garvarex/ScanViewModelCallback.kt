/*
 * Turns the callbacks of a directory walk over primary:Android/data or primary:Android/obb into
 * results posted on ScanViewModel's LiveData. onProgress posts interim DirInfo snapshots while the
 * walk runs. onTreeReady starts background threads that size the document tree and build
 * rule-matched folder lists. onFinished posts a final DirInfo, then starts a thread that adds
 * per-package pie data and cache folder groups. All stages share one PackagesData object, which is
 * mutated and re-posted, and sizeRef, which keeps the largest modTime seen across calls.
 */
package app.garvarex

import android.net.Uri
import android.text.TextUtils
import android.util.Log

import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import cn.talbetor.model.IFilesList

import app.model.ItemRecord
import app.garvarex.DirectoryTraverser.DocFileInfo
import app.garvarex.DirectoryTraverser.PkgFiles
import app.garvarex.DirectoryTraverser.WalkListener
import app.garvarex.ScanViewModel.MatchedFiles
import app.garvarex.ScanViewModel.PackagesData

import com.tellevo.file.R
import com.tellevo.file.file.DirInfo
import com.tellevo.file.file.Rule
import com.tellevo.file.loader.FileListLoader
import com.tellevo.file.StringUtil
import com.tellevo.file.vFISHv

import app.copy.FileUtil2
import app.format.formatByteSize
import app.ui2.CleanerFragment

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * sizeRef is written by both onProgress and onFinished, so it carries the newest modTime from the
 * first progress event through to the final summary. rootPath is compared literally against the
 * two Android document ids to choose which LiveData receives each result.
 */
internal class ScanViewModelCallback(
    private val sizeRef: Ref.LongRef,
    private val packagesData: PackagesData,
    private val viewModel: ScanViewModel,
    private val context: vFISHv,
    private val rootPath: String
) : WalkListener {

    /**
     * Batches passed here are ignored, so all output comes from the other three callbacks.
     */
    override fun onFiles(files: List<DocFileInfo>?) {
    }

    /**
     * Each call builds a fresh DirInfo from the running counters. For example, dirNum 3, fileNum
     * 10 and fakeSize 4096 give DirInfo(3, 10, 0, 4096, newest modTime, 0, false, null), which is
     * posted at once.
     */
    override fun onProgress(
        file: DocFileInfo?, dirNum: Int,
        fileNum: Int,
        fakeSize: Long
    ) {
        // A null file leaves the running maximum unchanged, but the counters are still posted.
        if (file != null) {
            sizeRef.element = max(sizeRef.element, file.modTime)
        }
        val dirInfo = DirInfo(
            dirNum.toLong(),
            fileNum.toLong(),
            0,
            fakeSize,
            sizeRef.element,
            0,
            false,
            null
        )
        // done stays false on every progress snapshot and is set true only in onFinished.
        dirInfo.done = false
        packagesData.dirInfo = dirInfo
        // Any rootPath other than the two literal ids still updates packagesData, but nothing is
        // posted.
        if ("primary:Android/data" == rootPath) {
            viewModel.androidDataResult.postValue(packagesData)
        } else if ("primary:Android/obb" == rootPath) {
            viewModel.getObbResult().postValue(packagesData)
        }
    }

    /**
     * Each job runs on its own new Thread, so they run concurrently and this callback returns
     * immediately. Only dataTree and the three rule-match maps are used here; the PkgFiles maps go
     * unused in this callback.
     */
    override fun onTreeReady(
        dataTree: DocTreeNode?,
        docIdDataFileMap: MutableMap<String, PkgFiles>?,
        pkgDataFolderMap: MutableMap<String, PkgFiles>?,
        pkgDataFileMap: MutableMap<String, PkgFiles>?,
        pkgDataCacheFileMap: MutableMap<String, PkgFiles>?,
        matchedFolder: MutableMap<Rule, MatchedFiles>?,
        matchedFiles: MutableMap<Rule, MatchedFiles>?,
        matchedFileMap: Map<Rule, List<FileItem>>?
    ) {
        if ("primary:Android/data" == rootPath) {
            val thread = Thread(Runnable { handleDataTree(dataTree, viewModel) })
            thread.start()
        }
        if ("primary:Android/obb" == rootPath) {
            val thread = Thread(Runnable { handleObbTree(dataTree, viewModel) })
            thread.start()
        }
        // Rule folders are built only while the view model reports running, so a stopped scan
        // posts no rule results from this callback.
        if (viewModel.running) {
            Thread(Runnable { buildMatchedFolders(matchedFileMap, matchedFolder, context, viewModel, rootPath, matchedFiles) })
                .start()
        }
    }

    /**
     * Sums every file's size and raises sizeRef to the newest modTime. For example, files of 100
     * and 250 bytes with modTimes 5 and 9, and sizeRef at 7, give allFileSize 350 and sizeRef 9.
     * The directory count is dirList plus folderList2.
     */
    override fun onFinished(
        files: MutableList<DocFileInfo>,
        dirList: List<Uri>,
        dirList2: List<Uri>,
        folderList: MutableList<DocFileInfo>,
        folderList2: MutableList<DocFileInfo>,
        dirEmpty: List<Uri>,
        dataTree: DocTreeNode?,
        docIdDataFileMap: MutableMap<String, PkgFiles>?,
        pkgDataFolderMap: MutableMap<String, PkgFiles>?,
        pkgDataFileMap: MutableMap<String, PkgFiles>?,
        pkgDataCacheFileMap: MutableMap<String, PkgFiles>?,
        used: Long
    ) {
        // A LongRef is used so the same holder can be passed to buildCacheFolders, which reads
        // element to decide whether pie data is built.
        val allFileSize = Ref.LongRef()

        files.forEach {
            allFileSize.element += it.size
            val modifyTime = it.modTime
            if (modifyTime > sizeRef.element) {
                sizeRef.element = modifyTime
            }
        }
        // Only dirList and folderList2 count as directories; folderList, dirList2 and dirEmpty do
        // not enter the totals.
        val dirInfo = DirInfo(
            dirList.size.toLong() + folderList2.size.toLong(),
            files.size.toLong(), 0, allFileSize.element, sizeRef.element,
            0, true, null
        )
        // packagesData is not posted here. buildCacheFolders posts it after pie data may have been
        // attached, so observers see the final DirInfo together with that data.
        dirInfo.done = true
        packagesData.dirInfo = dirInfo
        // The per-package grouping runs off the callback thread.
        Thread(Runnable {
            buildCacheFolders(
                allFileSize,
                pkgDataFileMap,
                files,
                packagesData,
                viewModel,
                rootPath,
                pkgDataCacheFileMap
            )
        }).start()
    }

    companion object {
        /**
         * Matches rules to documents in two passes, collects the files under each matched
         * directory in parallel, and posts the resulting folders under "Rule Matched" for
         * Android/data. The first pass tries per-package rules against each package's folders. The
         * second pass tries every remaining rule against all directory docs on a thread pool.
         * Results accumulate in viewModel.ruleDocMap, and then in sumMap keyed by rule.
         */
        private fun matchRuleDocsAndFolders(
            pkgDataFolderMap: Map<String, PkgFiles>?,
            dirList: List<DocFileInfo>,
            dirList2: List<DocFileInfo>,
            viewModel: ScanViewModel,
            context: vFISHv,
            rootPath: String,
            dataTree: DocTreeNode?,
            pkgDataCacheFileMap: Map<String, PkgFiles>?
        ) {
            //Rule match docs
            val rules = TraverseViewModel.ruleSmallList ?: return

            // Holds single-path rules that have already matched, so later docs and the pool pass
            // skip them.
            val matchEmptyRules: MutableSet<Rule> = HashSet()
            // Only packages that have entries in entriesByPkg are tried. A doc takes at most one
            // rule, because the loop breaks after the first match, and the doc's pkg is set to the
            // map key.
            pkgDataFolderMap?.entries?.forEach {
                val pkgRules =
                    TraverseViewModel.entriesByPkg[it.key]
                if (pkgRules.isNullOrEmpty()) return@forEach
                it.value.list.forEach { docInfo ->
                    val path = docInfo.resolvePath()
                    for (rule in pkgRules) {
                        if (matchEmptyRules.contains(rule)) continue
                        // Only rules listed in appAndroidDataPaths are tried; others never reach
                        // ruleDocMap from this pass.
                        if (TraverseViewModel.appAndroidDataPaths.contains(rule)) {
                            if (rule.match(path, true, true, null)
                            ) {
                                if (!viewModel.ruleDocMap.containsKey(rule)) {
                                    viewModel.ruleDocMap[rule] =
                                        LinkedHashSet()
                                }
                                viewModel.ruleDocMap[rule]?.add(docInfo)
                                docInfo.pkg = it.key
                                if (TraverseViewModel.appSinglePaths.contains(rule)) {
                                    matchEmptyRules.add(rule)
                                }
                                break
                            }
                        }
                    }
                }
            }
            // Docs from both lists are indexed by resolved path. A later doc with the same path
            // replaces the earlier one, and docs whose path resolves to null are dropped.
            val allDocs = ArrayList<DocFileInfo>()
            allDocs.addAll(dirList)
            allDocs.addAll(dirList2)

            // Pool size is 1.5 times the processor count, truncated: 8 cores give 12 threads, 4
            // give 6, 1 gives 1.
            val poolSize = (Runtime.getRuntime().availableProcessors() * 1.5).toInt()
            val executor = Executors.newFixedThreadPool(poolSize)
            val costDocTime = System.currentTimeMillis()
            val tempMap = HashMap<String, DocFileInfo>()
            allDocs.forEach {
                val path = it.resolvePath()
                if (path != null) {
                    tempMap[path] = it
                }
            }

            // Rules that are already satisfied, or are not in appAndroidDataPaths, get no task.
            rules.forEach {
                if (matchEmptyRules.contains(it)) return@forEach
                if (!TraverseViewModel.appAndroidDataPaths.contains(it)) return@forEach
                executor.submit {
                    matchRuleDocs(tempMap, it, viewModel, matchEmptyRules)
                }
            }
            // shutdown followed by an unbounded await blocks until every submitted match finishes,
            // so ruleDocMap is complete before the next stage reads it. An interruption is
            // printed, and processing continues with whatever has finished.
            executor.shutdown()
            try {
                executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MINUTES)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            Log.e(
                "ScanViewModel",
                "ruleMatchDocTime: " + allDocs.size + "  " + (System.currentTimeMillis() - costDocTime) + "ms" + "  " + poolSize
            )
            tempMap.clear()
            allDocs.clear()
            // A second pool is needed because the first was shut down.
            val executor1 = Executors.newFixedThreadPool(poolSize)
            val sumMap: MutableMap<Rule, MatchedFiles> = HashMap()
            val matchedFiles = ArrayList<Folder>()
            val map = viewModel.ruleDocMap
            if (map.isNotEmpty()) {
                // emptyRules holds directory paths, not rules. These are paths already fully taken
                // by an empty-regex rule, and all tasks submitted below share the set.
                val emptyRules: MutableSet<String?> = HashSet()

                val ruleMatchDocs = ArrayList<Rule>()
                ruleMatchDocs.addAll(viewModel.ruleDocMap.keys)
                // Sorting rules by title and docs by path fixes the order of submission; the order
                // in which tasks finish is still not fixed.
                if (ruleMatchDocs.size > 1) ruleMatchDocs.sortBy { rule -> rule.title }
                ruleMatchDocs.forEach {
                    val matchDocs1Set = viewModel.ruleDocMap[it] ?: return@forEach
                    // Only directories are submitted; plain files matched by a rule contribute
                    // nothing to sumMap here.
                    matchDocs1Set.sortedBy { doc -> doc.path }.forEachIndexed { _, docFileInfo ->
                        if (docFileInfo.isDir) {
                            val dirPath = docFileInfo.path
                            // The trailing slash makes the startsWith checks in matchDirectory
                            // select children of dirPath and not siblings that share the prefix,
                            // for example ".../cache/" excludes ".../cache2".
                            val relPath = dirPath + "/"
                            executor1.submit {
                                matchDirectory(
                                    dataTree,
                                    sumMap,
                                    it,
                                    emptyRules,
                                    dirPath,
                                    pkgDataCacheFileMap,
                                    pkgDataFolderMap,
                                    relPath
                                )
                            }
                        }
                    }
                }
                emptyRules.clear()
            }
            executor1.shutdown()
            try {
                executor1.awaitTermination(Long.MAX_VALUE, TimeUnit.MINUTES)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // Each rule's MatchedFiles becomes a Folder. Its items are tagged with rule.pkg, its
            // name shows the title, the formatted size and the exact byte count, and ruleMapSize
            // sums every rule's size.
            val loadRuleMapMs = System.currentTimeMillis()
            val sumMatchedMap: MutableMap<Rule, Folder> = HashMap()
            var ruleMapSize: Long = 0
            sumMap.forEach {
                val rule = it.key
                val set = it.value
                ruleMapSize += set.size
                val folder = Folder()
                set.files.forEach { docFileInfo ->
                    val fileItem = FileListLoader.fileInfoToItem(docFileInfo, false)
                    fileItem.indicatorPath = rule.pkg
                    folder.fileItems?.add(fileItem)
                }
                folder.setName(
                    rule.title + "  " + set.size.formatByteSize() + "  (" + FileUtil2.formatFileSize(
                        set.size
                    ) + " " + context.getString(R.string.bytes) + ")"
                )
                folder.setLength(set.size)
                folder.setIndicatorPath(rule.pkg)
                sumMatchedMap[rule] = folder
                matchedFiles.add(folder)
            }
            sumMap.clear()
            Log.e(
                "ScanViewModel",
                "ruleDocMapNum: 0  " + viewModel.ruleDocMap.size + " " + ruleMapSize.formatByteSize() + "   " + (System.currentTimeMillis() - loadRuleMapMs)
            )
            // Folders are ordered largest first.
            if (matchedFiles.size > 1) matchedFiles.sortByDescending { folder -> folder.length }
            val ruleRoot = IFilesList()
            ruleRoot.folderPath = "Rule Matched"
            ruleRoot.displayName = StringUtil.toStringValue(ruleMapSize.formatByteSize())
            ruleRoot.folders = matchedFiles
            // The root is built for either root path, but it is posted only for Android/data.
            if ("primary:Android/data" == rootPath) {
                viewModel.ruleFilesLive.postValue(ruleRoot)
            }
        }

        /**
         * Collects the files under one matched directory into sumMap for one rule. With a tree, it
         * finds the directory node and takes either all its documents (empty regex) or what
         * searchDocuments returns. Without a tree, it uses the per-folder cache-file map. An
         * empty-regex rule consumes the directory: the path is added to emptyRules so no other
         * task takes it again.
         */
        private fun matchDirectory(
            dataTree: DocTreeNode?,
            sumMap: MutableMap<Rule, MatchedFiles>,
            it: Rule,
            emptyRules: MutableSet<String?>,
            dirPath: String?,
            pkgDataCacheFileMap: Map<String, PkgFiles>?,
            pkgDataFolderMap: Map<String, PkgFiles>?,
            relPath: String
        ) {

            if (dataTree != null) {
                // The entry is created before the directory lookup, so a rule whose directory is
                // not found still ends up with a zero-size folder. Its list is synchronized
                // because several tasks for the same rule can add to it at once.
                if (!sumMap.containsKey(it)) {
                    sumMap[it] = MatchedFiles(
                        0, Collections.synchronizedList(
                            ArrayList<DocFileInfo>()
                        )
                    )
                }
                // A directory already consumed by an empty-regex rule is skipped.
                if (!emptyRules.contains(dirPath)) {
                    val dirNode = dataTree.findNode(dirPath)
                    if (dirNode == null) {
                        Log.e("ScanViewModel", "notFoundDir: " + dirPath)
                        return
                    }
                    val matchedFiles = sumMap[it] ?: return

                    // An empty regex means the whole directory. For example, files of 10 and 30
                    // bytes plus one subdirectory give matchedSize 40.
                    val isEmpty = it.isRegexEmpty
                    val matchedDocs =
                        if (isEmpty) dirNode.allDocuments() else dirNode.searchDocuments(it)

                    var matchedSize: Long = 0
                    for (doc in matchedDocs) {
                        // Directories add no size of their own
                        val sizeToAdd = if (doc.isDir) {
                        0L
                    } else {
                        doc.size
                    }
                        matchedSize += sizeToAdd
                    }
                    matchedFiles.files.addAll(matchedDocs)
                    matchedFiles.size += matchedSize
                    // The node is also cleared, so later searches through this part of the tree
                    // find nothing there.
                    if (isEmpty) {
                        emptyRules.add(dirPath)
                        dirNode.clear()
                    }
                }
            } else if (!pkgDataCacheFileMap.isNullOrEmpty()) {
                // Without a tree, the rule's own package is tried first. Each folder of that
                // package at or below dirPath looks up its cache files by folder path, and a
                // folder with no entry is skipped.
                val pkgFiles = pkgDataFolderMap?.get(it.pkg)
                if (pkgFiles != null) {
                    pkgFiles.list.sortedBy { doc -> doc.path }.forEach { docInfo ->
                        val path = docInfo.path
                        if (path != null && !emptyRules.contains(path) && (path == dirPath || path.startsWith(
                                relPath
                            ))
                        ) {
                            val cacheFiles = pkgDataCacheFileMap[path] ?: return@forEach
                            if (!sumMap.containsKey(it)) {
                                sumMap[it] = MatchedFiles(
                                    0,
                                    Collections.synchronizedList(ArrayList<DocFileInfo>())
                                )
                            }
                            val matchedFiles = sumMap[it] ?: return@forEach
                            // An empty regex takes the whole list and the PkgFiles total size, and
                            // marks the path as consumed. Otherwise each file is tested by name,
                            // and only matching sizes are added.
                            if (it.isRegexEmpty) {
                                matchedFiles.files.addAll(cacheFiles.list)
                                matchedFiles.size += cacheFiles.size
                                emptyRules.add(path)
                            } else {
                                cacheFiles.list.forEach { cacheDoc ->
                                    val name = cacheDoc.name
                                    if (name != null && it.matchName(name)) {
                                        matchedFiles.files.add(cacheDoc)
                                        matchedFiles.size += cacheDoc.size
                                    }
                                }
                            }
                        }
                    }
                    // Returning here means the full-map scan below runs only when the rule's
                    // package has no folder entry.
                    return
                }
                // This fallback scans every cache-map key by path prefix and applies the same
                // empty-regex and name rules.
                pkgDataCacheFileMap.keys.forEach { path ->
                    if (!emptyRules.contains(path) && (path == dirPath || path.startsWith(
                            relPath
                        ))
                    ) {
                        val pkgFiles = pkgDataCacheFileMap[path] ?: return@forEach
                        if (!sumMap.containsKey(it)) {
                            sumMap[it] = MatchedFiles(
                                0,
                                Collections.synchronizedList(
                                    ArrayList<DocFileInfo>()
                                )
                            )
                        }
                        val matchedFiles = sumMap[it] ?: return@forEach
                        if (it.isRegexEmpty) {
                            matchedFiles.files.addAll(pkgFiles.list)
                            matchedFiles.size += pkgFiles.size
                            emptyRules.add(path)
                        } else {
                            pkgFiles.list.forEach { cacheDoc ->
                                val name = cacheDoc.name
                                if (name != null && it.matchName(name)) {
                                    matchedFiles.files.add(cacheDoc)
                                    matchedFiles.size += cacheDoc.size
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Runs on a pool thread for a single rule, testing it against every indexed path. Matched
         * docs get the rule's pkg, not a package key, and count feeds the log line.
         */
        private fun matchRuleDocs(
            tempMap: Map<String, DocFileInfo>,
            it: Rule,
            viewModel: ScanViewModel,
            matchEmptyRules: MutableSet<Rule>
        ) {
            var count = 0
            for (path in tempMap.keys) {
                // Every path is tested against this rule. A rule listed in appSinglePaths stops
                // after its first match and is recorded so that it is not matched again.
                if (it.match(path, true, true, null)) {
                    if (!viewModel.ruleDocMap.containsKey(it)) {
                        viewModel.ruleDocMap[it] =
                            LinkedHashSet()
                    }
                    val docInfo = tempMap[path]
                    if (docInfo != null) {
                        docInfo.pkg = it.pkg
                        viewModel.ruleDocMap[it]?.add(docInfo)
                    }
                    count += 1
                    if (TraverseViewModel.appSinglePaths.contains(it)) {
                        matchEmptyRules.add(it)
                        break
                    }
                }
            }
            Log.i("ScanViewModel", "ruleMatchDoc: " + count + "  " + it.title)
        }

        /**
         * Builds two outputs. The first is pie data per package, made only when
         * CleanerFragment.itemRecords is non-empty and the total size is above zero; packagesData
         * is then posted. The second is the list of per-package cache folders, posted as an
         * IFilesList. Each ItemRecord's title is used as the package name and its path as the
         * display title.
         */
        private fun buildCacheFolders(
            allFileSize: Ref.LongRef,
            pkgDataFileMap: Map<String, PkgFiles>?,
            files: List<DocFileInfo>,
            packagesData: PackagesData,
            viewModel: ScanViewModel,
            rootPath: String,
            pkgDataCacheFileMap: Map<String, PkgFiles>?
        ) {
            var fileSize: Long
            val pkgCacheFiles = HashMap<String, MutableList<DocFileInfo>>()
            val pkgItemRecords: List<ItemRecord> = CleanerFragment.itemRecords
            // For example, with allFileSize 0 the pie stage is skipped and fileSize starts at 0.
            val pkgCleanInfo = pkgItemRecords.isNotEmpty() && allFileSize.element > 0
            val pkgTitles = HashMap<String, String>()
            val pkgNames: MutableSet<String> = HashSet()
            if (pkgCleanInfo) {
                val pkgPaths = HashMap<String, String>()
                val pkgSizes = HashMap<String, Long>()
                pkgItemRecords.forEach {
                    val pkg = it.title
                    pkgNames.add(pkg)
                    pkgTitles[pkg] = it.path
                    // Each package's prefix is "<rootPath>/<pkg>/", with the trailing slash, so
                    // that prefix tests do not match other packages that share the same start.
                    pkgPaths[pkg] = "${rootPath}/$pkg/"
                    pkgSizes[pkg] = 0
                }
                fileSize = 0
                val pkgsToScan: MutableSet<String> = Collections.synchronizedSet(HashSet(pkgPaths.keys))
                // With no per-package file map, every file is tested against every package prefix,
                // which is files times packages checks. Otherwise each package's list is read
                // directly.
                if (pkgDataFileMap.isNullOrEmpty()) {
                    //根据所有文件计算
                    files.forEach { fileInfo ->
                        pkgsToScan.forEach { pkg ->
                            val relPath = pkgPaths[pkg]
                            val path = fileInfo.path
                            if (path != null && relPath != null &&
                                path.startsWith(relPath)
                            ) {
                                // Every known package was seeded with 0, so the addition applies
                                // to each package whose prefix matches.
                                pkgSizes[pkg]?.let {
                                    pkgSizes[pkg] = it + fileInfo.size
                                }
                                // Only files under "<rootPath>/<pkg>/cache/" count toward fileSize
                                // and pkgCacheFiles; other files count only toward the package's
                                // pie size.
                                val cachePath = relPath + "cache/"

                                if (fileInfo.path?.startsWith(cachePath) == true) {
                                    if (!pkgCacheFiles.containsKey(pkg)) {
                                        pkgCacheFiles[pkg] =
                                            ArrayList<DocFileInfo>()
                                    }
                                    fileSize += fileInfo.size
                                    pkgCacheFiles[pkg]?.add(fileInfo)
                                }
                            }
                        }
                    }
                } else {
                    //根据文件map计算
                    pkgsToScan.forEach scan@{ pkg ->
                        val pkgFiles = pkgDataFileMap[pkg]
                        // Packages that are missing or have empty lists keep the seeded size of 0.
                        if (pkgFiles == null || (pkgFiles.list.isEmpty())) return@scan
                        // Here the size comes from PkgFiles.size, not from summing the list.
                        pkgSizes[pkg] = pkgFiles.size
                        val relPath = pkgPaths[pkg] ?: return@scan
                        val cachePath = "${relPath}cache/"
                        pkgFiles.list.forEach {
                            val path = it.path
                            if (path == null || !path.startsWith(cachePath)) return@forEach
                            if (!pkgCacheFiles.containsKey(pkg)) {
                                pkgCacheFiles[pkg] =
                                    ArrayList<DocFileInfo>()
                            }
                            fileSize += it.size
                            pkgCacheFiles[pkg]?.add(it)
                        }
                    }
                }


                // The per-package sizes, the overall total and the titles go to buildPieData; the
                // maps are cleared after use.
                packagesData.pieData = viewModel.buildPieData(
                    pkgSizes, allFileSize.element, pkgTitles
                )
                pkgPaths.clear()
                pkgSizes.clear()
            } else {
                fileSize = 0
            }


            // packagesData is posted whether or not pie data was attached, and this post carries
            // the final DirInfo from onFinished.
            if ("primary:Android/data" == rootPath) {
                viewModel.androidDataResult.postValue(packagesData)

            } else if ("primary:Android/obb" == rootPath) {
                viewModel.getObbResult().postValue(packagesData)
            }
            val grouped = ArrayList<Folder>()
            // pkgNames is filled only when the pie stage ran, so with no item records this branch
            // adds no folders. fileSize is recomputed from the map sizes, replacing the cache
            // total from the pie stage.
            if (!pkgDataCacheFileMap.isNullOrEmpty()) {
                fileSize = 0
                pkgNames.forEach {
                    if (TextUtils.isEmpty(it)) return@forEach
                    val cacheFiles = pkgDataCacheFileMap[it]
                    if (cacheFiles == null || cacheFiles.list.isEmpty()) return@forEach
                    val folder = Folder()
                    val pkgSize = cacheFiles.size
                    cacheFiles.list.forEach { docInfo ->
                        val fileItem = FileListLoader.fileInfoToItem(docInfo, false)
                        fileItem.indicatorPath = it
                        folder.fileItems?.add(fileItem)
                    }
                    folder.setName(pkgTitles[it] + "  " + pkgSize.formatByteSize())
                    folder.setLength(pkgSize)
                    folder.setIndicatorPath(it)
                    grouped.add(folder)
                    fileSize += pkgSize
                }
            } else {
                // The fallback groups the cache files gathered above, sums their sizes by hand and
                // lists the items largest first.
                pkgCacheFiles.keys.forEach {
                    val cacheFiles = pkgCacheFiles[it]
                    var pkgSize: Long = 0
                    val folder = Folder()
                    cacheFiles?.forEach { docInfo ->
                        pkgSize += docInfo.size
                        val fileItem = FileListLoader.fileInfoToItem(docInfo, false)
                        fileItem.indicatorPath = it
                        folder.fileItems?.add(fileItem)
                    }
                    folder.fileItems?.sortByDescending { item -> item.size }
                    folder.setName(pkgTitles[it] + "  " + pkgSize.formatByteSize())
                    folder.setLength(pkgSize)
                    folder.setIndicatorPath(it)
                    grouped.add(folder)
                }
            }
            // Groups are ordered largest first, and the root label shows the total cache size.
            if (grouped.size > 1) grouped.sortByDescending { folder -> folder.length }
            val cacheRoot = IFilesList()
            cacheRoot.folderPath = "cache  " + fileSize.formatByteSize()
            cacheRoot.displayName = StringUtil.toStringValue(fileSize.formatByteSize())
            cacheRoot.folders = grouped
            if ("primary:Android/data" == rootPath) {
                viewModel.androidDataFilesList.postValue(cacheRoot)
            } else if ("primary:Android/obb" == rootPath) {
                viewModel.getFilesList().postValue(cacheRoot)
            }
            pkgCacheFiles.clear()
            pkgTitles.clear()
            pkgNames.clear()
        }

        /**
         * computeSize runs before posting, so observers receive a tree whose sizes are already
         * filled in.
         */
        private fun handleDataTree(
            dataTree: DocTreeNode?,
            viewModel: ScanViewModel
        ) {
            if (dataTree != null) {
                dataTree.computeSize()
                viewModel.getAndroidDataTree().postValue(dataTree)

            }
        }

        /**
         * Same as handleDataTree but posts to the obb tree LiveData.
         */
        private fun handleObbTree(
            dataTree: DocTreeNode?,
            viewModel: ScanViewModel
        ) {
            if (dataTree != null) {
                dataTree.computeSize()
                viewModel.getObbTree().postValue(dataTree)

            }
        }

        /**
         * Builds the "Rule Matched" list in one of two modes. When matchedFileMap is present, it
         * uses ready FileItems per rule and merges in the current matchedSummaryLive value.
         * Otherwise it converts each MatchedFiles on a thread pool.
         */
        private fun buildMatchedFolders(
            matchedFileMap: Map<Rule, List<FileItem>>?,
            matchedFolder: Map<Rule, MatchedFiles>?,
            context: vFISHv,
            viewModel: ScanViewModel,
            rootPath: String,
            matchedFiles: Map<Rule, MatchedFiles>?
        ) {
            if (matchedFileMap != null) {
                val matchedFiles = ArrayList<Folder>()
                val costM = System.currentTimeMillis()
                var matchedSize: Long = 0
                // A rule's size is the sum of its item sizes, with null sizes counted as 0.
                matchedFileMap.forEach {
                    val rule = it.key
                    var size: Long = 0
                    it.value.forEach { item ->
                        val length = item.size
                        val value: Long = (length ?: 0)
                        size += value
                    }
                    val folder = Folder()
                    val ruleMatchedFiles = matchedFolder?.get(rule)
                    // For empty-regex rules that have a matchedFolder entry, the items are rebuilt
                    // from the docs, zero-size ones are dropped and the rest are sorted largest
                    // first. The folder length still comes from the matchedFileMap sum above.
                    if (rule.isRegexEmpty && ruleMatchedFiles != null) {
                        val fileItems = ArrayList<FileItem>()
                        ruleMatchedFiles.files.forEach { docInfo ->
                            val fileItem = FileListLoader.fileInfoToItem(docInfo, false)
                            fileItem.indicatorPath = rule.pkg
                            fileItem.length = docInfo.size
                            if (docInfo.size > 0) {
                                fileItems.add(fileItem)
                            }
                        }
                        if (fileItems.size > 1) fileItems.sortByDescending { item -> item.length }
                        folder.fileItems = fileItems
                    } else {
                        folder.fileItems = it.value.toMutableList()
                    }
                    matchedSize += size

                    folder.setName(
                        rule.title + "  " + size.formatByteSize() + "  (" + FileUtil2.formatFileSize(
                            size
                        ) + " " + context.getString(R.string.bytes) + ")"
                    )
                    folder.setLength(size)
                    folder.setColor(rule.id)
                    folder.setIndicatorPath(rule.pkg)
                    matchedFiles.add(folder)
                }
                if (matchedFiles.size > 1) matchedFiles.sortByDescending { folder -> folder.length }
                Log.e("ScanViewModel", "matchedFiles : " + (System.currentTimeMillis() - costM) + "ms")
                val ruleRoot = IFilesList()
                ruleRoot.folderPath = "Rule Matched"
                ruleRoot.displayName =
                    matchedSize.formatByteSize() + "  (" + FileUtil2.formatFileSize(matchedSize) + " " + context.getString(R.string.bytes) + ")"
                ruleRoot.folders = matchedFiles
                ruleRoot.totalSize = matchedSize
                // An existing summary has its folders appended after the sorted ones, so they are
                // not re-sorted, and its total is added. For example, 3 MB here plus a 1 MB
                // summary gives totalSize 4 MB.
                val filesList = viewModel.matchedSummaryLive.value
                if (filesList != null) {
                    val fileList = filesList.folders
                    if (fileList != null) {
                        matchedFiles.addAll(fileList)
                    }
                    ruleRoot.folders = matchedFiles
                    ruleRoot.totalSize += filesList.totalSize
                    ruleRoot.displayName =
                        ruleRoot.totalSize.formatByteSize() + "  (" + FileUtil2.formatFileSize(
                            ruleRoot.totalSize
                        ) + " " + context.getString(R.string.bytes) + ")"
                }

                if ("primary:Android/data" == rootPath) {
                    viewModel.ruleFilesLive.postValue(ruleRoot)
                }
            } else {
                //RuleList
                val executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())
                val totalSize = Ref.LongRef()
                val costM = System.currentTimeMillis()
                val dataList = Collections.synchronizedList(ArrayList<Folder>())
                matchedFiles?.forEach { (key, value) ->
                    executor.submit { buildRuleFolder(value, key, totalSize, context, dataList) }
                }
                executor.shutdown()
                try {
                    executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MINUTES)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // Sorting waits until every task has finished, so all folders are present.
                if (dataList.size > 1) dataList.sortByDescending { folder -> folder.length }
                Log.e("ScanViewModel", "matchedFiles1 : " + (System.currentTimeMillis() - costM) + "ms")
                val ruleRoot = IFilesList()
                ruleRoot.folderPath = "Rule Matched"
                ruleRoot.displayName =
                    totalSize.element.formatByteSize() + "  (" + FileUtil2.formatFileSize(
                        totalSize.element
                    ) + " " + context.getString(R.string.bytes) + ")"
                ruleRoot.folders = dataList
                if ("primary:Android/data" == rootPath) {
                    viewModel.ruleFilesLive.postValue(ruleRoot)
                }
            }
        }

        /**
         * Sums every doc's size, including directories, into one rule's folder, then adds that sum
         * to the shared total under a lock. For example, rules of 100 and 300 bytes leave
         * totalSize at 400.
         */
        private fun buildRuleFolder(
            value: MatchedFiles,
            key: Rule,
            totalSize: Ref.LongRef,
            context: vFISHv,
            dataList: MutableList<Folder>
        ) {
            var size: Long = 0
            val folder = Folder()
            value.files.forEach {
                size += it.size
                val fileItem = FileListLoader.fileInfoToItem(it, false)
                fileItem.indicatorPath = key.pkg
                folder.fileItems?.add(fileItem)
            }
            synchronized(totalSize) {
                totalSize.element += size
            }
            folder.setName(
                key.title + "  " + size.formatByteSize() + "  (" + FileUtil2.formatFileSize(size) + " " + context.getString(
                    R.string.bytes
                ) + ")"
            )
            folder.setLength(size)
            folder.setIndicatorPath(key.pkg)
            dataList.add(folder)
        }


    }
}
