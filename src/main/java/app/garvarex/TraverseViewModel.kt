/*
 * Scans storage folders on background coroutines or through the shared native FoldervLollipop
 * traverser, and publishes counters, file lists, type statistics and chart data to observers
 * through the LiveData fields it holds. A companion-level rule catalog is loaded once per process
 * by startScanThread. It reads rule.json out of the bundled rule.zip into native memory, parses it
 * with Gson and sorts every rule into lookup tables by id, package and path group.
 * updateAndroidDataStats groups Android/data files by package directory, classifies them and turns
 * per-package sizes into a pie chart through buildPieData and makePieData. reset and scanPath
 * assign LiveData values directly, while updateAndroidDataStats only posts.
 */
package app.garvarex

import android.graphics.Color
import android.util.Log
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.talbetor.common.AppUtil
import cn.talbetor.common.FileUtil
import cn.talbetor.common.FastVisit
import cn.talbetor.folderv.FoldervLollipop
import cn.talbetor.model.Folder
import cn.talbetor.model.IFilesList
import com.tellevo.file.R
import com.tellevo.file.file.DirInfo
import com.tellevo.file.file.Rule
import com.tellevo.file.file.FileItem2
import com.tellevo.file.file.FileJavaTreeNode
import com.tellevo.file.file.FileTreeNode
import com.tellevo.file.vFISHv
import com.tellevo.zipinmemory.JniByteArrayHolder
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.google.gson.Gson
import app.model.ItemRecord
import app.ui2.CleanerFragment
import app.fileutil.FileTypeStats
import app.fileutil.DirInfo as NativeDirInfo
import channel.ByteBufferChannel
import app.io.IoUtil
import app.task.CancelToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.compress.archivers.zip.ZipFile
import java.io.File
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Random

@Suppress("DEPRECATION")
open class TraverseViewModel : ViewModel() {

    companion object {
        const val TAG = "TVM"
        /**
         * Set by loadRules to true only when parsing yields at least one rule; startScanThread
         * skips loading while it is true.
         */
        var ruleReady = false
        /**
         * Subset of ruleList whose pkg matches a title in CleanerFragment's app list; stays null,
         * or keeps its last value, when that list is empty.
         */
        var ruleSmallList: MutableList<Rule>? = null
        /**
         * Seeded with the current time; supplies colors for pie slices beyond the nine palette
         * entries.
         */
        val random = Random(System.currentTimeMillis())
        val foldervLollipop = FoldervLollipop.getInstance()
        /**
         * Maps each rule's sequential id, assigned in loadRules, back to the rule.
         */
        val entryById = SparseArray<Rule>()
        var ruleList: java.util.ArrayList<Rule> = java.util.ArrayList()
        /**
         * Rules keyed by pkg; only package strings longer than two characters get a key.
         */
        val entriesByPkg = HashMap<String, MutableList<Rule>>()
        /**
         * This set and the next two are filled by independent checks in loadRules, so one rule can
         * sit in several of them.
         */
        val appSinglePaths: MutableSet<Rule> = mutableSetOf()
        val appAndroidDataPaths: HashSet<Rule> = HashSet()
        val notAndroidDataPaths: HashSet<Rule> = HashSet()
        /**
         * Rules here were matched as private data paths and are kept out of the three groups
         * above.
         */
        val privateDataPaths: java.util.HashSet<Rule> = java.util.HashSet()

        /**
         * Returns the nine palette colors mychart_0 to mychart_8 in order; buildPieData hands them
         * to slices by index.
         */
        fun getPieColors(): ArrayList<Int> {
            val arrayPieColors = ArrayList<Int>()
            val mContext = vFISHv.getInstance()
            arrayPieColors.add(mContext.getColor(R.color.mychart_0))
            arrayPieColors.add(mContext.getColor(R.color.mychart_1))
            arrayPieColors.add(mContext.getColor(R.color.mychart_2))
            arrayPieColors.add(mContext.getColor(R.color.mychart_3))
            arrayPieColors.add(mContext.getColor(R.color.mychart_4))
            arrayPieColors.add(mContext.getColor(R.color.mychart_5))
            arrayPieColors.add(mContext.getColor(R.color.mychart_6))
            arrayPieColors.add(mContext.getColor(R.color.mychart_7))
            arrayPieColors.add(mContext.getColor(R.color.mychart_8))
            return arrayPieColors
        }

        /**
         * Traverses path on the process-wide FoldervLollipop singleton and returns that singleton,
         * so the caller reads the results from its state.
         */
        @JvmStatic
        fun getFoldervByPath(path: String): FoldervLollipop {
            val progressInfo = DirInfo()
            foldervLollipop.setCounterListener { counters, _ ->
                progressInfo.dirCounter = counters.dirCounter
                progressInfo.fileCounter = counters.fileCounter
                progressInfo.totalSize = counters.totalSize
                progressInfo.hiddenCounter = counters.hiddenCounter
                progressInfo.lastModified = counters.lastModified
                progressInfo.largeFileCounter = counters.largeFileCounter
                progressInfo.done = counters.done
            }
            // The last argument is the current epoch second minus 86,400, that is, one day
            // earlier.
            foldervLollipop.traverse(path, "/sdcard/test.txt", false, (System.currentTimeMillis() / 1000) - (60 * 60 * 24))
            // dirInfo may be null after traversal; the counters then stay as the listener last set
            // them.
            val finalInfo = foldervLollipop.dirInfo
            if (finalInfo != null) {
                progressInfo.dirCounter = finalInfo.dirCounter
                progressInfo.fileCounter = finalInfo.fileCounter
                progressInfo.totalSize = finalInfo.totalSize
                progressInfo.hiddenCounter = finalInfo.hiddenCounter
                progressInfo.lastModified = finalInfo.lastModified
                progressInfo.largeFileCounter = finalInfo.largeFileCounter
                progressInfo.done = true
            }
            return foldervLollipop
        }
    }

    /**
     * Value type of pkgMapLive, pairing a size with a list of traverser file entries.
     */
    data class StringFiles(var size: Long, var list: MutableList<FoldervLollipop.FileEntry>)

    /**
     * Cancellation token exposed through getWorker and cleared by reset.
     */
    internal val statsHolder = CancelToken()
    internal var worker: ListHelper? = null
    internal var scanner: FastVisit? = null
    internal val fileListLive: MutableLiveData<FileTreeNode> = MutableLiveData()
    internal val dirInfoLive: MutableLiveData<FileJavaTreeNode> = MutableLiveData()
    /**
     * Set true by startScanThread, back to false by setLoading or when loadRules finds no rules.
     */
    internal var running = false
    internal val pathsByEntry : Map<Rule, List<String>> = HashMap()
    internal val pkgMapLive : MutableLiveData<HashMap<Rule, StringFiles>> = MutableLiveData()
    /**
     * Read from the application instance once, when the ViewModel is created, and not refreshed
     * afterwards.
     */
    internal val hasAndroidData = vFISHv.getInstance().hasLoopH0leAndroidData
    internal val hasAndroidObb = vFISHv.getInstance().hasLoopH0leAndroidObb
    internal val pieLive: MutableLiveData<PieData> = MutableLiveData()
    internal val pieSmallLive: MutableLiveData<PieData> = MutableLiveData()
    internal val totalSizeLive: MutableLiveData<Long> = MutableLiveData()
    internal val usedSizeLive: MutableLiveData<Long> = MutableLiveData()
    internal val freeSizeLive: MutableLiveData<Long> = MutableLiveData()
    internal val otherSizeLive: MutableLiveData<Long> = MutableLiveData()
    internal val pkgSizeLive: MutableLiveData<ChartPanel.Summary> = MutableLiveData()

    internal val pathLive : MutableLiveData<String> = MutableLiveData()
    internal val fileInfoLive : MutableLiveData<DirInfo> = MutableLiveData()
    internal val statLive : MutableLiveData<FileTypeStats> = MutableLiveData()
    internal val emptyInfoLive : MutableLiveData<DirInfo> = MutableLiveData()
    internal val filesLive : MutableLiveData<IFilesList> = MutableLiveData()
    internal val androidDataFilesLive : MutableLiveData<IFilesList> = MutableLiveData()
    internal val obbFilesLive : MutableLiveData<IFilesList> = MutableLiveData()
    /**
     * Both sparse LiveData start with an empty SparseArray, so readers never see null before the
     * first scan.
     */
    internal val sparseFilesLive : MutableLiveData<SparseArray<ArrayList<FoldervLollipop.FileEntry>>> =
        MutableLiveData<SparseArray<ArrayList<FoldervLollipop.FileEntry>>>().apply { value = SparseArray() }
    internal val sparseFileLive : MutableLiveData<SparseArray<ArrayList<File>>> =
        MutableLiveData<SparseArray<ArrayList<File>>>().apply { value = SparseArray() }


    /**
     * Cancels any running scanner and worker, clears the shared token, then replaces sparse files,
     * empty info and file list with fresh empty values; it assigns value directly, which LiveData
     * only accepts on the main thread.
     */
    open fun reset(){
        scanner?.cancel()
        worker?.cancel()
        statsHolder.clear()
        sparseFileLive.value= SparseArray()
        emptyInfoLive.value=DirInfo()
        filesLive.value=IFilesList()
    }


    /**
     * The same colors go to slices and their value labels. Labels sit outside the slices on
     * two-part leader lines colored like their slice. PercentFormatter shows values as
     * percentages, which is why buildPieData passes percents rather than bytes.
     */
    internal fun makePieData(data : List<PieEntry>, colors : ArrayList<Int>) : PieData{
        val dataSet = PieDataSet(data, "")
        dataSet.colors = colors
        dataSet.setValueTextColors(colors)
        dataSet.valueLineWidth = 2f;
        dataSet.valueFormatter= PercentFormatter()
        dataSet.valueLinePart1OffsetPercentage = 115f
        dataSet.valueLineColor = Color.LTGRAY
        dataSet.isUsingSliceColorAsValueLineColor = true
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.valueLinePart1Length= 0.6f
        dataSet.valueLinePart2Length= 0.3f
        val data = PieData(dataSet)
        data.setDrawValues(true)
        return data
    }

    // Packages below 1.2 % are folded into a single "Other" slice.
    internal fun buildPieData(mapPkgSize: HashMap<String, Long>, totalSize: Long, mapPkgName: HashMap<String, String>): PieData{
        // Example: totalSize 1000 with A=600, B=300, C=10 gives slices A 60 % and B 30 %, C at 1 %
        // is dropped, and processed ends at 100, so Other gets 10 %. Because processed starts at
        // totalSize, bytes in no package also land in Other; callers must pass a positive
        // totalSize.
        val pieEntries = ArrayList<PieEntry>()
        val pieColors = ArrayList<Int>()
        var processed = totalSize
        var index = 0
        val colors = getPieColors()
        for ((key,value) in mapPkgSize){
            val size= value
            val percent = size*100f/totalSize
            if (percent >= 1.2) {
                processed -= size
                val name = mapPkgName[key]
                pieEntries.add(PieEntry(percent,"$name"))
                // The first nine kept slices take palette colors in map iteration order; later
                // ones get a random RGB color.
                val addShade = if (index < colors.size) {
                    colors[index]
                } else {
                    Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256))
                }
                pieColors.add(addShade)
                index++
            }
        }
        // Orders slices largest first.
        if(pieEntries.size>1) {
            pieEntries.sortWith(Comparator { o1, o2 ->
                o2.value.compareTo(o1.value)
            })
        }
        // Other is appended after sorting, so it is always the last slice, in gray.
        if(processed>0L) {
            val mContext = vFISHv.getInstance()
            pieEntries.add(PieEntry(processed*100f/totalSize, "Other"))
            pieColors.add(mContext.getColor(R.color.gray))
        }
        return makePieData(pieEntries, pieColors)
    }


    fun getPkgSizeLive(): MutableLiveData<ChartPanel.Summary> {
        return pkgSizeLive
    }

    fun getFreeSizeLive(): MutableLiveData<Long> {
        return freeSizeLive
    }

    fun getStateLive(): MutableLiveData<PieData> {
        return pieLive
    }

    fun getTotalSizeLive(): MutableLiveData<Long> {
        return totalSizeLive
    }

    fun getOtherSizeLive(): MutableLiveData<Long> {
        return otherSizeLive
    }

    fun getPieSmallLive(): MutableLiveData<PieData> {
        return pieSmallLive
    }

    fun isAvailableSummary(): MutableLiveData<Long> {
        return usedSizeLive
    }

    fun getFilesLive(): MutableLiveData<IFilesList> {
        return filesLive
    }

    fun getWorker(): CancelToken {
        return statsHolder
    }

    fun getFileInfoLive(): MutableLiveData<DirInfo> {
        return fileInfoLive
    }

    fun isRunning() = running

    fun getDirInfoLive(): MutableLiveData<FileJavaTreeNode> {
        return dirInfoLive
    }

    /**
     * Sums available() and skips that many bytes until available() reports zero. On an exception
     * the stack trace is printed and the count so far is returned. The stream is consumed, so
     * readRuleJson reopens the asset afterwards.
     */
    fun countStreamBytes(inStream: InputStream): Long {
        var count = 0L
        try {
            var skipped: Long
            while (inStream.available() > 0) {
                skipped = inStream.available().toLong()
                inStream.skip(skipped)
                count += skipped
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count
    }

    fun getFileListLive(): MutableLiveData<FileTreeNode> {
        return fileListLive
    }

    fun getEmptyInfoLive(): MutableLiveData<DirInfo> {
        return emptyInfoLive
    }

    fun getAndroidDataFilesLive(): MutableLiveData<IFilesList> {
        return androidDataFilesLive
    }
    fun getObbFilesLive(): MutableLiveData<IFilesList> {
        return obbFilesLive
    }

    fun getPkgMapLive(): MutableLiveData<HashMap<Rule, StringFiles>> {
        return pkgMapLive
    }
    fun getPathLive() : MutableLiveData<String>{
        return pathLive
    }
    fun getSummary(): MutableLiveData<FileTypeStats> {
        return statLive
    }

    fun getSparseFilesLive(): MutableLiveData<SparseArray<ArrayList<FoldervLollipop.FileEntry>>> {
        return sparseFilesLive
    }

    fun getSparseFileLive(): MutableLiveData<SparseArray<ArrayList<File>>> {
        return sparseFileLive
    }


    /**
     * Splits the Android/data file list by package directory, classifies every file into
     * FileClassifier buckets and statistics, and posts the total size. When records are given and
     * the total is positive, it also posts a pie chart of per-package sizes; nothing is posted if
     * androidDataList is empty.
     */
    fun updateAndroidDataStats(
        androidDataList: List<FileItem2>,
        androidDataFiles: Array<File>?, pkgs: List<ItemRecord>?,
        newMs: Long, androidData: String) {
        val androidDataDirs= ArrayList<String>()
        val map= HashMap<String, String>()
        val pkgDirMap= HashMap<String, String>()
        val pkgMap= HashMap<String, ArrayList<FileItem2>>()
        val pkgPathLength= HashMap<String, Long>()
        val detailPkgPathLength= HashMap<String, Long>()

        if (androidDataList.isNotEmpty()) {
            // Package directories come from real subdirectories when the listing is non-empty,
            // otherwise from joining androidData with each record's title; map holds path to
            // package, pkgDirMap package to path.
            if (androidDataFiles.orEmpty().isNotEmpty()) {
                for (f in androidDataFiles!!) {

                    if (f.isDirectory) {
                        val pkg = f.name
                        val path = f.absolutePath
                        AppUtil.checkPackageName(pkg)
                        androidDataDirs.add(path)
                        map[path] = pkg
                        pkgDirMap[pkg] = path
                    }
                }
            } else {
                pkgs.orEmpty().forEach {
                    it.title.let { pkgName ->
                        val path = FileUtil.joinPath(androidData, pkgName)
                        androidDataDirs.add(path)
                        map[path] = pkgName
                        pkgDirMap[pkgName] = path
                    }
                }
            }

            val entryBuckets = FileClassifier.DEFAULT.createEntryBuckets()
            val stats = FileTypeStats()
            stats.done= true
            var total = 0L

            // Every file counts toward total even when it lies under no known package directory.
            androidDataList.forEach {

                total+=it.size
                for (pkgName in androidDataDirs) {
                    // The trailing slash stops ".../com.a" from also claiming files of
                    // ".../com.ab"; the first matching directory wins and the loop breaks.
                    if (it.getPath()?.startsWith("$pkgName/") != true) {
                        continue
                    }
                    if (!pkgMap.containsKey(pkgName)) {
                        pkgMap[pkgName] = ArrayList()
                    }
                    pkgMap[pkgName]?.add(it)

                    break
                }
                // All three classifications run for every file whether or not it matched a
                // package; classifyOld receives newMs.
                val classifier = FileClassifier.DEFAULT
                classifier.classifyByName(it, entryBuckets, stats)
                classifier.classifyLarge(it, entryBuckets, stats)
                classifier.classifyOld(it, newMs, entryBuckets, stats)
            }
            totalSizeLive.postValue(total)
            val keys = pkgMap.keys
            // Sums sizes per package directory, then re-keys each sum by package name through map
            // so it can be looked up by record title.
            for (pkg in keys) {
                var pkgSize= 0L
                pkgMap[pkg]?.forEach {
                    pkgSize+=it.size
                }
                val pkgName = map[pkg]
                pkgPathLength[pkg] = pkgSize
                if (pkgName!=null) {
                    detailPkgPathLength[pkgName] = pkgSize
                }
            }
            stats.totalSize= total
            if (pkgs.orEmpty().isNotEmpty() && total > 0L) {
                val pkgDirMap2 = java.util.HashMap<String, String>()
                val pkgPathLength2= HashMap<String, Long>()
                val pkgInfoMap = java.util.HashMap<String, String>()
                // Every record gets an entry, 0 when no file fell under its directory; pkgInfoMap
                // maps title to the record's path, and buildPieData uses that value as the slice
                // label.
                pkgs.orEmpty().forEach {
                    val pkgName = it.title
                    pkgInfoMap[pkgName] = it.path
                    pkgDirMap2[pkgName] = "$androidData/$pkgName/"
                    pkgPathLength2[pkgName] = 0L
                    pkgPathLength2[pkgName] = detailPkgPathLength[pkgName] ?: 0L
                }
                // Only pieData is filled in the summary posted here.
                val summary = ChartPanel.Summary()
                summary.pieData = buildPieData(pkgPathLength2,total,pkgInfoMap)
                pkgSizeLive.postValue(summary)
            }
        }
    }

    /**
     * Marks the ViewModel as running and, unless rules are already loaded, loads them on a new
     * thread.
     */
    fun startScanThread() {

        running = true
        if(ruleReady) return
        Thread (
            Runnable {
                // Locks on the companion object and checks ruleReady again, so two threads racing
                // past the first check still load the rules once.
                synchronized(TraverseViewModel) {
                    if (!ruleReady) loadRules()
                }
            }
        ).start()
    }

    fun setLoading(loading:Boolean){
        running = loading
    }

    /**
     * Runs a native traversal of path on the shared singleton, mirrors each counter update into
     * fileInfoLive, then logs a tally of the traverser's path map and returns its final dirInfo.
     * The listener assigns fileInfoLive.value, which LiveData only accepts on the main thread.
     */
    fun scanPath(path: String): NativeDirInfo {
        val progressInfo = DirInfo()
        val instance = foldervLollipop
        instance.setCounterListener { counters, _ ->
            progressInfo.dirCounter = counters.dirCounter
            progressInfo.fileCounter = counters.fileCounter
            progressInfo.totalSize = counters.totalSize
            progressInfo.hiddenCounter = counters.hiddenCounter
            progressInfo.lastModified = counters.lastModified
            progressInfo.largeFileCounter = counters.largeFileCounter
            progressInfo.done = counters.done
            fileInfoLive.value = progressInfo
        }
        instance.traverse(path, "/sdcard/test.txt", false, (System.currentTimeMillis() / 1000) - (60 * 60 * 24))
        val finalInfo=instance.dirInfo
        if (finalInfo!=null) {
            progressInfo.dirCounter= finalInfo.dirCounter
            progressInfo.fileCounter= finalInfo.fileCounter
            progressInfo.totalSize= finalInfo.totalSize
            progressInfo.hiddenCounter= finalInfo.hiddenCounter
            progressInfo.lastModified= finalInfo.lastModified
            progressInfo.largeFileCounter= finalInfo.largeFileCounter
            progressInfo.done= true
            fileInfoLive.value=progressInfo
        }
        // For each key, a non-empty list adds its directory and file entries to the counts, while
        // a null or empty list counts as one empty directory; the tallies are only logged.
        val pathMap = instance.myMap
        var total= 0
        var dirCounter= 0
        var emptyDir= 0
        pathMap.keys.forEach {
            val list = pathMap[it]
            if (list.orEmpty().isNotEmpty()) {
                var fileCount= 0
                var dirCount= 0
                list?.forEach {
                    if (it.isDir) {
                        dirCount++
                    } else {
                        fileCount++
                    }
                }
                total+=fileCount
                dirCounter+=dirCount
            } else {
                emptyDir++
            }
        }
        Log.e(TAG, "jmap64  ${pathMap.size}  files:$total  dirCounter:$dirCounter  emptyDir:$emptyDir")
        // Throws NullPointerException when the traverser produced no dirInfo.
        return finalInfo!!
    }





    /**
     * The lock only covers launching; the scan runs later on Dispatchers.IO inside viewModelScope,
     * so it is cancelled when the ViewModel is cleared.
     */
    @Synchronized
    fun traverse(sourceFolder : Folder?, timeSecond: Long, isDir : Boolean = false){
        val startTime = System.currentTimeMillis()
        // One day before start in milliseconds, 86,400,000 ms earlier.
        val oldMs = startTime - (60 * 60 * 24 * 1000)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                TraverseResultCoroutine(
                    this@TraverseViewModel,
                    sourceFolder,
                    isDir,
                    timeSecond,
                    10.shl(20).toLong(),
                    oldMs
                ).traverseResult()
            }
        }
    }


    @Synchronized
    fun traverseJava(sourceFolder : Folder?, newTimeSecond: Long, isDir : Boolean = false){
        // Converts seconds to milliseconds before handing off; 1,000 s becomes 1,000,000 ms.
        val newMs = newTimeSecond * 1000
        val app = vFISHv.getInstance()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                traverseCoroutine(this@TraverseViewModel, sourceFolder, app, isDir, newMs)
            }
        }
    }

    /**
     * Same dispatch as traverseJava, but hands off to traverseRetSuspend.
     */
    @Synchronized
    fun traverseJava2(sourceFolder : Folder?, newTimeSecond: Long, isDir : Boolean = false){
        val newMs = newTimeSecond * 1000
        val app = vFISHv.getInstance()
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                traverseRetSuspend(sourceFolder, app,  newMs, isDir)
            }
        }
    }


    // Loads rule.zip from assets into native memory and returns the content of its rule.json entry.
    private fun readRuleJson(): String? {
        // The asset is opened twice: once to count its size, then again to copy it, because
        // counting consumes the first stream.
        val context = vFISHv.getInstance()
        var inputStream = null as InputStream?
        var byteArrayHolder: JniByteArrayHolder? = null
        var byte: ByteBuffer? = null
        var zipFile: ZipFile? = null
        try {
            inputStream = context.assets.open("rule.zip")
            val bytes = countStreamBytes(inputStream)

            IoUtil.closeQuietly(inputStream)
            inputStream = context.assets.open("rule.zip")

            // The native allocation takes an Int, so larger sizes are rejected with null.
            if (bytes > Int.MAX_VALUE) {
                Log.d(TAG, "File size exceeds maximum of \${Int.MAX_VALUE}")
                IoUtil.closeQuietly(inputStream)
                Log.d(TAG, "Error!")
                return null
            }

            byteArrayHolder = JniByteArrayHolder(0)
            // A zero-byte asset allocates nothing, leaving byte null, and returns null at the next
            // check.
            if (bytes != 0L) {
                byte = byteArrayHolder.allocate(bytes.toInt())
            }
            if (byte == null) {
                Log.d(TAG, "Failed to allocate $bytes bytes of native memory.")
                return null
            }
            Log.d(TAG, "Allocated $bytes buffer.")

            // Copies in 4 KiB chunks while the stream reports available bytes.
            val buffer = ByteArray(4096)
            Log.d(TAG, "Starting buffered read...")
            while (inputStream.available() > 0) {
                val bytesRead = inputStream.read(buffer)
                byte.put(buffer, 0, bytesRead)
            }

            // After closing, flip sets the limit to the bytes written and the position to 0, so
            // the channel reads the zip from its start.
            IoUtil.closeQuietly(inputStream)
            (byte as Buffer).flip()

            // ByteBufferChannel lets commons-compress ZipFile read the archive from the in-memory
            // buffer instead of a file.
            val bbcPkgMap = ByteBufferChannel(byte)
            zipFile = ZipFile(bbcPkgMap)
            Log.d(TAG, "Starting Zip file name dump...")
            // Returns the text of the first entry named rule.json; without one, control falls
            // through to null.
            for (entry in zipFile.entries) {
                if ("rule.json" == entry.name) {
                    return FileUtil.readStreamAsString(zipFile.getInputStream(entry))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            IoUtil.closeQuietly(zipFile)
            byte?.let { byteArrayHolder?.freeBuffer(it) }
            IoUtil.closeQuietly(inputStream)
        }
        return null
    }



    /**
     * Parses rules and rebuilds the companion lookup tables; does nothing when AppUtil.isSupported
     * is false.
     */
    private fun loadRules() {

        if(!AppUtil.isSupported())
            return
        val json = readRuleJson() ?: ""
        val startTime = System.currentTimeMillis()
        try {

            val gson = Gson()
            val collectionType = object : com.google.gson.reflect.TypeToken<java.util.ArrayList<Rule>>() {}.type

            // A parse exception is logged and leaves ruleList as it was, since clear runs only
            // after fromJson succeeds.
            try {
                val rules: List<Rule> = gson.fromJson(json, collectionType)
                ruleList.clear()
                ruleList.addAll(rules)
            } catch (e: Exception) {
                Log.e(TAG, "load rule error")
                e.printStackTrace()
            }
            // ruleReady follows whether ruleList has rules; with none, running drops back to
            // false.
            ruleReady = ruleList.isNotEmpty()
            if (!ruleReady) {
                running = false
            }
            // The group tables are cleared before rebuilding; entryById entries are overwritten
            // per id.
            entriesByPkg.clear()
            privateDataPaths.clear()
            appAndroidDataPaths.clear()
            appSinglePaths.clear()
            notAndroidDataPaths.clear()
            var count= 0
            // Ids are list positions, so the third rule gets id 2 and is stored at entryById[2];
            // replaceReg runs after the id is assigned.
            for (entry in ruleList) {
                entry.id = count
                entryById.put(count, entry)

                count += 1
                entry.replaceReg()

                entry.pkg?.takeIf { it.length > 2 }?.let { pkg ->
                    entriesByPkg.getOrPut(pkg) { mutableListOf() }.add(entry)
                }

                // Private data paths belong to no other group.
                if (entry.isPrivateDataPath()) {
                    privateDataPaths.add(entry)
                    continue
                }
                // Unlike the private-path check, these three checks are independent, so one rule
                // can land in several groups.
                if (entry.hasAppAndroidData()) appAndroidDataPaths.add(entry)
                if (entry.isAppSinglePath()) appSinglePaths.add(entry)
                if (entry.isNotAndroidDataPath()) notAndroidDataPaths.add(entry)

            }
            // Rules whose pkg equals a title from the cleaner app list form ruleSmallList; with an
            // empty list ruleSmallList is left unchanged.
            val cleanList= CleanerFragment.getAppList()

            if (cleanList.isNotEmpty()) {
                val pkgNames = HashSet<String>()
                for (item in cleanList) {
                    pkgNames.add(item.title)
                }

                val list = ArrayList<Rule>()
                for (entry in ruleList) {
                    if (pkgNames.contains(entry.pkg)) {
                        list.add(entry)
                    }
                }
                Log.e(TAG, "ruleSmallList: ${list.size}  ")
                ruleSmallList= list
            }
        }catch (e :Exception){
            e.printStackTrace()
        }
    }

}
