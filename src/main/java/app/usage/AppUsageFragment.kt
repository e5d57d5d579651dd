/*
 * Shows how much storage apps use: a sunburst of a usage tree and a pie chart from
 * AppUsageViewModel, a scanned total from ScanViewModel, and a used/total bar from file-system
 * stats. onCreate points rootFolder at the storage root, gets both view models and asks for usage,
 * while onCreateView inflates the binding and only then subscribes, so every observer callback can
 * write to views. Tapping a sunburst arc fills a label with the path and size. For paths under the
 * app prefix, a package lookup and an icon loaded through Glide later replace that label.
 * startTime and scanElapsed time a scan from a button press or view creation until ScanViewModel
 * reports it done.
 */
package app.usage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tellevo.base.BaseFragment2
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.activity.IntentChooser
import com.tellevo.file.file.DirInfo
import com.tellevo.file.file.FileTreeNode
import com.tellevo.file.vFISHv
import com.tellevo.file.view.sunburst.SunburstView
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.formatter.PercentFormatter
import app.copy.FileUtil2
import app.ui.binding.AppUsageBinding
import app.garvarex.ScanViewModel
import app.garvarex.toPath
import cn.talbetor.common.FileIcons
import cn.talbetor.common.FileUtil
import cn.talbetor.common.IntentFactory
import cn.talbetor.common.StringUtils2
import cn.talbetor.folderv.FoldervLollipop
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import chart.Arc
import text.PathJoiner
import java.io.File

@RequiresApi(21)
class AppUsageFragment : BaseFragment2() {
    companion object {
        const val LOG_TAG: String = "AppUsageFragment"
        const val REQUEST_CODE: Int = 202030

        @JvmStatic
        fun newInstance(): AppUsageFragment {
            return AppUsageFragment()
        }
    }

    /**
     * Readable from outside but only set here. It gates scanStorage in onCreate and
     * onRescanClicked, and decides whether updatePieChart may hide the progress indicator or must
     * leave that to updateScanSize.
     */
    var scanEnabled: Boolean = false
        private set
    /**
     * Wall-clock milliseconds at view creation or rescan. For example, a start of 10_000 and a
     * done report at 12_500 give scanElapsed 2_500.
     */
    var startTime: Long = 0
    var scanElapsed: Long = 0
    /**
     * Assigned only in onCreateView. Observers and listeners that touch it must be registered
     * after that point.
     */
    private lateinit var binding: AppUsageBinding
    private lateinit var scanViewModel: ScanViewModel
    private lateinit var appUsageVM: AppUsageViewModel

    /**
     * Root handed to traverseJava2. onCreate fills it with a single directory item for the storage
     * root.
     */
    val rootFolder = Folder()

    /**
     * Called from onCreateView right after inflation, because each callback writes to binding.
     * Tying observation to viewLifecycleOwner keeps callbacks from reaching a destroyed view.
     */
    private fun observeViewModels() {
        appUsageVM.usageTree.observe(viewLifecycleOwner) { node ->
            showUsageData(node)
        }

        appUsageVM.pieData.observe(viewLifecycleOwner) { pieData ->
            updatePieChart(pieData)
        }

        scanViewModel.getEmptyInfoLive().observe(viewLifecycleOwner) { dirInfo ->
            updateScanSize(dirInfo)
        }
    }

    /**
     * Reveals the sunburst, gives it the whole tree, and writes the tree's total size into the pie
     * chart's centre.
     */
    private fun showUsageData(node: FileTreeNode) {
        binding.sunburstAppUsage.visibility = View.VISIBLE
        binding.sunburstAppUsage.setData(node)
        binding.appUsageChart.setCenterText(FileUtil.formatFileSize(node.totalSize))
    }

    /**
     * Rebuilds the chart setup on every data update. While a scan is enabled the indicator stays
     * up until updateScanSize sees the done flag.
     */
    private fun updatePieChart(pieData: PieData) {
        val pieChart = binding.appUsageChart
        setupPieChart(pieChart, pieData)

        if (!scanEnabled) {
            binding.progressIndicator.visibility = View.GONE
        }
    }

    /**
     * Updates the total text on every report, including partial ones. Only the final report hides
     * the indicator and records scanElapsed.
     */
    private fun updateScanSize(dirInfo: DirInfo) {
        if (dirInfo.done) {
            binding.progressIndicator.visibility = View.GONE
            scanElapsed = System.currentTimeMillis() - startTime
            val used = System.currentTimeMillis() - startTime
        }
        val totalSize = FileUtil.formatSizeWithBytesFromFragment(this, dirInfo.totalSize)
        binding.tvTotal.text = totalSize
    }

    /**
     * Resolves strings through the object from vFISHv.getInstance() instead of the fragment's own
     * context.
     */
    private fun getAppString(resId: Int): String {
        return vFISHv.getInstance().getString(resId)
    }

    /**
     * The button is disabled and re-enabled within this same call, so it is only blocked while the
     * synchronous part runs. The timer is restarted before any scan so that updateScanSize
     * measures from this press. Usage is reloaded whether or not a scan runs.
     */
    private fun onRescanClicked(view: View) {
        binding.btnAppUsage.isClickable = false
        binding.btnAppUsage.isEnabled = false

        startTime = System.currentTimeMillis()
        scanElapsed = 0

        if (scanEnabled) {
            scanStorage(true, true)
        }

        binding.btnAppUsage.isClickable = true
        binding.btnAppUsage.isEnabled = true
        binding.progressIndicator.visibility = View.VISIBLE
        loadUsage()
    }

    /**
     * Runs from onResume, so the bar reflects storage each time the fragment returns. storageInfo
     * starts empty, so when getStatFsInfo throws, the bar and text keep their previous values.
     */
    private fun refreshStorageInfo() {
        val path = FileUtil.getStorageRoot()
        if (TextUtils.isEmpty(path)) {
            // storageProgress and tvStorageSize are nullable bindings, which view binding produces
            // for views present in only some layout variants.
            binding.storageProgress?.visibility = View.GONE
        } else {
            binding.storageProgress?.visibility = View.VISIBLE
            var storageInfo = longArrayOf()
            try {
                storageInfo = FileUtil2.getStatFsInfo(path)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (storageInfo.isNotEmpty()) {
                // Index 0 is read as total bytes and index 2 as used bytes. The totalBytes > 0
                // check avoids dividing by zero.
                val totalBytes = storageInfo[0]
                if (totalBytes > 0) {
                    // Multiplying by a float before dividing avoids long truncation. Used 48_000
                    // of 64_000 gives 75.0, and toInt drops any fraction, so 74.9 shows as 74.
                    val usedPercent = (storageInfo[2] * 100.0f / totalBytes)
                    binding.storageProgress?.progress = usedPercent.toInt()
                    binding.tvStorageSize?.text = (FileUtil.formatFileSizeBySetting(
                        storageInfo[2], 1
                    ) + "  /  " + FileUtil.formatFileSizeBySetting(storageInfo[0], 1))
                }
            }
        }
    }

    /**
     * scanData and scanObb are only written to the log. The traversal always uses rootFolder.
     */
    private fun scanStorage(scanData: Boolean = false, scanObb: Boolean = false) {
        Log.w(LOG_TAG, "scanStorage...  scanData:$scanData scanObb:$scanObb")
        // seconds since one day ago
        val endAt = (System.currentTimeMillis() - 86400000L) / 1000
        // Example: a current time of 200_000_000 ms gives endAt (200_000_000 − 86_400_000) / 1000
        // = 113_600.
        scanViewModel.traverseJava2(rootFolder, endAt, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // rootFolder must be filled before any scanStorage call below, since traverseJava2 reads
        // it.
        val path = FileUtil.getStorageRoot()
        val folder = FileItem()
        folder.path = path
        folder.setDirectory(true)
        rootFolder.fileItems = mutableListOf(folder)

        // Both view models are scoped to this fragment through ViewModelProvider(this).
        scanViewModel = ViewModelProvider(this).get(ScanViewModel::class.java)
        appUsageVM = ViewModelProvider(this).get(AppUsageViewModel::class.java)

        if (scanEnabled) {
            scanStorage()
        }

        // Usage loading starts here, before any view exists.
        loadUsage()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Restarts the scan timer each time a view is created.
        startTime = System.currentTimeMillis()
        scanElapsed = 0
        // Inflating with a null parent and attach false leaves attaching the returned root to the
        // fragment manager.
        binding = AppUsageBinding.inflate(inflater, null, false)
        observeViewModels()

        val app = vFISHv.getInstance()

        binding.btnAppUsage.setOnClickListener { view -> onRescanClicked(view) }
        // A non-null arc may carry a tree node, a file entry, or both. When both are present, the
        // file-entry branch runs second and overwrites the label. A null arc clears the label.
        binding.sunburstAppUsage.onArcTouchListener = (object :
            SunburstView.OnArcTouchListener {
            override fun onArcSelected(arc: Arc?) {
                if (arc != null) {
                    // Set when the arc comes from the usage tree built by AppUsageViewModel.
                    val usageNode: FileTreeNode? = arc.fileTreeNode?.get()
                    if (usageNode != null) {
                        val useItem = usageNode.fileItem
                        val path1: String? = if (useItem != null) useItem.toPath() else null
                        val actv = activity
                        val maybeSize: String = if (actv != null) {
                            FileUtil.formatSizeWithBytes(actv, usageNode.totalSize)
                        } else {
                            FileUtil.formatFileSize(usageNode.totalSize)
                        }
                        binding.tvSunburstAppUsage.text = path1
                        // useItem.path holds bytes and is decoded as UTF-8. Without the prefix,
                        // this decoded value is what gets looked up as a package name.
                        val packageName: String? = useItem?.path?.let { String(it, Charsets.UTF_8) }
                        var labelName = path1
                        var pckName = packageName
                        // Same prefix rule as the file branch. "/XX/com.a/cache" gives labelName
                        // "com.a/cache" and pckName "com.a". "/XX/com.a" gives "com.a" for both.
                        if (labelName != null && labelName.startsWith("/\ud83d\udcf1")) {
                            pckName = labelName.substring(4)
                            labelName = pckName
                            if (!TextUtils.isEmpty(labelName) && labelName.contains("/")) {
                                pckName = labelName.substring(0, labelName.indexOf("/"))
                            }
                        }
                        // The plain label shows at once. If the package resolves, the Glide
                        // callback replaces it with the icon span.
                        binding.tvSunburstAppUsage.text = labelName
                        if (pckName != null && actv != null) {
                            try {
                                val pm = app.packageManager
                                // An unknown name makes getPackageInfo throw, which the catch
                                // below logs, leaving the plain label in place.
                                val packageInfo = pm.getPackageInfo(pckName, 0)
                                if (packageInfo != null) {
                                    val apkName =
                                        if (packageInfo.applicationInfo != null) packageInfo.applicationInfo!!.loadLabel(
                                            pm
                                        ) else ""
                                    // skipMemoryCache makes each tap load again instead of reusing
                                    // an in-memory bitmap. The disk cache still applies.
                                    Glide.with(actv).asBitmap()
                                        .load(packageInfo)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(object : CustomTarget<Bitmap>() {
                                            override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?,
                                            ) {
                                                // Fixed at 48×48 pixels without filtering, whatever
                                                // the screen density.
                                                val bitmap =
                                                    Bitmap.createScaledBitmap(resource, 48, 48, false)
                                                // "[app]" is exactly five characters, so the span
                                                // over 0..5 swaps it for the icon. An example result
                                                // is "[app]Maps(com.a/cache)  1.2 MB".
                                                val text = "[app]$apkName($labelName)  $maybeSize"
                                                val span = SpannableString(text)
                                                val imageSpan = ImageSpan(actv, bitmap)
                                                span.setSpan(
                                                    imageSpan,
                                                    0,
                                                    5,
                                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                                )
                                                binding.tvSunburstAppUsage.text = span
                                            }

                                            override fun onLoadCleared(placeholder: Drawable?) {
                                            }
                                        })
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Replaces any openPath listener from an earlier tap, so tapping the label
                        // of a tree-node arc does nothing.
                        binding.tvSunburstAppUsage.setOnClickListener { }
                    }
                }

                if (arc != null) {
                    // Set for arcs built from FoldervLollipop entries. These carry a real file
                    // path that can be opened.
                    val fileNode: FoldervLollipop.FileEntry? = arc.fileEntry?.get()
                    if (fileNode != null) {
                        // A null path becomes "", so the prefix test, the extension lookup and
                        // openPath all see a string.
                        val filePath = fileNode.toPath() ?: ""
                        val acty = this@AppUsageFragment.activity
                        val sizeText: String = if (acty != null) {
                            FileUtil.formatSizeWithBytes(acty, fileNode.size)
                        } else {
                            FileUtil.formatFileSize(fileNode.size)
                        }
                        val text = PathJoiner.join(filePath, "  ", sizeText)
                        binding.tvSunburstAppUsage.text = text
                        var packageName = ""
                        var shortPath = ""
                        // Same prefix rule as the app branch. "/XX/com.a/lib/x.so" gives
                        // packageName "com.a" and shortPath "/lib/x.so".
                        if (filePath.startsWith("/\ud83d\udcf1")) {
                            shortPath = filePath.substring(4)
                            packageName = shortPath
                            if (packageName.contains("/")) {
                                packageName =
                                    packageName.substring(0, packageName.indexOf('/'))

                                if (!TextUtils.isEmpty(packageName) && shortPath.startsWith(
                                        packageName
                                    )
                                ) {
                                    shortPath = shortPath.substring(packageName.length)
                                }
                            }
                        }
                        // Files outside the app prefix leave packageName empty, so no package
                        // lookup happens.
                        if (!TextUtils.isEmpty(packageName) && acty != null) {
                            try {
                                val pm = app.packageManager
                                val packageInfo = pm.getPackageInfo(packageName, 0)
                                if (packageInfo != null) {
                                    val labelName =
                                        if (packageInfo.applicationInfo != null) packageInfo.applicationInfo!!.loadLabel(
                                            pm
                                        ) else ""
                                    Glide.with(acty).asBitmap()
                                        .load(packageInfo)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(object : CustomTarget<Bitmap>() {
                                            override fun onResourceReady(
                                                resource: Bitmap,
                                                transition: Transition<in Bitmap>?,
                                            ) {
                                                val bitmap =
                                                    Bitmap.createScaledBitmap(resource, 48, 48, false)
                                                // Example: label "Maps", package "com.a", and
                                                // shortPath "/lib/x.so" give
                                                // "[app]Maps(com.a)/lib/x.so  4 KB". The icon covers
                                                // the first five characters.
                                                val appText =
                                                    "[app]$labelName($packageName)$shortPath  $sizeText"
                                                val span = SpannableString(appText)
                                                val imageSpan = ImageSpan(acty, bitmap)
                                                span.setSpan(
                                                    imageSpan,
                                                    0,
                                                    5,
                                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                                )
                                                binding.tvSunburstAppUsage.text = span
                                            }

                                            override fun onLoadCleared(placeholder: Drawable?) {
                                            }
                                        })
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // The icon is picked by file extension. Passing 0 in the else branch
                        // clears the icon left by a previous tap.
                        val fileType = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(filePath))
                        if (fileType != null) {
                            binding.tvSunburstAppUsage.setCompoundDrawablesWithIntrinsicBounds(
                                fileType.iconRes, 0, 0, 0
                            )
                        } else {
                            binding.tvSunburstAppUsage.setCompoundDrawablesWithIntrinsicBounds(
                                0, 0, 0, 0
                            )
                        }

                        // filePath is captured for this arc, so each tap rebinds the label to the
                        // latest file.
                        binding.tvSunburstAppUsage.setOnClickListener { v -> this.openPath(filePath, v) }
                    }
                } else {
                    // Resets the icon, text and click action so nothing from the last selection
                    // remains.
                    binding.tvSunburstAppUsage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    binding.tvSunburstAppUsage.text = ""
                    binding.tvSunburstAppUsage.setOnClickListener { }
                }
            }

            // Does nothing for a path that no longer exists. Otherwise it builds a VIEW intent and
            // offers it through a chooser only if some activity can handle it.
            private fun openPath(path: String, v: View) {
                val anyType = "*/*"
                val intent = IntentFactory.createActionIntent("android.intent.action.VIEW")
                val f = File(path)
                if (f.exists()) {
                    var type: String? = FileUtil.getMimeTypeOfFile(f, true)
                    var extensionType: String? = null
                    try {
                        val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString())
                        extensionType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if ((TextUtils.isEmpty(type) || anyType == type) && !TextUtils.isEmpty(extensionType)) {
                        type = extensionType
                    }
                    // With both lookups empty, the wildcard lets any viewer offer to open the
                    // file.
                    if (TextUtils.isEmpty(type)) {
                        type = anyType
                    }
                    intent.setDataAndType(Uri.fromFile(f), type)
                    if (StringUtils2.canResolve(activity, intent)) {
                        startActivitySafely(IntentChooser.createIntent(activity, intent, true))
                    }
                }
            }
        })
        // The root from the binding inflated above is handed back to the fragment manager to
        // attach.
        return binding.getRoot()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Storage figures are re-read on every resume, not only on creation.
        refreshStorageInfo()
    }

    override fun onStart() {
        super.onStart()
        Log.d(LOG_TAG, "onStart...")
    }

    override fun onRequestError(request: Request?, bundle: Bundle?, statusCode: Int) {
    }

    override fun onRequestSuccess(request: Request?, bundle: Bundle?) {
    }

    override fun loadData() {
    }

    /**
     * Only starts a refresh. Results arrive through the usageTree and pieData observers.
     */
    fun loadUsage() {
        appUsageVM.refreshAppUsage()
    }

    /**
     * Reapplies all settings on every call and ignores a null chart. The renderer is given the
     * chart and 10.0f.
     */
    fun setupPieChart(
        pieChart: PieChart?,
        pieData: PieData,
    ) {
        if (pieChart != null) {
            pieChart.setRenderer(PieValueLineRenderer(pieChart, 10.0f))
            pieChart.setExtraRightOffset(30f)
            // Sets left and right to 30 in one call, so the value set just above is overridden
            // with the same number.
            pieChart.setExtraOffsets(30f, 0f, 30f, 0f)
            pieChart.setVisibility(View.VISIBLE)
            val desc = Description()
            desc.setText("")
            pieChart.setDescription(desc)
            // With percent values on, PercentFormatter labels each slice by its share of the
            // total, not its raw value.
            pieChart.setUsePercentValues(true)
            // The hole takes 38.2 percent of the radius, leaving room for the centre text set in
            // showUsageData.
            pieChart.setHoleRadius(38.2f)
            pieChart.setDragDecelerationFrictionCoef(0.95f)
            val legend = pieChart.getLegend()
            if (legend != null) {
                // The legend is disabled, so the alignment and spacing below have no visible
                // effect while it stays off.
                legend.setEnabled(false)
                legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM)
                legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT)
                legend.setOrientation(Legend.LegendOrientation.HORIZONTAL)
                legend.setDrawInside(false)
                legend.setXEntrySpace(7.0f)
                legend.setYEntrySpace(0.0f)
                legend.setYOffset(0.0f)
            }
            // A radius of 0 draws no translucent ring around the hole.
            pieChart.setTransparentCircleRadius(0f)
            pieData.setValueFormatter(PercentFormatter(pieChart))
            pieData.setValueTextSize(12.0f)
            pieChart.setDrawCenterText(true)
            pieChart.setRotationEnabled(true)
            pieChart.setData(pieData)
            // invalidate makes the chart redraw with the new data and settings.
            pieChart.invalidate()
        }
    }
}
