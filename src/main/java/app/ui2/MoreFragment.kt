package app.ui2

import android.app.ActivityManager
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.archive.TrashMoveOpt
import app.copy.FileUtil2
import app.copy.VolumeInfo
import app.ui.binding.FragmentMoreBinding
import cn.talbetor.common.FileUtil
import cn.talbetor.common.PrefsUtil
import cn.talbetor.common.StringUtils2
import com.tellevo.base.TimedFragment
import com.tellevo.file.SettingActivity
import com.tellevo.file.ThemeHelper
import com.tellevo.file.activity.AlbumsActivity
import com.tellevo.file.activity.AllFilesFilterActivity
import com.tellevo.file.activity.AppsActivity
import com.tellevo.file.activity.FragmentContainerActivity
import com.tellevo.file.activity.FtpServerActivity
import com.tellevo.file.activity.GoFilesActivity
import com.tellevo.file.activity.RecentFilesActivity
import com.tellevo.file.activity.TransferCheckActivity
import com.tellevo.file.activity.TransferSettingActivity
import com.tellevo.file.activity.TrashActivity
import com.tellevo.file.activity.VisualizationMapActivity
import com.tellevo.file.activity.ZxingCaptureActivity
import com.tellevo.file.fragment.shizukuCheckCoroutine
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.zxing.integration.android.IntentIntegrator

/**
 * Home page (Whale page 0): storage cards, memory and trash summaries, and the tiles that open the
 * media, search, tools, transfer and server screens.
 */
class MoreFragment : TimedFragment() {

    var binding: FragmentMoreBinding? = null

    val cardAdapter = VolumeAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentMoreBinding.inflate(inflater, container, false)
        binding = b
        b.cardStackView.adapter = cardAdapter
        bindTiles(b)
        return b.root
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** Re-reads storage, memory and trash figures. */
    fun refresh() {
        val act = activity ?: return
        refreshStorageText(this, FileUtil.getInternalStoragePath(act))
        CoroutineScope(Dispatchers.IO).launch {
            val volumes: MutableList<VolumeInfo?> = ArrayList(FileUtil2.getStorageVolumeInfos(act))
            val trash = getTrashInfo(act)
            withContext(Dispatchers.Main) {
                if (binding == null) return@withContext
                updateStorageAdapter(this@MoreFragment, volumes)
                binding?.tvTrashInfo?.text = trash.toString()
            }
        }
        showMemory(act)
    }

    private fun showMemory(act: FragmentActivity) {
        val b = binding ?: return
        val am = act.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val info = ActivityManager.MemoryInfo()
        am.getMemoryInfo(info)
        if (info.totalMem > 0) {
            val used = info.totalMem - info.availMem
            b.progressMem.progress = (used * 100 / info.totalMem).toInt()
            b.tvMem.text = FileUtil.formatFileSize(used) + "  /  " + FileUtil.formatFileSize(info.totalMem)
        }
        val rt = Runtime.getRuntime()
        if (rt.maxMemory() > 0) {
            val appUsed = rt.totalMemory() - rt.freeMemory()
            b.progressAppMem.progress = (appUsed * 100 / rt.maxMemory()).toInt()
            b.tvAppMem.text = FileUtil.formatFileSize(appUsed) + "  /  " + FileUtil.formatFileSize(rt.maxMemory())
        }
    }

    private fun bindTiles(b: FragmentMoreBinding) {
        b.llAlbums.setOnClickListener { v -> openAlbums(v, AlbumsActivity.TYPE_ALBUMS) }
        b.llVideos.setOnClickListener { v -> openAlbums(v, AlbumsActivity.TYPE_VIDEOS) }
        b.llAudios.setOnClickListener { v -> openAlbums(v, AlbumsActivity.TYPE_AUDIOS) }
        b.llDocuments.setOnClickListener { v -> openAlbums(v, AlbumsActivity.TYPE_DOCUMENTS) }
        b.llDownload.setOnClickListener { v -> openAlbums(v, AlbumsActivity.TYPE_DOWNLOADS) }
        b.llRecent.setOnClickListener { RecentFilesActivity.launch(requireActivity(), true) }
        b.llSearch.setOnClickListener {
            AllFilesFilterActivity.launch(requireActivity(), null, FileUtil.getStorageRoot(), true)
        }
        val openTrash = View.OnClickListener { startActivity(Intent(requireActivity(), TrashActivity::class.java)) }
        b.llTrash.setOnClickListener(openTrash)
        b.cardViewTrash.setOnClickListener(openTrash)
        b.llTreemap.setOnClickListener {
            VisualizationMapActivity.startWithPath(requireActivity(), FileUtil.getStorageRoot())
        }
        b.llScan.setOnClickListener { FragmentContainerActivity.startScan(requireActivity()) }
        b.llAppUsage.setOnClickListener { FragmentContainerActivity.startAppUsage(requireActivity()) }
        b.llMemChart.setOnClickListener { FragmentContainerActivity.startMemory(requireActivity()) }
        b.cardViewRAM.setOnClickListener { FragmentContainerActivity.startMemory(requireActivity()) }
        b.llFileWatchdog.setOnClickListener { FragmentContainerActivity.startFileWatchDog(requireActivity()) }
        b.llSend.setOnClickListener { TransferCheckActivity.startTransferCheck(activity, 0) }
        b.llReceive.setOnClickListener { TransferCheckActivity.startTransferCheck(activity, 1) }
        b.llTransferSettings.setOnClickListener {
            startActivity(Intent(requireActivity(), TransferSettingActivity::class.java))
        }
        b.llHttp.setOnClickListener { startActivity(Intent(requireActivity(), FtpServerActivity::class.java)) }
        b.llApps.setOnClickListener { AppsActivity.launch(requireActivity(), true) }
        b.llSettings.setOnClickListener { startActivity(Intent(requireActivity(), SettingActivity::class.java)) }
        b.llSplitS.setOnClickListener { v ->
            val act = requireActivity()
            CoroutineScope(Dispatchers.Default).launch { checkMultiWindow(act, v) }
        }
        b.llStorageManager.setOnClickListener { GoFilesActivity.startFilesActivity(requireActivity(), false) }
        b.llShizuku.setOnClickListener {
            val act = requireActivity()
            CoroutineScope(Dispatchers.IO).launch { shizukuCheckCoroutine(act, ANDROID_DATA) }
        }
        b.llDayNight.setOnClickListener {
            val act = requireActivity()
            CoroutineScope(Dispatchers.IO).launch {
                if (PrefsUtil.getString(act, "themePref", ThemeHelper.DEFAULT) == ThemeHelper.DARK) setDefaultTheme(act) else setDarkTheme(act)
            }
        }
        b.llQr.setOnClickListener {
            val integrator = IntentIntegrator(requireActivity())
            integrator.setOrientationLocked(false)
            integrator.setBeepEnabled(false)
            integrator.setBarcodeImageEnabled(true)
            integrator.setCaptureActivity(ZxingCaptureActivity::class.java)
            integrator.initiateScan()
        }
        b.llFiles.setOnClickListener { v -> onOpenPathClicked(FileUtil.getStorageRoot(), v) }
        b.llAvRecorder.setOnClickListener(ScreenshotClick(this, CAPTURE_PKG))
        b.llCropCapture.setOnClickListener(AreaScreenshotClick(this, CAPTURE_PKG))
        b.llPro.setOnClickListener(OnClickFilePro(this, PRO_PKG))
        b.btnBuyOrInstall.setOnClickListener(OpenAppClick(this, PRO_PKG))
        b.llStorage0.setOnLongClickListener(OwnerLongClickHandler(this))
        b.tvDay.setOnClickListener {
            val c = Calendar.getInstance()
            DatePickerDialog(
                requireActivity(), CalendarDateSetListener(this),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    private fun openAlbums(tile: View, typeId: Int) {
        AlbumsActivity.startWithType(requireActivity(), tileTitle(tile), typeId)
    }

    companion object {
        const val CAPTURE_PKG = "com.tellevo.select_area_screenshot_screencast_capture"
        const val PRO_PKG = "com.tellevo.filepro"
        const val ANDROID_DATA = "/sdcard/Android/data"

        /** The first text inside a tile, used as the title of the screen it opens. */
        @JvmStatic
        fun tileTitle(tile: View): String? {
            if (tile is TextView) return tile.text?.toString()
            if (tile is ViewGroup) {
                for (i in 0 until tile.childCount) {
                    val t = tileTitle(tile.getChildAt(i))
                    if (!TextUtils.isEmpty(t)) return t
                }
            }
            return null
        }

        /** Opens the app if installed, otherwise its store page. */
        private fun openOrInstall(fragment: MoreFragment, packageName: String) {
            val act = fragment.activity ?: return
            val launch = act.packageManager.getLaunchIntentForPackage(packageName)
            if (launch != null) {
                act.startActivity(launch)
            } else {
                StringUtils2.openAppInStore(act, packageName)
            }
        }

        @JvmStatic
        fun onShareAppClick(fragment: MoreFragment, packageName: String, view: View?) {
            openOrInstall(fragment, packageName)
        }

        @JvmStatic
        fun onCaptureAppClick(fragment: MoreFragment, packageName: String, view: View?) {
            openOrInstall(fragment, packageName)
        }

        @JvmStatic
        fun onInstallAppClick(fragment: MoreFragment, packageName: String, view: View?) {
            openOrInstall(fragment, packageName)
        }

        @JvmStatic
        fun onProAppClick(fragment: MoreFragment, packageName: String, view: View?) {
            openOrInstall(fragment, packageName)
        }

        /** Long press on the storage card opens its treemap. */
        @JvmStatic
        fun handleLongClick(fragment: MoreFragment, view: View?) {
            val act = fragment.activity ?: return
            VisualizationMapActivity.startWithPath(act, FileUtil.getInternalStoragePath(act))
        }

        @JvmStatic
        fun handleCallback() {
        }

        /** "N · size" for the recycle bin, read from its records and folders. */
        @JvmStatic
        fun getTrashInfo(activity: FragmentActivity): Any {
            val result = TrashMoveOpt.queryTrashItems(activity) ?: return "0"
            val count = result.trashFiles.size + result.otherFiles.size
            return count.toString() + " · " + FileUtil.formatFileSize(result.totalSize)
        }
    }
}
