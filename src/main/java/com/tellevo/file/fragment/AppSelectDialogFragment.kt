/*
 * Shows a dialog listing the apps AppModel reports under Android/data or Android/obb and passes
 * the tapped entry to an AppSelectedListener. onCreate reads the data-or-obb flag, an optional
 * path and a batch flag from the arguments that newInstance builds. onCreateDialog inflates the
 * list, builds an AlertDialog and starts loadAppList. loadAppList queries AppModel on a background
 * thread, hands entries without a SAF uri to MediaScanService, sorts all entries and returns to
 * the UI thread, where showApps puts a new AppAdapter2 on the list. Loading runs again on every
 * onResume and whenever the count text is tapped.
 */
package com.tellevo.file.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.garvarex.AppModel
import app.garvarex.AppModel.AppInfo
import cn.talbetor.common.AppUtil
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellevo.base.BaseFragment
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.activity.GoFilesActivity
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import app.event.StatusCodes
import app.event.EventBus
import app.media.MediaScanService
import androidx.appcompat.app.AlertDialog
import divider.DividerDecoration
import text.PathJoiner

/**
 * Lists the apps under /Android/data or /Android/obb (chosen by androidData) and passes the tapped
 * AppInfo to listener.
 */
class AppSelectDialogFragment : BaseFragment() {

    /**
     * These view references are set in onCreateDialog and stay null before it; loadAppList and
     * showApps take whatever values they hold at call time.
     */
    private var recyclerView: FastScrollRecyclerView? = null
    private var adapter: AppAdapter? = null
    private var progressBar: ContentLoadingProgressBar? = null
    private var countText: TextView? = null
    /**
     * True selects Android/data and false selects Android/obb; onCreate overwrites it from the
     * arguments, and it drives the title, the extra button's action and MediaScanService.enabled.
     */
    var androidData = true
    /**
     * Written on loadAppList's worker thread with the entries that have no SAF uri;
     * grantAndroidDataAccess1 iterates it.
     */
    var appList: List<AppInfo>? = null
    /**
     * Passed to AppModel.getAppItemList; null when newInstance got no path.
     */
    var path: String? = null
    /**
     * Bound to the main looper so the delayed posts in grantAndroidDataAccess1 run on the UI
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    var showBatchButton: Boolean = false
    /**
     * Only computed when showBatchButton is set, on a background thread: true if at least one
     * entry lacks a SAF uri.
     */
    var hasItems: Boolean = false

    var listener: AppSelectedListener? = null


    interface AppSelectedListener {
        fun onAppSelected(appItem: AppInfo?)
    }

    /**
     * The adapter is created here only while attached; onCreateDialog creates it if this step was
     * skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) {
            adapter = AppAdapter(ArrayList())
        }
        val args = arguments
        if (args != null) {
            androidData = args.getBoolean(ANDROID_DATA_KEY)
            // When the key is absent, the field's current value is kept as the default.
            showBatchButton = args.getBoolean(SHOW_BATCH_BUTTON_KEY, showBatchButton)
            val argPath = args.getString(PATH_KEY)
            path = argPath

            if (argPath != null) {
                path = FileUtil.trimTrailingSlashes(argPath)
            }
        }
        if (showBatchButton) {
            Thread {
                // The thread stops quietly if the fragment has been detached by the time it runs.
                val activity = activity ?: return@Thread
                val values = AppModel.getAppItemList(activity, androidData, path)
                hasItems = values.filter { it.hasSafUri.not() }.isNotEmpty()
            }.start()
        }
    }

    /**
     * Reloads on each resume, so changes made while another screen was in front appear in the
     * list.
     */
    override fun onResume() {
        loadAppList(recyclerView, progressBar)
        super.onResume()
    }

    override fun handleRequestError(request: Request, bundle: Bundle, statusCode: Int) {
    }

    override fun handleRequestSuccess(request: Request, bundle: Bundle) {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an activity, the default dialog is returned and none of the views below are set.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)
        val view: View = LayoutInflater.from(activity).inflate(R.layout.dialog_fragment_app, null)
        recyclerView = view.findViewById(R.id.listApp)
        progressBar = view.findViewById(R.id.progressBarAppList)
        countText = view.findViewById(R.id.tvTest)
        countText =view.findViewById(R.id.tvTest)
        // Tapping the count text shows progress and reloads the list.
        view.findViewById<View>(R.id.tvTest)!!.setOnClickListener { view1: View? ->
            showProgress("...", true)
            loadAppList(recyclerView, progressBar)
        }
        recyclerView?.addItemDecoration(
                DividerDecoration.Builder(activity)
                        .color(R.color.line)
                        .size(R.dimen.one_dp)
                        .margin(0, 0)
                        .build()
        )
        if (adapter == null) {
            adapter = AppAdapter(ArrayList())
        }
        val titleResId = if (androidData) "/Android/data" else "/Android/obb"

        val title = PathJoiner.join(getString(R.string.select), "  " , titleResId )

        val builder = AlertDialog.Builder(activity, R.style.RoundShapeTheme)
        builder.setMessage(title)
        builder.setView(view)
        builder.setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int ->
            dismiss()
        }
        // In multi-window mode this opens GoFilesActivity through startFilesActivity with false;
        // otherwise it opens the data or obb folder that matches androidData.
        val listener = DialogInterface.OnClickListener { _: DialogInterface?, _: Int ->
            val activity = getActivity()
            if (activity != null) {
                if (activity.isInMultiWindowMode) {
                    GoFilesActivity.startFilesActivity(activity, false)
                } else {
                    GoFilesActivity.openAndroidDataOrObb(activity, androidData)
                }
            }
        }

        val drawableActivity = getActivity()
        // The positive button is added only when one of the two system document UI packages is
        // installed. Its label is the first package's label, then the second's, then app_name.
        if (drawableActivity != null && (AppUtil.isAppInstalled(drawableActivity, "com.google.android.documentsui")
                        || AppUtil.isAppInstalled(drawableActivity, "com.android.documentsui"))
        ) {
            var appLabel: CharSequence? = AppUtil.getAppLabel(drawableActivity, "com.google.android.documentsui")
            if (TextUtils.isEmpty(appLabel)) {
                appLabel = AppUtil.getAppLabel(drawableActivity, "com.android.documentsui")
            }
            builder.setPositiveButton(if (TextUtils.isEmpty(appLabel)) drawableActivity.getString(R.string.app_name) else appLabel, listener)
        } else {
            val appInnerActivity = getActivity()
            if (appInnerActivity != null && (AppUtil.isAppInstalled(appInnerActivity, "com.google.android.documentsui") || AppUtil.isAppInstalled(appInnerActivity, "com.android.documentsui"))) {
                var appLabel: CharSequence? = AppUtil.getAppLabel(appInnerActivity, "com.google.android.documentsui")
                if (TextUtils.isEmpty(appLabel)) {
                    appLabel = AppUtil.getAppLabel(appInnerActivity, "com.android.documentsui")
                }
                builder.setNeutralButton(if (TextUtils.isEmpty(appLabel)) appInnerActivity.getString(R.string.app_name) else appLabel, listener)
            }
        }
        val dialog = builder.create()
        // Loading starts before the adapter is attached. When it finishes, showApps replaces this
        // AppAdapter with an AppAdapter2, so this click handler applies only until then.
        loadAppList(recyclerView, progressBar)
        recyclerView?.adapter = adapter
        adapter?.setOnItemClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
            val currentAdapter = adapter
            if (currentAdapter != null) {
                val item = currentAdapter.getItem(position)
                this.listener?.onAppSelected(item)
            }
        }
        // Sets the dialog width to 50 percent through StringUtils2.
        StringUtils2.setDialogWidthPercent(dialog, 50, true)
        return dialog
    }


    /**
     * Starts the service only when it is not already running; the class argument is used only for
     * that check, not for the start call.
     */
    fun ensureServiceStarted(cxt: Context?, service:Class<*>) {

        if (StringUtils2.isServiceRunning(service,cxt)) {
            return
        }
        StringUtils2.startService(cxt)
    }

    /**
     * Runs AppModel off the main thread, then posts the sorted list back to the UI thread; each
     * call starts its own thread.
     */
    fun loadAppList(
            listAppItem: RecyclerView?,
            progressBar: ContentLoadingProgressBar? = null
    ) {
        Thread {
            val activity = activity ?: return@Thread
            val appList = AppModel.getAppItemList(activity, androidData, path)
            val itemsToShowList = ArrayList(appList)
            val hintShownItems = appList.filter { it.hasSafUri.not() }
            if (hintShownItems.isNotEmpty()) {

                // The hint is posted to the UI thread because this code runs on the worker thread.
                activity.runOnUiThread {
                    showHint(activity)
                }
            }
            val itemsToScanList = appList.filter { it.hasSafUri.not() } as ArrayList<AppInfo>

            // MediaScanService receives the data-or-obb choice and the entries without a SAF uri
            // through static fields; grantAndroidDataAccess1 later reads enabled.
            MediaScanService.enabled = androidData
            this.appList = itemsToScanList
            if (itemsToScanList.isNotEmpty()) {

            }

            MediaScanService.items = itemsToScanList
            // The entry for this app is found by comparing package names before sorting, so it can
            // be moved to the front afterwards.
            val selfItem = itemsToShowList.firstOrNull() { it.packageName.equals(activity.packageName) }
            // Keys are compared in order, and false sorts before true. Entries with a SAF uri come
            // first, then system apps, then labels compared in upper case (null labels first),
            // then hidden entries. For example, two non-system entries that both have a SAF uri
            // and are labelled "beta" and "Alpha" sort as ALPHA before BETA.
            val compare = compareBy<AppInfo>(
                    { !it.hasSafUri },
                    { !it.isSystem },
                    { it.label?.uppercase() },
                    { !it.isHidden }
            )
            itemsToShowList.sortWith(compare)

            // This app always goes to the top of the list
            if (selfItem != null) {
                // If the list has no entry for this app, the sorted order stays unchanged.
                itemsToShowList.remove(selfItem)
                itemsToShowList.add(0, selfItem)
            }
            activity.runOnUiThread {

                showApps(itemsToShowList, progressBar, listAppItem)
            }
        }.start()
    }

    private fun showHint(fragment: Activity?) {
        val activity = fragment ?: return

        val title = activity.getString(R.string.accessibility_data_obb_label)


    }

    /**
     * Hides the progress, shows the entry count and installs a new AppAdapter2 whose clicks go to
     * listener; it must run on the UI thread.
     */
    private fun showApps(itemsToShowList: ArrayList<AppInfo>, progressBar: ContentLoadingProgressBar?, listAppItem: RecyclerView?) {
        dismissProgress()
        countText?.text = "${itemsToShowList.size}"

        progressBar?.visibility = View.GONE
        val adapter = AppAdapter2(itemsToShowList)

        adapter.listener = AppAdapter2.OnAppClickListener { v: AppInfo? ->
            val listener = listener
            if (listener != null) {
                listener.onAppSelected(v)
            }
        }
        listAppItem?.adapter = adapter
    }


    /**
     * Binds the label and package name of each entry and loads its icon with Glide from the
     * PackageInfo, showing the apk placeholder until the icon loads.
     */
    inner class AppAdapter(data: List<AppInfo>) : BaseItemDraggableAdapter<AppInfo, BaseViewHolder>(
            R.layout.item_select_app, data
    ) {
        override fun convert(helper: BaseViewHolder, appItem: AppInfo) {
            helper.setText(R.id.tvName, appItem.label)
                    .setText(R.id.tvPkg, appItem.packageName)
            val image = helper.getView<ImageView>(R.id.ivIcon)
            try {

                val pm = mContext.packageManager
                // A null packageName returns from convert before the icon is loaded. A package
                // that is not installed makes getPackageInfo throw, and the catch below logs it.
                val pi = pm.getPackageInfo(appItem.packageName ?: return, 0)
                if (pi != null) {
                    Glide.with(image).load(pi)
                            .placeholder(R.drawable.file_icon_apk)
                            .into(image)

                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Only when MediaScanService is running, this posts one StatusCodes event per entry in
     * appList, spaced 600 ms apart after a 500 ms start: index 0 fires at 500 ms and index 2 at
     * 1700 ms. It then makes sure the service runs and dismisses the dialog.
     */
    private fun grantAndroidDataAccess1() {
        if (StringUtils2.isServiceRunning(MediaScanService::class.java, activity)) {
            appList?.forEachIndexed { delayValue, appItem ->
                val delay = 500L + delayValue * 600L
                // The prefix follows MediaScanService.enabled, which the last loadAppList copied
                // from androidData, and the package name is appended after a slash.
                val uri = (if (MediaScanService.enabled)
                    "primary:Android/data"
                else
                    "primary:Android/obb") + "/" + appItem.packageName

                handler.postDelayed({
                    EventBus.getInstance().post(
                            StatusCodes(
                                    10400
                            ).also {
                                it.message = uri
                            }

                    )
                }, delay)
            }
        }
        ensureServiceStarted(activity, MediaScanService::class.java)
        dismiss()
    }

    companion object {
        const val TAG = "AppSelectDialogFragment"
        const val ANDROID_DATA_KEY = "androidData"
        const val PATH_KEY = "path"
        const val SHOW_BATCH_BUTTON_KEY = "showBatchButton"


        /**
         * The path is stored only when it is non-null, so onCreate otherwise leaves path null;
         * showBatchButton defaults to false.
         */
        fun newInstance(androidData: Boolean, abs: String?, showBatchButton: Boolean =false): AppSelectDialogFragment {
            val fragment = AppSelectDialogFragment()
            val args = Bundle()
            args.putBoolean(ANDROID_DATA_KEY, androidData)
            args.putBoolean(SHOW_BATCH_BUTTON_KEY, showBatchButton)
            if (abs != null) {
                args.putString(PATH_KEY, abs)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
