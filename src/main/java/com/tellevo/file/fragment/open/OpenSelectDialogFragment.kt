/*
 * Shows a dialog of places the user can pick to open a document tree. These are the storage
 * volumes passed in the arguments, plus either Android/data and Android/obb shortcuts per volume
 * or per-app data and obb folders, depending on the release. onCreate reads the volume list.
 * onCreateDialog inflates the list and returns at once, while a background thread builds every
 * entry and posts the result to the UI thread. There showAppList hides the progress bar and
 * installs the final adapter. Each entry is an AppItem holding a label, an optional path and
 * package name, and an Intent when one could be built. A tapped entry is handed to the listener
 * set by the host.
 */
package com.tellevo.file.fragment.open

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.storage.StorageVolume
import android.provider.DocumentsContract
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.ContentLoadingProgressBar
import app.archive.PackageUtil
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import cn.talbetor.common.VersionUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.base.BaseFragment
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.room.FileInfoDatabase
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import divider.DividerDecoration
import app.garvarex.DocumentViewModel
import app.copy.FileUtil2

/**
 * The host must set listener before rows are tapped; a tap while it is null is dropped.
 */
class OpenSelectDialogFragment : BaseFragment() {

    var adapter: AppAdapter? = null
    /**
     * Filled only from the arguments in onCreate; stays null when newInstance got no list, and
     * then no volume rows are built.
     */
    var volumes: ArrayList<StorageVolume>? = null

    // 选中回调
    var listener: OnAppSelectListener? = null

    /**
     * Runs before onCreateDialog, so volumes is already set when the loader thread starts reading
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) {
            adapter = AppAdapter(ArrayList<AppItem>())
        }

        val args = arguments
        if (args != null) {
            volumes = args.getParcelableArrayList(ARG_VOLUME_LIST)
        }
    }

    /**
     * Falls back to the base dialog without content when there is no activity. Otherwise the
     * dialog is returned while the list is still empty, and rows arrive later from the loader
     * thread.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val act = activity
        if (act != null) {
            val view = LayoutInflater.from(act).inflate(R.layout.dialog_fragment_open, null)

            // 进度条
            val progressBar = view.findViewById<ContentLoadingProgressBar>(R.id.progressBarOpen)

            // 列表
            val listApp = view.findViewById<View>(R.id.listApp) as FastScrollRecyclerView
            listApp.addItemDecoration(
                DividerDecoration.Builder(act)
                    .color(R.color.line)
                    .size(1)
                    .margin(0, 0)
                    .build()
            )

            if (adapter == null) {
                adapter = AppAdapter(ArrayList<AppItem>())
            }

            // 后台加载应用列表
            Thread {
                // activity is read again on this thread because the fragment may be detached by
                // the time it runs; if so, nothing is built or posted.
                val actBackground = activity
                if (actBackground != null) {
                    val list = ArrayList<AppItem>()
                    if (volumes != null) {
                        for (vl in volumes!!) {
                            val item = AppItem()
                            item.primary = vl.isPrimary
                            item.label = vl.getDescription(actBackground)
                            // From API 30 the path reads "<mediaStoreVolumeName>
                            // (<absolutePath>)". If the directory is null or empty, only the
                            // volume name is used.
                            if (VersionUtils.hasVolumeDirectory()) {
                                // Example: mediaStoreVolumeName external_primary with directory
                                // /storage/emulated/0 gives "external_primary
                                // (/storage/emulated/0)".
                                var directoryText = ""
                                val dir = vl.directory
                                if (dir != null) {
                                    directoryText = dir.absolutePath
                                }
                                if (TextUtils.isEmpty(directoryText)) {
                                    directoryText = ""
                                } else {
                                    directoryText = " ($directoryText)"
                                }
                                item.path = "${vl.mediaStoreVolumeName}$directoryText"
                            } else {
                                // A null path sorts such volumes after those with a path, through
                                // emptyPathSortValue.
                                item.path = null
                            }

                            // On older releases intent stays null, so the volume takes no part in
                            // the duplicate removal or shortcut steps below.
                            if (VersionUtils.isAtLeastQ()) {
                                val intentV = vl.createOpenDocumentTreeIntent()
                                item.intent = intentV
                            }
                            list.add(item)
                        }
                    }

                    // 根据主要存储排序
                    list.sortWith(
                        compareBy(
                            { primarySortValue(it) },
                            { emptyPathSortValue(it) },
                            { labelSortValue(it) })
                    )

                    // 不显示 InitialUri 相同的
                    val uriToRemoveList = HashSet<Any>()
                    // The list is already sorted with the primary volume first, then non-empty
                    // paths, then labels. For a given initial URI the first row seen is therefore
                    // kept, and every later row with the same URI is removed.
                    val itemToRemoveList = HashSet<AppItem>()
                    for (itemA in list) {
                        val intentA = itemA.intent
                        if (intentA != null) {
                            val bundle = intentA.extras
                            if (bundle != null) {
                                for (key in bundle.keySet()) {
                                    if (DocumentsContract.EXTRA_INITIAL_URI == key) {
                                        // Only a Uri value counts; any other value under this key
                                        // is ignored.
                                        val uriA = bundle.get(key)
                                        if (uriA is Uri) {
                                            if (uriToRemoveList.contains(uriA)) {
                                                itemToRemoveList.add(itemA)
                                            } else {
                                                uriToRemoveList.add(uriA)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Removal waits until after the loop, so the list is not modified while it is
                    // being iterated.
                    list.removeAll(itemToRemoveList)

                    // New shortcuts are collected apart and appended after the loop, so they are
                    // not scanned themselves and land after all volume rows.
                    val itemsToAdd = ArrayList<AppItem>()
                    for (it2 in list) {
                        val intentA = it2.intent
                        if (intentA != null) {
                            val bundle = intentA.extras
                            if (bundle != null) {
                                for (key in bundle.keySet()) {
                                    if (DocumentsContract.EXTRA_INITIAL_URI == key) {
                                        val uriE = bundle.get(key)
                                        if (uriE is Uri) {
                                            if (!VersionUtils.isAtLeastR()) {
                                                // 给 OBB、Data 目录提供 URI 快捷方式，但是 Android/R 上被禁止
                                                val uri =
                                                    Uri.parse(
                                                        "$uriE%3AAndroid%2Fdata".replace(
                                                            "/root",
                                                            "/document"
                                                        )
                                                    )
                                                // The shortcut copies the volume Intent and replaces
                                                // only its initial URI. The new URI appends the
                                                // percent-encoded Android/data segment to the volume
                                                // URI and swaps /root for /document. Label and path
                                                // get /Android/data appended.
                                                val itemNew = AppItem()
                                                itemNew.label = "${it2.label}/Android/data"
                                                val intentNew = Intent(intentA)
                                                intentNew.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri)
                                                itemNew.intent = intentNew
                                                itemNew.path = "${it2.path}/Android/data"
                                                itemsToAdd.add(itemNew)

                                                // 内置存储，添加 Android/obb 路径快捷方式
                                                if (it2.primary) {
                                                    // Only the primary volume also gets an obb shortcut,
                                                    // built the same way.
                                                    val uri2 =
                                                        Uri.parse(
                                                            "$uriE%3AAndroid%2Fobb".replace(
                                                                "/root",
                                                                "/document"
                                                            )
                                                        )
                                                    val itemObb = AppItem()
                                                    itemObb.label = "${it2.label}/Android/obb"
                                                    val intentObb = Intent(intentA)
                                                    intentObb.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri2)
                                                    itemObb.intent = intentObb
                                                    itemObb.path = "${it2.path}/Android/obb"
                                                    itemsToAdd.add(itemObb)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    list.addAll(itemsToAdd)

                    // 应用的 AppData 快捷方式
                    if (VersionUtils.isAtLeastR()) {
                        // AppData
                        val listData = buildAppList(true)
                        // Per-app rows are added only when VersionUtils.isAtLeastR(), the reverse
                        // of the shortcut condition above, so one run yields either volume
                        // shortcuts or per-app rows, never both. Within each group, rows with an
                        // existing folder come first, then launcher apps, then labels. All data
                        // rows precede all obb rows.
                        if (!listData.isEmpty()) {
                            listData.sortWith(
                                compareBy(
                                    { missingSortValueAlt(it) },
                                    { notLauncherSortValueB(it) },
                                    { noInitialUriSortValueB(it) },
                                    { labelSortValueAlt(it) })
                            )
                            list.addAll(listData)
                        }

                        // AppObb
                        val listObb = buildAppList(false)
                        if (!listObb.isEmpty()) {
                            listObb.sortWith(
                                compareBy(
                                    { missingSortValue(it) },
                                    { notLauncherSortValue(it) },
                                    { noInitialUriSortValue(it) },
                                    { labelSortValueB(it) })
                            )
                            list.addAll(listObb)
                        }
                    }

                    // showAppList touches views, so it must run on the UI thread. If the activity
                    // is gone by now, the built list is discarded.
                    activity?.runOnUiThread { showAppList(progressBar, list, listApp, this) }
                }
            }.start()

            // 点击回调
            listApp.adapter = adapter
            // This handler is tied to the adapter created here; showAppList later installs a
            // different adapter with its own click handler.
            adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>?,
                    view: View?,
                    position: Int
                ) {
                    val adapterT = this@OpenSelectDialogFragment.adapter
                    if (adapterT != null) {
                        val item = adapterT.getItem(position)
                        listener?.onAppSelected(item)
                    }
                }
            })

            val builder =
                AlertDialog.Builder(act, R.style.RoundShapeTheme)
            builder.setTitle(R.string.select)
            builder.setView(view)
            // Cancel only dismisses; the listener is not called.
            builder.setNegativeButton(R.string.cancel) { dialog, which ->
                dismiss()
            }

            val dialog: AlertDialog = builder.create()
            StringUtils2.setDialogWidth(dialog, 50, true)

            return dialog
        }

        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Builds rows for per-app folders under Android/data when isAndroidData is true, or under
     * Android/obb when it is false. It first maps tree URIs stored in FileInfoDatabase to keys.
     * Next it walks launcher apps, then all installed apps, keeping those whose folder exists and
     * whose package has no stored URI. Last it gives every kept row an Intent for its tree. It
     * does database, package manager and file work, so it is called from the loader thread. It
     * returns an empty list when there is no activity.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun buildAppList(isAndroidData: Boolean = true): ArrayList<AppItem> {
        // 生成打开应用的 AppData 目录
        val list = ArrayList<AppItem>()
        val act = this@OpenSelectDialogFragment.activity
        if (act != null) {
            val packageManager = act.packageManager

            val infoList = FileInfoDatabase.getInstance(act).leftMenuFileDao().getAll()
            val uriToFind = HashMap<String, Uri>()
            val uriToFindObb = HashMap<String, Uri>()

            // 预设数据和Data、Obb目录
            var androidDataPath: String? = null
            // Trailing slashes are trimmed so that joining with "/" and a package name below
            // yields a single separator.
            if (isAndroidData) {
                androidDataPath = FileUtil.getAndroidDataDir(act)
                if (androidDataPath != null) {
                    androidDataPath = FileUtil.trimTrailingSlashes(androidDataPath)
                }
            } else {
                androidDataPath = FileUtil.getObbRoot(act)
                if (androidDataPath != null) {
                    androidDataPath = FileUtil.trimTrailingSlashes(androidDataPath)
                }
            }

            // 遍历所有已授权的路径
            if (infoList != null) {
                for (info in infoList) {
                    val uriStr = info.path
                        var uri: Uri? = null
                        try {
                            // A path that fails to parse is printed and leaves uri null, so that
                            // entry is skipped.
                            uri = Uri.parse(uriStr)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        if (uri != null) {
                            try {
                            // An entry is skipped when its permission is neither held nor could be
                            // persisted. An exception from these calls is only printed, and the
                            // entry is still used.
                            if (!DocumentViewModel.hasPersistedPermission(act, uri)) {
                                if (!DocumentViewModel.persistUriPermission(act, uri)) {
                                    continue
                                }
                            }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }

                            // 路径占位ID
                            val uriPath = DocumentViewModel.getDocumentId(act, uri)
                            // Example: document id primary:Android/data/com.example.app leaves
                            // suffix /com.example.app. After FileUtil.trimSlashesOnce that becomes
                            // the map key. Later, only a key equal to an app's package name marks
                            // the app as already stored.
                            if (uriPath != null) {
                                if (uriPath.startsWith("primary:Android/data")) {
                                    val suffix =
                                        if (isAndroidData) uriPath.substring("primary:Android/data".length) else uriPath.substring(
                                            "primary:Android/obb".length
                                        )
                                    if (!TextUtils.isEmpty(suffix)) {
                                        val key = FileUtil.trimSlashesOnce(suffix)
                                        if (!TextUtils.isEmpty(key)) {
                                            uriToFind.put(key, uri)
                                        }
                                    }
                                }

                                // Obb ids fill their own map, which is consulted only when
                                // isAndroidData is false.
                                if (uriPath.startsWith("primary:Android/obb")) {
                                    val suffix = uriPath.substring("primary:Android/obb".length)
                                    if (!TextUtils.isEmpty(suffix)) {
                                        val key = FileUtil.trimSlashesOnce(suffix)
                                        if (!TextUtils.isEmpty(key)) {
                                            uriToFindObb.put(key, uri)
                                        }
                                    }
                                }
                            }
                        }
                }
            }

            // pkgToFind records handled packages, so an app taken in the launcher pass is not
            // added again by the installed-apps pass. A package skipped for a missing folder is
            // never recorded, so the second pass checks it again.
            if (packageManager != null) {
                // 解析已安装应用
                val pkgToFind = HashSet<String>()

                // 先找有启动图标的
                val iconInfos = PackageUtil.getLauncherResolveInfos(packageManager)
                for (resolveInfo in iconInfos) {
                    val packageName = resolveInfo.activityInfo.packageName
                    if (!pkgToFind.contains(packageName)) {
                        val item = AppItem()
                        item.packageName = packageName
                        item.label = resolveInfo.activityInfo.loadLabel(packageManager).toString()
                        item.launcher = true

                        // When the root directory is null, the check is skipped: exists stays
                        // false and path stays null, yet the app is still listed.
                        if (androidDataPath != null) {
                            val fullPath = "$androidDataPath/$packageName"
                            item.exists = FileUtil2.fileExists(fullPath)

                            // 多次重试检查目录
                            if (VersionUtils.isAtLeastR() && !item.exists) {
                                // On R and later, a first negative result is rechecked up to nine
                                // times with isDirectoryPath. The loop stops at the first success
                                // and logs the attempt number.
                                for (i in 1..9) {
                                    item.exists = item.exists || FileUtil2.isDirectoryPath(fullPath)

                                    if (item.exists) {
                                        Log.w(TAG, "getAppItemList33 retry: $i $fullPath")
                                        break
                                    }
                                }
                            }
                            item.path = fullPath

                            // 仅 data 目录存在才显示
                            if (!item.exists) {
                                // Skipping here happens before pkgToFind.add, which is why the
                                // package can come up again in the next pass.
                                continue
                            }
                        }

                        if (isAndroidData) {
                            item.hasInitialUri = uriToFind.containsKey(packageName)
                            if (item.hasInitialUri) {
                                item.initialUri = uriToFind.get(packageName)
                            }
                        } else {
                            item.hasInitialUri = uriToFindObb.containsKey(packageName)
                            if (item.hasInitialUri) {
                                item.initialUri = uriToFindObb.get(packageName)
                            }
                        }

                        // 已订阅的不显示
                        if (!item.hasInitialUri) {
                            list.add(item)
                        }

                        pkgToFind.add(packageName)
                    }
                }

                // 没图标的，但也显示应用名
                val appInfos = PackageUtil.getInstalledApplicationInfos(packageManager)
                // Same checks as the launcher pass, but launcher is false, so these rows sort
                // after launcher apps.
                for (appInfo in appInfos) {
                    val packageName = appInfo.packageName
                    if (!pkgToFind.contains(packageName)) {
                        val item = AppItem()
                        item.packageName = packageName
                        item.label = appInfo.loadLabel(packageManager).toString()
                        item.launcher = false

                        if (androidDataPath != null) {
                            val fullPath = "$androidDataPath/$packageName"
                            item.exists = FileUtil2.fileExists(fullPath)

                            // 多次重试检查目录
                            if (VersionUtils.isAtLeastR() && !item.exists) {
                                for (i in 1..9) {
                                    item.exists = item.exists || FileUtil2.isDirectoryPath(fullPath)

                                    if (item.exists) {
                                        Log.e(TAG, "getAppItemList33 retry: $i $fullPath")
                                        break
                                    }
                                }
                            }
                            item.path = fullPath

                            // 仅 data 目录存在才显示
                            if (!item.exists) {
                                continue
                            }
                        }

                        if (isAndroidData) {
                            item.hasInitialUri = uriToFind.containsKey(packageName)
                            if (item.hasInitialUri) {
                                item.initialUri = uriToFind.get(packageName)
                            }
                        } else {
                            item.hasInitialUri = uriToFindObb.containsKey(packageName)
                            if (item.hasInitialUri) {
                                item.initialUri = uriToFindObb.get(packageName)
                            }
                        }

                        // 已订阅的不显示
                        if (!item.hasInitialUri) {
                            list.add(item)
                        }

                        pkgToFind.add(packageName)
                    }
                }
            }

            // 生成Intent
            for (appItem in list) {
                // The tree id pins each row to the primary volume's Android/data or Android/obb
                // folder for its package. Example: com.example.app with isAndroidData true gives
                // primary:Android/data/com.example.app.
                val pkgTreeId = if (isAndroidData) "primary:Android/data/${appItem.packageName}"
                else "primary:Android/obb/${appItem.packageName}"
                val treeUri = DocumentViewModel.buildOpenTreeIntent(pkgTreeId)
                appItem.intent = treeUri
            }
        }

        return list
    }

    /**
     * Runs on the UI thread. It hides the progress bar and installs a fresh AppListAdapter over
     * the finished list. Its clicks go through onItemSelected to the listener.
     */
    private fun showAppList(
        progressBar: ContentLoadingProgressBar?,
        list: ArrayList<AppItem>,
        listApp: FastScrollRecyclerView,
        dialogFragment: OpenSelectDialogFragment
    ) {
        progressBar?.visibility = View.GONE

        // 更新列表
        val adapter = AppListAdapter(list)
        adapter.setOnAppClickListener { onItemSelected(dialogFragment, it) }
        listApp?.adapter = adapter

        adapter?.notifyDataSetChanged()
    }

    /**
     * One row, which is a volume, a volume shortcut or an app folder. Volume rows have no
     * packageName. Only app rows set launcher, exists, hasInitialUri and initialUri.
     */
    inner class AppItem {
        @JvmField var packageName: String? = null
        /**
         * The Intent the host launches to open the tree. It is null for volumes on releases where
         * none was built.
         */
        var intent: Intent? = null
        @JvmField var label: String? = null
        @JvmField var path: String? = null
        @JvmField var exists = false
        @JvmField var primary = false
        @JvmField var launcher = false // 是否带图标应用
        @JvmField var hasInitialUri = false // 是否已经订阅
        @JvmField var initialUri: Uri? = null // 订阅URI
    }

    /**
     * Shows label and package name. When a package name is present, Glide loads the app icon from
     * its PackageInfo with the folder drawable as placeholder. A lookup failure, such as a package
     * that is no longer installed, is printed and no icon is requested.
     */
    inner class AppAdapter(data: List<AppItem>) :
        BaseItemDraggableAdapter<AppItem, BaseViewHolder>(R.layout.item_open_add, data) {
        override fun convert(helper: BaseViewHolder, appItem: AppItem) {
            helper.setText(R.id.tvName, appItem.label)
            helper.setText(R.id.tvPkg, appItem.packageName)
            val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
            try {
                if (appItem.packageName != null) {
                    val packageInfo = mContext.packageManager.getPackageInfo(appItem.packageName!!, 0)
                    if (packageInfo != null) {
                        Glide.with(ivIcon)
                            .load(packageInfo)
                            .placeholder(R.drawable.folder)
                            .into(ivIcon)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Request callbacks required by BaseFragment have no work to do in this dialog.
     */
    override fun handleRequestSuccess(request: Request, bundle: Bundle) {}

    override fun handleRequestError(request: Request, bundle: Bundle, statusCode: Int) {}

    /**
     * Receives the tapped row, which may be any of the AppItem kinds.
     */
    interface OnAppSelectListener {
        fun onAppSelected(appItem: AppItem?)
    }

    companion object {
        const val TAG = "OpenSelectDialogFragment"

        const val ARG_VOLUME_LIST = "volumeList"

        /**
         * Arguments are always attached, but the volume list is stored only when it is non-null.
         */
        @JvmStatic
        fun newInstance(volumeList: ArrayList<StorageVolume>?): OpenSelectDialogFragment {
            val fragment = OpenSelectDialogFragment()
            val args = Bundle()
            if (volumeList != null) {
                args.putParcelableArrayList(ARG_VOLUME_LIST, volumeList)
            }
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Forwards the tapped row to the fragment's listener; nothing happens when no listener is
         * set.
         */
        private fun onItemSelected(dialogFragment: OpenSelectDialogFragment, item: AppItem) {
            dialogFragment.listener?.onAppSelected(item)
        }

        /**
         * Sort keys return a Boolean or a label. Booleans order false before true, so negating a
         * flag puts rows with the flag set first; here primary volumes lead.
         */
        private fun primarySortValue(item: AppItem): Comparable<*>? {
            return !item.primary
        }

        /**
         * compareBy orders a null label before any non-null one, so unlabeled rows sort first
         * within a tie.
         */
        private fun labelSortValue(item: AppItem): Comparable<*>? {
            return item.label
        }

        private fun labelSortValueB(item: AppItem): Comparable<*>? {
            return item.label
        }

        private fun labelSortValueAlt(item: AppItem): Comparable<*>? {
            return item.label
        }

        /**
         * Returns true for a null or empty path, which places such rows after rows that have a
         * path within the same primary group.
         */
        private fun emptyPathSortValue(item: AppItem): Comparable<*>? {
            return TextUtils.isEmpty(item.path)
        }

        /**
         * Rows with an existing folder come first. exists is false only when the root directory
         * was null, because otherwise missing folders are skipped.
         */
        private fun missingSortValue(item: AppItem): Comparable<*>? {
            return !item.exists
        }

        private fun missingSortValueAlt(item: AppItem): Comparable<*>? {
            return !item.exists
        }

        /**
         * Launcher apps come before apps found only in the installed-apps pass.
         */
        private fun notLauncherSortValue(item: AppItem): Comparable<*>? {
            return !item.launcher
        }

        private fun notLauncherSortValueB(item: AppItem): Comparable<*>? {
            return !item.launcher
        }

        /**
         * buildAppList keeps only rows without a stored URI, so this key is equal for every row it
         * returns.
         */
        private fun noInitialUriSortValue(item: AppItem): Comparable<*>? {
            return !item.hasInitialUri
        }

        private fun noInitialUriSortValueB(item: AppItem): Comparable<*>? {
            return !item.hasInitialUri
        }
    }

}
