/*
 * Builds a per-app storage breakdown and a matching pie chart from the system storage statistics,
 * and posts both to LiveData for observers. refreshAppUsage runs everything on a single-thread
 * executor: it queries each installed package, turns the results into BucketItems, and sorts them
 * by size. It then turns the BucketItems into synthetic directory and file entries under
 * ROOT_PREFIX for a FileTreeNode. It also builds pie slices for the larger apps, plus one gray
 * "Other" slice for the rest. Nothing is posted when the usage-stats permission is missing or a
 * system service is unavailable, so observers keep whatever value they last saw. logStorageVolumes
 * is separate and only writes the details of each storage volume to the log.
 */
package app.usage

import android.app.usage.StorageStatsManager
import android.graphics.Color
import android.os.Build
import android.os.Process
import android.os.storage.StorageManager
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.archive.PackageUtil
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import cn.talbetor.common.VersionUtils
import cn.talbetor.folderv.FoldervLollipop
import com.tellevo.file.R
import com.tellevo.file.StringUtil
import com.tellevo.file.file.FileTreeNode
import com.tellevo.file.vFISHv
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.concurrent.Executors

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class AppUsageViewModel: ViewModel() {

    companion object {
        const val TAG = "AppUsage"
        /**
         * Root of the synthetic tree paths; each package gets a directory named "/📱/<packageName>"
         * under it.
         */
        const val ROOT_PREFIX = "/📱"
    }
    /**
     * Receives the tree of per-package entries, rooted at "/", after each successful refresh.
     */
    val usageTree = MutableLiveData<FileTreeNode>()
    /**
     * Receives the chart slices built in the same pass as usageTree; both are posted together or
     * not at all.
     */
    val pieData = MutableLiveData<PieData>()

    /**
     * Posts new values to usageTree and pieData, or posts nothing if a precondition fails. Each
     * call creates its own single-thread executor, which is closed when the work ends, so repeated
     * calls each use their own worker thread.
     */
    fun refreshAppUsage() {

        viewModelScope.launch {
            val context = Executors.newSingleThreadExecutor()
            val dispatcher = context.asCoroutineDispatcher()
            try {
            // Every step after this runs off the main thread, which is why results are delivered
            // with postValue rather than setValue.
            withContext(dispatcher) {
                val c = vFISHv.getInstance() ?: return@withContext
                // When pathSet holds exactly one element, external cache is left out of each app's
                // total and gets no tree entry.
                val simplePieName = vFISHv.getInstance().pathSet.size == 1

                // Without usage-stats permission the per-package queries cannot be made, so the
                // refresh stops here and posts nothing.
                if (! StringUtils2.hasUsageStatsPermission(c)) {
                    return@withContext
                }

                // Nine palette colors are used in turn for the pie slices; the tenth slice reuses
                // the first color.
                val colorSet = ArrayList<Int>()
                colorSet.add(c.getColor(R.color.mychart_0))
                colorSet.add(c.getColor(R.color.mychart_1))
                colorSet.add(c.getColor(R.color.mychart_2))
                colorSet.add(c.getColor(R.color.mychart_3))
                colorSet.add(c.getColor(R.color.mychart_4))
                colorSet.add(c.getColor(R.color.mychart_5))
                colorSet.add(c.getColor(R.color.mychart_6))
                colorSet.add(c.getColor(R.color.mychart_7))
                colorSet.add(c.getColor(R.color.mychart_8))

                val bucketItems = ArrayList<BucketItem>()

                val pieEntries = ArrayList<PieEntry>()
                val pieEntryColors = ArrayList<Int>()

                val storageStatsManager = c.getSystemService(
                    StorageStatsManager::class.java
                )
                if (storageStatsManager != null) {
                    val user = Process.myUserHandle()
                    val storageStats = storageStatsManager.queryExternalStatsForUser(
                        StorageManager.UUID_DEFAULT,
                        user
                    )
                    val totalBytes = storageStatsManager.getTotalBytes(
                        StorageManager.UUID_DEFAULT
                    )
                    val freeBytes = storageStatsManager.getFreeBytes(
                        StorageManager.UUID_DEFAULT
                    )

                    val totalBytesAPP = storageStats.totalBytes
                    val imageBytes = storageStats.imageBytes
                    val audioBytes = storageStats.audioBytes
                    val videoBytes = storageStats.videoBytes
                    val appBytes = storageStats.appBytes;

                    FileUtil.formatFileSize(totalBytes)
                    FileUtil.formatFileSize(freeBytes)
                    FileUtil.formatFileSize(totalBytesAPP)
                    FileUtil.formatFileSize(imageBytes)
                    FileUtil.formatFileSize(videoBytes)
                    FileUtil.formatFileSize(audioBytes)
                    FileUtil.formatFileSize(appBytes)

                    val storageManager: StorageManager? = c.getSystemService(StorageManager::class.java)
                    if (storageManager != null) {
                        val storageVolumes = storageManager.storageVolumes
                        if (storageVolumes != null) {
                            for (volume in storageVolumes) {
                                val uuid = volume.uuid
                                if (VersionUtils.isAtLeastS()) {
                                    val storageUuid = volume.storageUuid
                                }
                            }
                        }
                    }

                    val packageManager = c.packageManager
                    // Sum of all per-package totals; it is the denominator for every slice
                    // percentage and the starting value of the "Other" remainder.
                    var totalMyUsageBytes = 0L
                    if (packageManager != null) {
                        val apps = PackageUtil.getInstalledApplications(packageManager)
                        for (packageInfo in apps) {
                            // A package whose stats query or label lookup throws is logged and
                            // skipped, so one failure does not stop the rest of the scan.
                            try {
                                val packageName = packageInfo.packageName
                                val label = packageInfo.loadLabel(packageManager).toString()
                                val appStorageStats = storageStatsManager.queryStatsForPackage(
                                    StorageManager.UUID_DEFAULT, packageName, user
                                )
                                val systemSize = appStorageStats.appBytes
                                val cacheSize = appStorageStats.cacheBytes
                                val dataSize = appStorageStats.dataBytes
                                val externalCache = if (VersionUtils.isAtLeastS())
                                    appStorageStats.externalCacheBytes
                                else
                                    0L

                                val bucketItem = BucketItem()
                                bucketItem.packageName = packageName
                                bucketItem.label = label
                                bucketItem.externalCache = externalCache
                                bucketItem.dataBytes = dataSize
                                bucketItem.cacheBytes = cacheSize
                                bucketItem.appBytes = systemSize

                                // For example, appBytes 40 MB and dataBytes 60 MB give a total of
                                // 100 MB. With external cache of 5 MB and simplePieName false, the
                                // total becomes 105 MB. The cache bytes are not added here,
                                // because they are shown as part of the data entry.
                                bucketItem.total= dataSize + systemSize
                                if (!simplePieName) {
                                    bucketItem.total = bucketItem.total + externalCache
                                }

                                totalMyUsageBytes += bucketItem.total

                                bucketItems.add(bucketItem)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // The comparators negate the values, so the sort is descending: largest total
                    // first, with ties broken by larger external cache and then by larger data
                    // size. Slice colors are handed out in this order.
                    bucketItems.sortWith(
                        compareBy<BucketItem> { -it.total }
                            .thenBy { - it.externalCache }
                            .thenBy {  - it.dataBytes  }
                    )

                    val dirItems = ArrayList<FoldervLollipop.FileEntry>()
                    val items = ArrayList<FoldervLollipop.FileEntry>()

                    // The "/" entry becomes the root node's own item. The ROOT_PREFIX directory is
                    // added next, so every package directory has a parent entry.
                    val defaultFile = FoldervLollipop.FileEntry()
                    defaultFile.name = "/".toByteArray()
                    defaultFile.isDir = true
                    dirItems.add(defaultFile)

                    val fileItem = FoldervLollipop.FileEntry()
                    fileItem.name = ROOT_PREFIX.toByteArray()
                    fileItem.isDir = true
                    dirItems.add(fileItem)

                    // Counts the slices handed out so far; it picks the next palette color by
                    // modulo.
                    var index = 0

                    val rootFileNode = FileTreeNode()
                    rootFileNode.fileItem = defaultFile

                    // Usage not covered by a pie slice of its own
                    var othersValue = totalMyUsageBytes

                    for (bucketItem in bucketItems) {
                        val path = bucketItem.packageName
                        val label = bucketItem.label
                        val appSize = bucketItem.appBytes
                        val cacheSize = bucketItem.cacheBytes
                        val dataSize = bucketItem.dataBytes
                        val externalCache = bucketItem.externalCache
                        val totalSize = bucketItem.total
                        // Packages without a name or with no measured usage get neither tree
                        // entries nor a slice. If every total is zero, the percentage division
                        // below is never reached.
                        if (path == null || totalSize <= 0) {
                            continue
                        }
                        val pathBytes = "${ROOT_PREFIX}/$path".toByteArray()

                        val dirEntry = FoldervLollipop.FileEntry()
                        dirEntry.name = pathBytes
                        dirEntry.isDir = true
                        dirItems.add(dirEntry)

                        if (appSize > 0) {
                            val item = FoldervLollipop.FileEntry()
                            item.path = pathBytes
                            item.name  ="app".toByteArray()
                            item.isDir  = false
                            item.size = appSize
                            items.add(item)
                        }

                        if (dataSize > 0) {
                            val item = FoldervLollipop.FileEntry()
                            // With cache present, data becomes a directory at "/📱/<pkg>/data" that
                            // splits into "data other than cache" and "cache". Without cache, it
                            // is a plain "data" file directly under the package directory. For
                            // example, data 50 MB with cache 20 MB gives entries of 30 MB and 20
                            // MB.
                            val dataItemPath = if (cacheSize > 0) {
                                "${ROOT_PREFIX}/$path/data".toByteArray()
                            } else {
                                "data".toByteArray()
                            }
                            item.path = pathBytes
                            item.name  = dataItemPath
                            item.isDir = cacheSize > 0
                            if (cacheSize > 0){
                                dirItems.add(item)
                                val dataItem = FoldervLollipop.FileEntry()
                                dataItem.path = item.name
                                dataItem.name = "data other than cache".toByteArray()
                                dataItem.isDir = false
                                dataItem.size = dataSize - cacheSize
                                items.add(dataItem)
                            } else {
                                item.size = dataSize
                                items.add(item)
                            }
                        }

                        // This "cache" file goes under the data directory created above, so it
                        // relies on the same dataSize > 0 and cacheSize > 0 condition.
                        if (dataSize > 0 && cacheSize > 0) {
                            val itemCache = FoldervLollipop.FileEntry()
                            itemCache.path = "${ROOT_PREFIX}/$path/data".toByteArray()
                            itemCache.name = "cache".toByteArray()
                            itemCache.isDir = false
                            itemCache.size = cacheSize
                            items.add(itemCache)
                        }
                        if (! simplePieName && externalCache > 0) {
                            val item = FoldervLollipop.FileEntry()
                            item.path = pathBytes
                            item.name  ="externalCache".toByteArray()
                            item.isDir  = false
                            item.size = externalCache
                            items.add(item)
                        }
                        // For example, 30 MB out of 1000 MB gives 3.0, which gets its own slice.
                        // 10 MB gives 1.0, which is below the 1.2 threshold, so it stays in
                        // othersValue.
                        val percent = totalSize * 100f / totalMyUsageBytes
                        if (percent >= 1.2)  {
                            othersValue -= totalSize
                            pieEntries.add(PieEntry(percent, StringUtil.toStringValue(label)))
                            pieEntryColors.add(colorSet[index % colorSet.size])
                            index++
                        }
                    }

                    // The "Other" slice shows what the named slices do not cover. For example,
                    // named slices totaling 800 MB out of 1000 MB leave 200 MB, which gives 20%.
                    if (othersValue > 0) {
                        pieEntries.add(PieEntry(othersValue * 100f / totalMyUsageBytes, "Other"))
                        pieEntryColors.add(c.getColor(R.color.gray))
                    }

                    // Every directory entry is added before any file entry. File entries with a
                    // zero or negative size are dropped here, for example "data other than cache"
                    // when the cache equals the data size.
                    for (item in dirItems) {
                        rootFileNode.addItem(item)
                    }

                    for (item in items) {
                        if (item.size > 0) {
                            rootFileNode.addItem(item)
                        }
                    }

                    // Sizes are computed only after every entry has been added, and before the
                    // tree is posted.
                    rootFileNode.computeSize()
                    usageTree.postValue(rootFileNode)

                    // Slice values are already percentages of totalMyUsageBytes. Value labels use
                    // the same color list as the slices and are drawn outside them on leader
                    // lines.
                    val pieDataSet = PieDataSet(pieEntries, c.getString(R.string.app_usage))
                    pieDataSet.colors = pieEntryColors
                    pieDataSet.setValueTextColors(pieEntryColors)
                    pieDataSet.setValueLineWidth(2.0f)
                    pieDataSet.valueFormatter = PercentFormatter()
                    pieDataSet.valueLinePart1OffsetPercentage = 115.0f
                    pieDataSet.valueLineColor = Color.LTGRAY
                    pieDataSet.isUsingSliceColorAsValueLineColor = true
                    pieDataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                    pieDataSet.valueLinePart1Length = 0.6f
                    pieDataSet.valueLinePart2Length = 0.3f

                    val data = PieData(pieDataSet)
                    data.setDrawValues(true)

                    pieData.postValue(data)

                }
            }
            } finally {
                // Runs even when the block returns early or throws, so the executor created for
                // this call is always released.
                dispatcher.close()
            }
        }
    }

    /**
     * Writes one log line per storage volume with its description, state and uuid. On R and later
     * it also logs the directory path and the MediaStore volume name; on older versions those stay
     * empty strings. On S and later it also logs the storageUuid and queries allocatable,
     * cache-quota and cache-size bytes when that uuid is non-null. It returns silently if the
     * instance or the StorageManager is unavailable.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Throws(IOException::class)
    fun logStorageVolumes() {
        val c = vFISHv.getInstance() ?: return
        val storageManager: StorageManager? = c.getSystemService(
            StorageManager::class.java
        )
        if (storageManager == null) {
            return
        }
        val storageVolumes = storageManager.storageVolumes
        if (storageVolumes != null) {
            for (volume in storageVolumes) {
                val description = volume.getDescription(c)
                val state = volume.state
                // These default to empty strings, so the log line keeps the same shape on versions
                // that cannot report these values.
                var directory: String? = ""
                var mediaStoreVolumeName: String? = ""
                if (VersionUtils.isAtLeastR()) {
                    val f = volume.directory
                    directory = f?.absolutePath
                    mediaStoreVolumeName = volume.mediaStoreVolumeName
                }

                val uuid = volume.uuid
                Log.i(TAG,"$directory $mediaStoreVolumeName description:$description state:$state  uuid: $uuid")

                if (VersionUtils.isAtLeastS()) {
                    val storageUuid = volume.storageUuid
                    Log.i(TAG, "storageUuid: $storageUuid")
                    if (storageUuid != null) {
                        // These three size queries take the storageUuid, so they run only when a
                        // volume has one.
                        val allocatableBytes = storageManager.getAllocatableBytes(storageUuid)
                        val cacheQuotaBytes = storageManager.getCacheQuotaBytes(storageUuid)
                        val cacheSizeBytes = storageManager.getCacheSizeBytes(storageUuid)
                        FileUtil.formatFileSize(allocatableBytes)
                        FileUtil.formatFileSize(cacheQuotaBytes)
                        FileUtil.formatFileSize(cacheSizeBytes)
                    }
                }
            }
        }
    }

}
