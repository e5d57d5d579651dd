/*
 * Runs storage scans over Android/data, Android/obb and /data/data and publishes their results
 * through LiveData. The scans feed it in three ways. First, traSplitInfo tasks are started through
 * a LocalFile and polled until they end. Second, per-package document walks run, and
 * ScanWalkListener writes sizes, DirInfo totals and merged trees back into this view model. Third,
 * direct path or file listings are grouped. Most walks and polls run on one single-thread executor
 * in the companion, shared by every instance, while size scans use the instance's own thread.
 * computeSizes then folds what the listeners recorded into a summary and a pie chart, and reset
 * cancels the stored traverser and walker.
 */
package app.garvarex

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.CancellationSignal
import android.provider.DocumentsContract
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import app.copy.FileUtil2
import app.format.formatByteSize
import app.model.ItemRecord
import app.model.JsonTask
import app.search.FileSearcher
import cn.talbetor.common.AppUtil
import cn.talbetor.common.FastVisit
import cn.talbetor.common.FileUtil
import cn.talbetor.model.Folder
import cn.talbetor.model.IFilesList
import com.tellevo.file.aidl.IFileItem
import com.tellevo.file.file.DirInfo
import com.tellevo.file.file.LocalFile
import com.tellevo.file.file.Rule
import com.tellevo.file.httpserver.fileserver.TraverseSplitInfo
import com.tellevo.file.httpserver.fileserver.VisitResult
import com.tellevo.file.StringUtil
import com.tellevo.file.vFISHv
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import cn.talbetor.greendao.FileItem

// ─── Scan ViewModel ───────────────────────────────────────────────────────────

class ScanViewModel : TraverseViewModel() {
    /**
     * Traverser from the last loadDocumentUris call, kept so reset can cancel it; walks started
     * through launchScan or scanAppDirectory are not stored here.
     */
    var scanner2: DirectoryTraverser? = null
    /**
     * FastVisit from the last walkDirectory call, cancelled by reset.
     */
    var walker: FastVisit? = null
    /**
     * Tree of the Android/data package walks: the first finished package tree becomes this root
     * and later ones are merged into it by ScanWalkListener; startSizeScan sets it back to null.
     */
    private var androidDataRoot: DocTreeNode? = null
    /**
     * Same role as androidDataRoot, for the Android/obb walks.
     */
    private var obbRoot: DocTreeNode? = null
    private var androidDataScanned = false
    private var obbScanned = false

    /**
     * Rule-to-documents map, emptied by scanDocId before each walk; getMatchedFilesMap hands out
     * this same map typed as read-only.
     */
    internal val ruleDocMap: MutableMap<Rule, MutableCollection<DirectoryTraverser.DocFileInfo>> = mutableMapOf()
    val ruleFilesLive = MutableLiveData<IFilesList>()
    val matchedSummaryLive = MutableLiveData<IFilesList>()
    val androidDataFilesList = MutableLiveData<IFilesList>()
    private val filesList = MutableLiveData<IFilesList>()
    /**
     * Posted by pollObbFiles with the per-package summary and by computeSizes with the obb size
     * pie.
     */
    private val obbResult = MutableLiveData<PackagesData>()
    /**
     * Posted by pollAndroidData with the per-package summary and by computeSizes with the
     * Android/data size pie.
     */
    val androidDataResult = MutableLiveData<PackagesData>()
    private val dataDataResult = MutableLiveData<PackagesData>()

    /**
     * Progress and final TraverseSplitInfo from pollAndroidData: posted on each running update and
     * once more when the task finishes.
     */
    private val androidDataInfo = MutableLiveData<TraverseSplitInfo>()
    private val obbInfo = MutableLiveData<TraverseSplitInfo>()
    private val dataDataInfo = MutableLiveData<TraverseSplitInfo>()
    private val androidDataTree = MutableLiveData<DocTreeNode>()
    private val obbTree = MutableLiveData<DocTreeNode>()
    var androidDataPackages = MutableLiveData<List<SAFUtil.AppItem>>()
    var obbPackages = MutableLiveData<List<SAFUtil.AppItem>>()
    /**
     * Package name to summed file size, filled by ScanWalkListener.onFinished and read by
     * computeSizes for the pie; a repeated package overwrites its earlier size.
     */
    private val androidDataSizes: MutableMap<String, Long> = mutableMapOf()
    private val obbSizes: MutableMap<String, Long> = mutableMapOf()
    /**
     * Synchronized because ScanWalkListener appends one DirInfo per finished package while
     * computeSizes later iterates and sums them.
     */
    private val androidDataFiles = Collections.synchronizedList(ArrayList<DirInfo>())
    private val obbFiles = Collections.synchronizedList(ArrayList<DirInfo>())

    private val rootFilesList = MutableLiveData<IFilesList>()
    /**
     * Per-instance thread used only by startSizeScan, shut down in onCleared.
     */
    private val sizeExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Cancels only the traverser and walker last stored in scanner2 and walker, then clears
     * statsHolder; a running poll stops only through its own CancellationSignal.
     */
    override fun reset() {
        super.reset()
        scanner2?.cancel()
        walker?.cancel()
        statsHolder.clear()
    }

    /**
     * Only the size thread belongs to this instance; the companion executor is shared by all
     * instances and keeps running.
     */
    override fun onCleared() {
        super.onCleared()
        sizeExecutor.shutdown()
    }

    /**
     * Builds a per-package pie summary from a finished split task. Each record in pkgs gets a
     * slice keyed by its title, starting at 0 and taking the totalSize of the split entry whose
     * root name equals that title. Returns null when the overall total is 0 or below.
     */
    fun buildPackagesData(
        info: TraverseSplitInfo,
        pkgs: List<ItemRecord>,
        ctx: Context,
        androidDataOrObbPath: String
    ): PackagesData? {
        val uriMap = HashMap<String, String>()
        val sizeMap: MutableMap<String, Long> = HashMap()
        val titleMap: MutableMap<String, String> = HashMap()
        for (item in pkgs) {
            val packageName = item.title
            titleMap[packageName] = item.path
            uriMap[packageName] = "$androidDataOrObbPath/$packageName/"
            sizeMap[packageName] = 0L
        }
        // Example: pkgs titled a and b, entries a=500 and c=200, overall total 700 give sizeMap
        // {a=500, b=0}; c's 200 bytes count only in the total.
        for (entry in info.list) {
            val packageName = entry.list.root.name
            if (sizeMap.containsKey(packageName)) {
                sizeMap[packageName] = entry.info.totalSize
            }
        }
        val dirInfo = info.info
        val total = dirInfo.totalSize
        return if (total > 0) {
            val data = PackagesData()
            data.docId = androidDataOrObbPath
            // Copies the counters into a new DirInfo marked done, with the same fixed 0, true and
            // null arguments that computeSizes uses.
            val doneInfo = DirInfo(
                dirInfo.dirCounter, dirInfo.fileCounter, dirInfo.hiddenCounter,
                total, dirInfo.lastModified, 0, true, null
            )
            doneInfo.done = true
            data.dirInfo = doneInfo
            // The maps are copied, so buildPieData receives its own instances of sizeMap and
            // titleMap.
            data.pieData = buildPieData(HashMap(sizeMap), total, HashMap(titleMap))
            data
        } else {
            null
        }
    }

    fun getAndroidDataInfo(): MutableLiveData<TraverseSplitInfo> {
        return androidDataInfo
    }

    fun getObbResult(): MutableLiveData<PackagesData> {
        return obbResult
    }

    fun getObbInfo(): MutableLiveData<TraverseSplitInfo> {
        return obbInfo
    }

    fun getFilesList(): MutableLiveData<IFilesList> {
        return filesList
    }

    fun getDataDataResult(): MutableLiveData<PackagesData> {
        return dataDataResult
    }

    fun getDataDataInfo(): MutableLiveData<TraverseSplitInfo> {
        return dataDataInfo
    }

    fun getAndroidDataTree(): MutableLiveData<DocTreeNode> {
        return androidDataTree
    }

    fun getObbTree(): MutableLiveData<DocTreeNode> {
        return obbTree
    }

    @RequiresApi(30)
    fun createWalkListener(
        app: SAFUtil.AppItem, isAndroidData: Boolean
    ): DirectoryTraverser.WalkListener {
        return ScanWalkListener(app, isAndroidData, this)
    }

    fun getRootFilesList(): MutableLiveData<IFilesList> {
        return rootFilesList
    }

    @RequiresApi(33)
    fun startSizeScan(isAndroidData: Boolean) {
        // Clears only the chosen target's sizes, files and tree on the size thread before the
        // scan, so the other target's results stay intact.
        // Size scans use their own single thread, so they never wait behind the shared poll
        // executor.
        sizeExecutor.execute {
            if (isAndroidData) {
                androidDataSizes.clear()
                androidDataFiles.clear()
                androidDataRoot = null
            } else {
                obbSizes.clear()
                obbFiles.clear()
                obbRoot = null
            }
            // Runs on the size thread, so computeSizes blocks only that thread while it walks
            // every package.
            computeSizes(isAndroidData, this)
        }
    }

    @RequiresApi(21)
    fun scanDocId(docId: String) {
        // The vFISHv instance serves as the Context for the walk; hv!! throws if it is null.
        val hv = vFISHv.getInstance()
        TraverseViewModel.getPieColors()
        val totalSize = Ref.LongRef()
        // Child-documents URI of docId inside the tree built from docId itself, so the walk starts
        // at that document's contents.
        val uri = DocumentsContract.buildChildDocumentsUriUsingTree(
            DocumentViewModel.buildUri(docId, true), docId
        )
        val data = PackagesData()
        data.docId = docId
        // Emptied before the walk so rule matches from an earlier scan do not carry over.
        ruleDocMap.clear()
        walkDocuments(hv!!, listOf(uri), ScanViewModelCallback(totalSize, data, this, hv, docId))
    }

    fun checkAndroidData(): Boolean {
        if (androidDataScanned) {
            return false
        }
        Log.w(TAG, "scan Android data...")
        return false
    }

    /**
     * Walks the direct children of dataPath on the shared executor only when write permission is
     * granted, AppUtil.isSupported() holds and dataPath is a directory; otherwise nothing runs and
     * the listener is never called.
     */
    fun walkDataPath(dataPath: String, walkListener: FastVisit.WalkListener?) {
        if (FileUtil2.hasWriteStoragePermission(vFISHv.getInstance()) && AppUtil.isSupported()
            && FileUtil2.isDirectoryPath(dataPath)
        ) {
            executor.execute { walkDirectory(this, dataPath, walkListener) }
        }
    }

    /**
     * Queues pollAndroidData behind any earlier task on the shared single-thread executor;
     * cancelling the signal ends its poll loop.
     */
    @RequiresApi(19)
    fun startAndroidDataScan(jsFile: LocalFile, pkgs: List<ItemRecord>, cancellationSignal: CancellationSignal) {
        executor.execute { pollAndroidData(jsFile, cancellationSignal, this, pkgs) }
    }

    fun checkAndroidObb(): Boolean {
        if (obbScanned) {
            return false
        }
        Log.w(TAG, "scan Android obb...")
        return false
    }

    @RequiresApi(19)
    fun startObbScan(jsFile: LocalFile, pkgs: List<ItemRecord>, cancellationSignal: CancellationSignal) {
        executor.execute { pollObbFiles(jsFile, cancellationSignal, this, pkgs) }
    }

    /**
     * Same queuing as startAndroidDataScan, polling a split task over /data/data instead.
     */
    @RequiresApi(19)
    fun startDataDataScan(jsFile: LocalFile, pkgs: List<ItemRecord>, cancellationSignal: CancellationSignal) {
        executor.execute { pollDataDataFiles(jsFile, cancellationSignal, this, pkgs) }
    }

    /**
     * loadDocumentUris stores its traverser in scanner2, so reset can cancel the most recent walk
     * started here.
     */
    fun walkDocuments(context: Context, uris: List<Uri>, listener: DirectoryTraverser.WalkListener) {
        executor.execute { loadDocumentUris(this, context, uris, listener) }
    }

    /**
     * Groups the files under path by folder on the shared executor and posts the result to
     * rootFilesList.
     */
    fun loadRootFolders(path: String) {
        executor.execute { groupByFolder(path, this) }
    }

    @RequiresApi(30)
    fun scanAppDirectory(
        ctx: Context,
        appItem: SAFUtil.AppItem,
        isAndroidData: Boolean,
        listener: DirectoryTraverser.WalkListener,
        executorService: ExecutorService?
    ) {
        // Example: packageName com.example.app with isAndroidData true gives docId
        // primary:Android/data/com.example.app.
        val prefix = if (isAndroidData) "primary:Android/data" else "primary:Android/obb"
        val docId = "$prefix/${appItem.packageName}"
        val uris = listOf(
            DocumentsContract.buildChildDocumentsUriUsingTree(DocumentViewModel.buildUri(docId, true), docId)
        )
        val task = Runnable { runScan(ctx, uris, listener) }
        // With a null executorService the walk runs on the calling thread, which is how
        // computeSizes uses it on the size thread.
        if (executorService != null) {
            executorService.execute(task)
            return
        }
        task.run()
    }

    @RequiresApi(19)
    fun startNewFilesScan(
        jsFile: LocalFile,
        pkgs: List<ItemRecord>,
        newTimeSecond: Long,
        cancellationSignal: CancellationSignal
    ) {
        // Seconds to milliseconds before polling, e.g. 90 becomes 90000.
        val newLastModified = newTimeSecond * 1000
        executor.execute { pollNewFiles(jsFile, cancellationSignal, this, pkgs, newLastModified) }
    }

    /**
     * Summed size plus the documents behind it, as the traverser reports rule matches in
     * onTreeReady.
     */
    data class MatchedFiles(var size: Long, var files: MutableCollection<DirectoryTraverser.DocFileInfo>)

    interface PathIdListener {
        fun onIdReceived(id: String)
    }

    /**
     * Result posted for one scanned root: its docId, a completed DirInfo and the pie slices; every
     * field starts null.
     */
    data class PackagesData(
        var docId: String? = null,
        var dirInfo: DirInfo? = null,
        var pieData: PieData? = null
    )

    companion object {
        const val TAG = "ScanViewModel"
        /**
         * Companion-level, so one thread serves every ScanViewModel instance and queued scans run
         * strictly one after another.
         */
        private val executor = Executors.newSingleThreadExecutor()

        @JvmStatic
        fun launchScan(
            context: Context,
            uris: List<Uri>,
            listener: DirectoryTraverser.WalkListener
        ) {
            runScan(context, uris, listener)
        }

        @JvmStatic
        fun getAndroidDataRoot(viewModel: ScanViewModel): DocTreeNode? {
            return viewModel.androidDataRoot
        }

        /**
         * Returns the synchronized backing list itself, not a copy; iterating it should hold the
         * list's lock, as Collections.synchronizedList requires.
         */
        @JvmStatic
        fun getAndroidDataFiles(viewModel: ScanViewModel): List<DirInfo> {
            return viewModel.androidDataFiles
        }

        @JvmStatic
        fun getObbRoot(viewModel: ScanViewModel): DocTreeNode? {
            return viewModel.obbRoot
        }

        @JvmStatic
        fun getObbFiles(viewModel: ScanViewModel): List<DirInfo> {
            return viewModel.obbFiles
        }

        @JvmStatic
        fun getAndroidDataSizes(viewModel: ScanViewModel): Map<String, Long> {
            return viewModel.androidDataSizes
        }

        @JvmStatic
        fun getObbSizes(viewModel: ScanViewModel): Map<String, Long> {
            return viewModel.obbSizes
        }

        @JvmStatic
        fun getMatchedFilesMap(viewModel: ScanViewModel): Map<Rule, Collection<DirectoryTraverser.DocFileInfo>> {
            return viewModel.ruleDocMap
        }

        @JvmStatic
        fun setAndroidDataRoot(viewModel: ScanViewModel, value: DocTreeNode?) {
            viewModel.androidDataRoot = value
        }

        @JvmStatic
        fun setObbRoot(viewModel: ScanViewModel, value: DocTreeNode?) {
            viewModel.obbRoot = value
        }

        /**
         * Builds a traverser over uris and walks them with the rules in
         * TraverseViewModel.entriesByPkg; used by launchScan and scanAppDirectory.
         */
        private fun runScan(context: Context,
            uris: List<Uri>,
            listener: DirectoryTraverser.WalkListener
        ) {
            val scanner: DirectoryTraverser = DirectoryTraverser(
                context, uris, listener, false, true
            )
            scanner.walkWithRules(TraverseViewModel.entriesByPkg, true)
        }

        @JvmStatic
        fun computeSizes(isAndroidData: Boolean, viewModel: ScanViewModel) {
            val hv = vFISHv.getInstance()
            val summary = PackagesData()
            summary.docId = if (isAndroidData) "primary:Android/data" else "primary:Android/obb"
            val prefix = if (isAndroidData) "primary:Android/data" else "primary:Android/obb"
            val dataDirectory = if (isAndroidData) FileUtil.getAndroidDataDir(hv) else FileUtil.getObbRoot(hv)
            val trimmedDirectory = dataDirectory?.let { FileUtil.trimTrailingSlashes(it) }
            // hv!! throws when the vFISHv instance is null; trimmedDirectory is null when no
            // directory was returned.
            val packages = SAFUtil.getAppItemList(hv!!, isAndroidData, trimmedDirectory)
            val sizesMap = if (isAndroidData) viewModel.androidDataSizes else viewModel.obbSizes
            if (isAndroidData) {
                viewModel.androidDataPackages.postValue(packages)
            } else {
                viewModel.obbPackages.postValue(packages)
            }
            for (app in packages) {
                val pkgId = "$prefix/${app.packageName}"
                DocumentViewModel.buildUri(pkgId, true)
                // Packages without a SAF URI get no walk, so they get no size, no DirInfo and no
                // slice.
                if (app.hasSafUri) {
                    viewModel.scanAppDirectory(hv, app, isAndroidData,
                        viewModel.createWalkListener(app, isAndroidData), null
                    )
                }
            }
            // The merged root gets computeSize before it is posted; if no walk produced a tree the
            // root is null and no tree is posted.
            if (isAndroidData) {
                val root = viewModel.androidDataRoot
                if (root != null) {
                    root.computeSize()
                    viewModel.androidDataTree.postValue(root)
                }
            } else {
                val root = viewModel.obbRoot
                if (root != null) {
                    root.computeSize()
                    viewModel.obbTree.postValue(root)
                }
            }
            // Folds the per-package DirInfo entries into one: counters and sizes add up and
            // lastModified keeps the newest value. Hidden counts stay 0 for entries from
            // ScanWalkListener, which records 0.
            var dirCount = 0L
            var fileCount = 0L
            var hiddenCount = 0L
            var totalSize = 0L
            var lastModified = 0L
            val list = if (isAndroidData) viewModel.androidDataFiles else viewModel.obbFiles
            for (item in list) {
                dirCount += item.dirCounter
                fileCount += item.fileCounter
                hiddenCount += item.hiddenCounter
                totalSize += item.totalSize
                if (item.lastModified > lastModified) {
                    lastModified = item.lastModified
                }
            }
            val summaryInfo = DirInfo(dirCount, fileCount, hiddenCount, totalSize, lastModified, 0, true, null)
            summaryInfo.done = true
            summary.dirInfo = summaryInfo
            // With no recorded sizes, no summary is posted for this root at all.
            if (sizesMap.isNotEmpty()) {
                val colors = ArrayList<Int>()
                val entries = ArrayList<PieEntry>()
                // Example: sizes a=900, b=90, c=10 give total 1000; a (90%) and b (9%) get slices,
                // c (1%) is skipped, leaving other = 10, which becomes a 1% Other slice.
                val total = sizesMap.values.sum()
                var other = total
                val colorList = TraverseViewModel.getPieColors()
                var index = 0
                for (entry in sizesMap) {
                    var key = entry.key
                    try {
                        // first throws when no package has this name; the exception is caught and
                        // the raw package name stays as the label, as it does for a null label.
                        key = packages.first { p -> p.packageName == key }.label ?: key
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val size = entry.value
                    val pct = size * 100f / total
                    // Slices under 1.2% are merged into "Other"
                    if (pct < 1.2f) continue
                    other -= size
                    entries.add(PieEntry(pct, StringUtil.toStringValue(key)))
                    // Palette colours are taken in order; once index passes the palette size, each
                    // further slice gets a random RGB colour.
                    val color = if (index < colorList.size) {
                        colorList[index]
                    } else {
                        Color.rgb(TraverseViewModel.random.nextInt(256), TraverseViewModel.random.nextInt(256), TraverseViewModel.random.nextInt(256))
                    }
                    colors.add(color)
                    index++
                }
                entries.sortByDescending { it.value }
                // Other is added only when some size was skipped, so when every slice reaches 1.2%
                // there is no Other slice.
                if (other > 0) {
                    entries.add(PieEntry(other * 100f / total, "Other"))
                    colors.add(hv.getColor(com.tellevo.file.R.color.gray))
                }
                summary.pieData = viewModel.makePieData(entries, colors)
                if (isAndroidData) {
                    viewModel.androidDataResult.postValue(summary)
                } else {
                    viewModel.obbResult.postValue(summary)
                }
            }
        }

        @JvmStatic
        fun walkDirectory(viewModel: ScanViewModel, path: String, listener: FastVisit.WalkListener?) {
            val t = System.currentTimeMillis()
            val files = FileUtil2.listFilesNio(File(path))
            val filePaths: MutableList<String> = ArrayList(files.size)
            for (file in files) {
                filePaths.add(file.absolutePath)
            }
            val visit = FastVisit(filePaths, null, true, true)
            viewModel.walker = visit
            visit.walkListener = listener
            visit.walk(true)
            Log.i(TAG, "AD: " + path + "  " + (System.currentTimeMillis() - t))
        }

        @JvmStatic
        fun pollAndroidData(jsFile: LocalFile, cancellationSignal: CancellationSignal, viewModel: ScanViewModel, pkgs: List<ItemRecord>) {
            val hv = vFISHv.getInstance()
            val packageDirPath = FileUtil.getAndroidDataDir(hv)
            val trimmed = FileUtil.trimTrailingSlashes(packageDirPath)
            val resultPath = jsFile.startTask("traSplitInfo", trimmed)
            // With a null or empty result from startTask nothing is polled or posted.
            if (resultPath != null && !TextUtils.isEmpty(resultPath)) {
                val gson = Gson()
                var splitInfo: TraverseSplitInfo? = null
                try {
                    while (!cancellationSignal.isCanceled) {
                        // 333 ms between queries gives about three polls a second; a cancelled
                        // signal is noticed only at the top of the loop.
                        Thread.sleep(333)
                        val fileText = jsFile.queryTaskStatus(resultPath)
                        // An empty status cancels the task and ends polling without a result.
                        if (TextUtils.isEmpty(fileText)) {
                            jsFile.cancelTask(resultPath, true)
                            break
                        }
                        val jo = JSONObject(fileText)
                        val status = jo.optString("task_status")
                        val msg = jo.optString("msg")
                        if ("r" == status) {
                            // Task still running: publish progress and keep polling
                            if (!TextUtils.isEmpty(msg)) {
                                try {
                                    val dt = gson.fromJson(msg, TraverseSplitInfo::class.java)
                                    if (dt != null) {
                                        viewModel.androidDataInfo.postValue(dt)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            continue
                        }
                        // An error status ends polling with splitInfo still null, so nothing more
                        // is posted.
                        if ("error" == status) {
                            break
                        }
                        var jsonTask: JsonTask? = null
                        try {
                            jsonTask = gson.fromJson(fileText, JsonTask::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            splitInfo = gson.fromJson(jsonTask?.savePath, TraverseSplitInfo::class.java)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // A finished status ends polling, with no result when its savePath can't
                        // be parsed.
                        if (splitInfo != null) {
                            viewModel.androidDataInfo.postValue(splitInfo)
                        }
                        break
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (splitInfo != null && splitInfo.list.isNotEmpty()) {
                    if (pkgs.isNotEmpty()) {
                        // trimmed!! throws when trimTrailingSlashes returned null.
                        val data = viewModel.buildPackagesData(splitInfo, pkgs, hv!!, trimmed!!)
                        if (data != null) {
                            viewModel.androidDataResult.postValue(data)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun pollObbFiles(jsFile: LocalFile, cancellationSignal: CancellationSignal, viewModel: ScanViewModel, pkgs: List<ItemRecord>) {
            val hv = vFISHv.getInstance()
            val obbDataPath: String? = FileUtil.getObbRoot(hv)
            val trimmed = FileUtil.trimTrailingSlashes(obbDataPath)
            val resultPath = jsFile.startTask("traSplitInfo", trimmed)
            if (resultPath != null && !TextUtils.isEmpty(resultPath)) {
                val gson = Gson()
                try {
                    var splitInfo: TraverseSplitInfo? = null
                    while (!cancellationSignal.isCanceled) {
                        Thread.sleep(333)
                        val fileText = jsFile.queryTaskStatus(resultPath)
                        if (TextUtils.isEmpty(fileText)) {
                            jsFile.cancelTask(resultPath, true)
                            break
                        }
                        val jo = JSONObject(fileText)
                        val status = jo.optString("task_status")
                        val msg = jo.optString("msg")
                        if ("r" == status) {
                            if (!TextUtils.isEmpty(msg)) {
                                try {
                                    val dt = gson.fromJson(
                                        msg,
                                        TraverseSplitInfo::class.java
                                    )
                                    if (dt != null) {
                                        viewModel.obbInfo.postValue(dt)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            continue
                        } else if ("error" == status) {
                            break
                        } else {
                            var jsonTask: JsonTask? = null
                            try {
                                jsonTask = gson.fromJson(fileText, JsonTask::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            try {
                                splitInfo = gson.fromJson<TraverseSplitInfo?>(
                                    jsonTask?.savePath,
                                    TraverseSplitInfo::class.java
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (splitInfo != null) {
                                viewModel.obbInfo.postValue(splitInfo)
                            }
                            break
                        }
                    }
                    if (splitInfo != null && splitInfo.list.isNotEmpty()) {
                        if (pkgs.isNotEmpty()) {
                            val data = viewModel.buildPackagesData(splitInfo, pkgs, hv!!, trimmed!!)
                            if (data != null) {
                                viewModel.obbResult.postValue(data)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun pollDataDataFiles(jsFile: LocalFile, cancellationSignal: CancellationSignal, viewModel: ScanViewModel, pkgs: List<ItemRecord>) {
            val hv = vFISHv.getInstance()
            val path = jsFile.startTask("traSplitInfo", "/data/data")
            if (path != null && !TextUtils.isEmpty(path)) {
                val gson = Gson()
                try {
                    var splitInfo: TraverseSplitInfo? = null
                    while (!cancellationSignal.isCanceled) {
                        Thread.sleep(333)
                        val fileText = jsFile.queryTaskStatus(path)
                        if (TextUtils.isEmpty(fileText)) {
                            jsFile.cancelTask(path, true)
                            break
                        }
                        val jo = JSONObject(fileText)
                        val status = jo.optString("task_status")
                        val msg = jo.optString("msg")
                        if ("r" == status) {
                            if (!TextUtils.isEmpty(msg)) {
                                try {
                                    val dt = gson.fromJson(
                                        msg,
                                        TraverseSplitInfo::class.java
                                    )
                                    if (dt != null) {
                                        viewModel.dataDataInfo.postValue(dt)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            continue
                        } else if ("error" == status) {
                            break
                        } else {
                            var jsonTask: JsonTask? = null
                            try {
                                jsonTask = gson.fromJson(fileText, JsonTask::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            try {
                                splitInfo = gson.fromJson<TraverseSplitInfo?>(
                                    jsonTask?.savePath,
                                    TraverseSplitInfo::class.java
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (splitInfo != null) {
                                viewModel.dataDataInfo.postValue(splitInfo)
                            }
                            break
                        }
                    }
                    if (splitInfo != null && splitInfo.list.isNotEmpty()) {
                        if (pkgs.isNotEmpty()) {
                            val data = viewModel.buildPackagesData(splitInfo, pkgs, hv!!, "/data/data")
                            if (data != null) {
                                viewModel.dataDataResult.postValue(data)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun loadDocumentUris(viewModel: ScanViewModel, context: Context, uris: List<Uri>, listener: DirectoryTraverser.WalkListener) {
            // Stored in scanner2 before walking so reset can cancel this walk while it runs.
            val scanner: DirectoryTraverser = DirectoryTraverser(context, uris, listener, false, true)
            viewModel.scanner2 = scanner
            scanner.walkWithRules(TraverseViewModel.entriesByPkg, true)
        }

        @JvmStatic
        fun groupByFolder(
            path: String, viewModel: ScanViewModel
        ) {
            val files = FileSearcher.listFilesByPath(path, false)
            val resultMap: MutableMap<String, IFileItem> = HashMap()
            val folderFilesMap = LinkedHashMap<String, MutableList<IFileItem>>()
            // Group files by their folder below the root path
            for (file in files) {
                // Example: a trimmed remainder a/b/x.txt gives key a/b; a file directly below
                // path, such as x.txt, keeps its own name as the key.
                var folderName = file.path!!.substring(path.length)
                folderName = FileUtil.trimSlashesOnce(folderName)!!
                if (folderName.contains("/")) {
                    folderName = folderName.substring(0, folderName.lastIndexOf("/"))
                }
                folderFilesMap.getOrPut(folderName) { ArrayList() }.add(file)
            }

            // Collapses each group into one IFileItem that carries only the summed size.
            for ((folderName, filesList) in folderFilesMap) {
                val aggregatedFile = IFileItem()
                var totalSize = 0L
                for (f in filesList) {
                    totalSize += f.size
                }
                aggregatedFile.size = totalSize
                resultMap[folderName] = aggregatedFile
            }

            val folderList: MutableList<Folder> = ArrayList()
            var totalFolderSize = 0L
            // resultMap is a HashMap, so the Folder order does not follow the grouping order.
            for (folderName in resultMap.keys) {
                val folder = Folder()
                val file = resultMap[folderName]
                val size: Long = file?.size ?: 0L
                folder.setName(folderName)
                folder.setLength(size)
                totalFolderSize += size
                folderList.add(folder)
            }

            val listData = IFilesList()
            listData.folderPath = "# Root  $path"
            listData.displayName = StringUtil.toStringValue(totalFolderSize.formatByteSize())
            listData.folders = folderList
            viewModel.rootFilesList.postValue(listData)
        }

        @JvmStatic
        fun pollNewFiles(jsFile: LocalFile, cancellationSignal: CancellationSignal, viewModel: ScanViewModel, pkgs: List<ItemRecord>, newLastModified: Long) {
            val hv = vFISHv.getInstance()
            val packageDirPath = FileUtil.getAndroidDataDir(hv)
            val trimmed = FileUtil.trimTrailingSlashes(packageDirPath)
            jsFile.listFilesSince(trimmed, { result ->
                onFileListReceived(viewModel, hv, pkgs, newLastModified, Gson().fromJson(result, VisitResult::class.java))
            }, cancellationSignal)
        }

        @JvmStatic
        fun onFileListReceived(
            viewModel: ScanViewModel,
            hv: vFISHv,
            pkgs: List<ItemRecord>,
            newLastModified: Long,
            results: VisitResult
        ) {
            SAFUtil.androidDataCache.clear()
            val totalSize = results.totalFileSize
            viewModel.getTotalSizeLive().postValue(totalSize)
            val files = results.files
            val packageName = hv.packageName
            val cachePath = hv.externalCacheDir?.absolutePath
            // Storage root is the part of the external cache path before the package name
            val storagePrefix = if (cachePath != null) {
                // Example: cache path /storage/emulated/0/Android/data/pkg/cache with package name
                // pkg gives /storage/emulated/0/Android/data/; with no cache dir, or without the
                // name in it, the prefix is an empty string.
                if (cachePath.contains(packageName)) cachePath.substring(0, cachePath.lastIndexOf(packageName)) else ""
            } else {
                ""
            }
            viewModel.updateAndroidDataStats(files, FileUtil2.listFilesByPath(storagePrefix, false), pkgs, newLastModified, storagePrefix)
        }
    }


    /**
     * Records one package walk into the view model; only onFinished does work, and the file,
     * progress and tree callbacks are ignored.
     */
    class ScanWalkListener(
        private val appItem: SAFUtil.AppItem,
        private val isAndroidData: Boolean,
        private val viewModel: ScanViewModel
    ) : DirectoryTraverser.WalkListener {
        override fun onFiles(files: List<DirectoryTraverser.DocFileInfo>?) {}
        override fun onProgress(file: DirectoryTraverser.DocFileInfo?, dirNum: Int, fileNum: Int, fakeSize: Long) {}
        override fun onTreeReady(dataTree: DocTreeNode?, docIdDataFileMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, pkgDataFolderMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, pkgDataFileMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, pkgDataCacheFileMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, matchedFolder: MutableMap<Rule, MatchedFiles>?, matchedFiles: MutableMap<Rule, MatchedFiles>?, matchedFileMap: Map<Rule, List<FileItem>>?) {}
        override fun onFinished(
            files: MutableList<DirectoryTraverser.DocFileInfo>, dirList: List<Uri>, dirList2: List<Uri>, folderList: MutableList<DirectoryTraverser.DocFileInfo>, folderList2: MutableList<DirectoryTraverser.DocFileInfo>, dirEmpty: List<Uri>, dataTree: DocTreeNode?, docIdDataFileMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, pkgDataFolderMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, pkgDataFileMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, pkgDataCacheFileMap: MutableMap<String, DirectoryTraverser.PkgFiles>?, used: Long
        ) {
            // A package without a name records nothing, not even an entry in the files list.
            val packageName = appItem.packageName ?: return
            var totalSize = 0L
            var latestModTime = 0L

            // Sums the file sizes and keeps the newest modTime, e.g. files of 10 and 20 bytes
            // changed at 5 and 8 give 30 and 8.
            files.forEach { f ->
                totalSize += f.size
                if (f.modTime > latestModTime) latestModTime = f.modTime
            }

            if (isAndroidData) {
                // A second walk of the same package replaces its earlier size.
                viewModel.androidDataSizes[packageName] = totalSize
            } else {
                viewModel.obbSizes[packageName] = totalSize
            }

            // computeSize runs on each package tree before it is stored or merged; the first tree
            // becomes the root and each later one is merged into it.
            if (dataTree != null) {
                dataTree.computeSize()
                if (isAndroidData) {
                    if (viewModel.androidDataRoot == null) {
                        viewModel.androidDataRoot = dataTree
                    } else {
                        viewModel.androidDataRoot?.mergeTree(dataTree)
                    }
                } else {

                    if (viewModel.obbRoot == null) {
                        viewModel.obbRoot = dataTree
                    } else {
                        viewModel.obbRoot?.mergeTree(dataTree)
                    }
                }
            }


            // Creiamo un oggetto DirInfo semplicemente per contenere i dati calcolati dallo scan
            val dirInfo = DirInfo(
                (folderList2.size + dirList.size).toLong(),
                files.size.toLong(),
                0L,
                totalSize,
                latestModTime,
                0L,
                true,
                null
            )

            // Appended to the synchronized list that computeSizes later sums for the summary.
            if (isAndroidData) {
                viewModel.androidDataFiles.add(dirInfo)
            } else {
                viewModel.obbFiles.add(dirInfo)
            }
        }

    }

    /**
     * Sorts pie entries by value, largest first, by comparing in reversed argument order.
     */
    class PieValueDescComparator : Comparator<PieEntry> {
        override fun compare(o1: PieEntry, o2: PieEntry): Int {
            return compareValues(o2.value, o1.value)
        }
    }

    /**
     * Orders rules by maxPathLength, longest first.
     */
    class RuleMaxPathDescComparator : Comparator<Rule> {
        override fun compare(o1: Rule, o2: Rule): Int {
            return compareValues(o2.maxPathLength(), o1.maxPathLength())
        }
    }

    /**
     * Largest length first; FolderLengthDescComparator2, 3 and 4 order the same way.
     */
    class FolderLengthDescComparator : Comparator<Folder> {
        override fun compare(
            o1: Folder,
            o2: Folder
        ): Int {
            return compareValues(o2.length, o1.length)
        }
    }

    /**
     * Longest name first; compareValues treats a null length as smallest, so entries without a
     * name end up last. NameLengthDescComparator2 orders the same way.
     */
    class NameLengthDescComparator : Comparator<DirectoryTraverser.DocFileInfo> {
        override fun compare(
            o1: DirectoryTraverser.DocFileInfo,
            o2: DirectoryTraverser.DocFileInfo
        ): Int {
            return compareValues(o2.name?.length, o1.name?.length)
        }
    }


    class NameLengthDescComparator2 : Comparator<DirectoryTraverser.DocFileInfo> {
        override fun compare(
            o1: DirectoryTraverser.DocFileInfo,
            o2: DirectoryTraverser.DocFileInfo
        ): Int {
            return compareValues(o2.name?.length, o1.name?.length)
        }
    }

    class FolderLengthDescComparator2 : Comparator<Folder> {
        override fun compare(o1: Folder, o2: Folder): Int {
            return compareValues(o2.length, o1.length)
        }
    }

    /**
     * Oldest modifiedTime first, unlike the descending comparators around it.
     */
    class FileModTimeAscComparator : Comparator<FileItem> {
        override fun compare(p1: FileItem, p2: FileItem): Int {
            return compareValues(p1.modifiedTime, p2.modifiedTime)
        }
    }

    /**
     * Largest size first.
     */
    class FileSizeDescComparator : Comparator<FileItem> {
        override fun compare(p1: FileItem, p2: FileItem): Int {
            return compareValues(p2.size, p1.size)
        }
    }

    class FolderLengthDescComparator3 : Comparator<Folder> {
        override fun compare(o1: Folder, o2: Folder): Int {
            return compareValues(o2.length, o1.length)
        }
    }

    class FolderLengthDescComparator4 : Comparator<Folder> {
        override fun compare(o1: Folder, o2: Folder): Int {
            return compareValues(o2.length, o1.length)
        }
    }
}
