/*
 * Shows download items in a three-column grid, loads them through a repository query and lets the
 * user open, inspect, reveal or delete each one from a context menu. onCreate builds an empty
 * adapter, reads the lazy-load flag and subscribes to DownloadItem events, opening any item that
 * arrives. onCreateView inflates the layout and calls loadData, which finds and wires the refresh
 * layout and grid once per view. Every onResume schedules loadFiles, which fills the adapter once
 * storage access is granted. The property action sends a detail request whose reply arrives in
 * onRequestSuccess and opens a property dialog, while delete goes through a delete or confirm
 * dialog.
 */
package app.file.browser

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.text.TextUtils
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.copy.FileUtil2
import app.event.EventBus
import app.mediastore.DownloadsItemQuery
import repository.BucketRepository
import cn.talbetor.common.AppUtil
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import cn.talbetor.common.VersionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener
import com.tellevo.base.BaseFragment2
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.RequestFlag
import com.tellevo.file.activity.IntentChooser
import com.tellevo.file.activity.Porpoise
import com.tellevo.file.fragment.DeleteFileDialogFragment
import com.tellevo.file.fragment.PropertyDialogFragment
import com.tellevo.file.fragment.downloads.DownloadQuickAdapter
import androidx.core.os.BundleCompat
import model.DownloadItem
import model.ListResult
import io.reactivex.rxjava3.disposables.Disposable
import androidx.annotation.RequiresApi
import util.PathUtils
import java.io.File

/**
 * A simple {@link Fragment} subclass.
 */
@RequiresApi(android.os.Build.VERSION_CODES.Q)
class DownloadFragment : BaseFragment2() {
    /**
     * Created in onCreate with an empty list and replaced wholesale by each loadFiles result;
     * context menu actions look items up in it by position.
     */
    var adapter: DownloadQuickAdapter? = null

    private var refreshLayout: SwipeRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    /**
     * Subscription to DownloadItem events made in onCreate, held so onDestroy can dispose it.
     */
    private var loadDisposable: Disposable? = null
    /**
     * Position of the last long-pressed grid item, set by the listener installed in loadData; -1
     * means nothing has been long-pressed yet, and the value is not reset after a menu action.
     */
    var selectedPosition: Int = -1
    /**
     * Resolves the target item from selectedPosition, or from the adapter menu info when no item
     * has been long-pressed, then dispatches on the item id. The userVisibleHint guard matters
     * because a context item selection is offered to each fragment in the host until one returns
     * true, so a hidden fragment answers false.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (userVisibleHint) {
            val info = item.menuInfo
            var fileItem: DownloadItem? = null
            if (selectedPosition > -1) {
                fileItem = adapter?.getItem(selectedPosition)
            } else {
                // Without a long-pressed position the only source of the item is
                // AdapterContextMenuInfo; missing or other info, or no item at that position, ends
                // handling with false.
                if (info == null || info !is AdapterView.AdapterContextMenuInfo) {
                    return false
                }
                val menuInfo = info
                fileItem = adapter!!.getItem(menuInfo.position)
                if (fileItem == null) {
                    return false
                }
            }

            when (item.itemId) {
                MENU_OPEN -> {
                    openFile(fileItem)
                }

                // Property only acts on an existing file: its absolute path goes into a detail
                // request, and the answer comes back through onRequestSuccess. A missing file
                // falls through to the base class result.
                MENU_PROPERTY -> {
                    if (adapter != null) {
                        val path = fileItem?.path
                        var exists = false
                        var file: File? = null

                        val hostAcitivty = activity
                        try {
                            if (!TextUtils.isEmpty(path)) {
                                file = File(path)
                                exists = file.exists()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (exists && hostAcitivty != null) {
                            val request: Request = RequestFlag.newDetailRequestForPath(
                                file!!.absolutePath, null
                            )
                            sendRequest(request)
                            return true
                        }
                    }
                }

                // Opens the parent directory of an existing file through Porpoise and returns
                // true; for a missing file nothing opens.
                MENU_OPEN_FOLDER -> {
                    if (adapter != null) {
                        val path = fileItem?.path
                        var exists = false
                        var file: File? = null

                        val hostAcitivty = activity
                        try {
                            if (!TextUtils.isEmpty(path)) {
                                file = File(path)
                                exists = file.exists()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (exists && hostAcitivty != null) {
                            val parent = file!!.parent
                            Porpoise.openPathWithFlags(hostAcitivty, parent, false, false)
                            return true

                        }
                    }
                }

                MENU_DELETE_FILE -> {
                    deleteFile(fileItem)
                }

                // An existing file gets the delete dialog, which reloads the list after deleting.
                // Otherwise, or when adapter is null, a confirm dialog titled with the delete
                // string joined to "?" is shown, and its OK button calls deleteFile.
                MENU_DELETE -> {
                    if (adapter != null) {
                        val path = fileItem?.path
                        var exists = false
                        var file: File? = null


                        try {
                            if (!TextUtils.isEmpty(path)) {
                                file = File(path)
                                exists = file.exists()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (exists
                        ) {
                            showDeleteDialog(file!!.absolutePath)
                            return super.onContextItemSelected(item)
                        }
                    }
                    val listener = DialogInterface.OnClickListener { _, _ -> deleteFile(fileItem) }
                    val msg = PathUtils.join(
                        getString(R.string.delete),
                        "?"
                    )
                    StringUtils2.showConfirmDialog(
                        activity,
                        R.string.warning,
                        msg,
                        R.drawable.ic_delete_forever_red,
                        R.string.ok,
                        listener
                    )
                }
            }
            // Open, delete-file, delete and unmatched ids, plus property or folder on a missing
            // file, all end here with the base class result.
            return super.onContextItemSelected(item)
        }
        return false
    }

    /**
     * enableLazyLoad defaults to true when no argument is set, so a fragment created without
     * newInstance loads lazily.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = DownloadQuickAdapter(ArrayList())
        val args = arguments
        if (args != null) {
            isLoadEnabled = args.getBoolean("enableLazyLoad", true)
        }
        // Each non-null DownloadItem posted on the app event bus is opened on the main thread
        // until onDestroy disposes this subscription.
        loadDisposable = EventBus.getDefault().ofType(DownloadItem::class.java)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ dbItem -> if (dbItem != null) openFile(dbItem) })
    }

    /**
     * Adds the four actions handled by onContextItemSelected; order values 0, 1, 2 and 4 place
     * delete last.
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        menu.add(0, MENU_OPEN, 0, R.string.open)
        menu.add(0, MENU_PROPERTY, 1, R.string.property)
        menu.add(0, MENU_OPEN_FOLDER, 2, R.string.open_file_folder)
        menu.add(0, MENU_DELETE, 4, R.string.delete)
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    /**
     * The views are reset to null so loadData looks them up again in the new layout. isResumed is
     * cleared and isLoaded set, so the lazy guard in loadData lets this call through when the
     * fragment is visible.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.fragment_audios, null)
        refreshLayout = null
        recyclerView = null
        isResumed = false
        isLoaded = true
        loadData()
        // In non-lazy mode loadData has just created the grid, so the context menu is registered
        // here; in lazy mode registration follows visibility in setUserVisibleHint.
        if (!isLoadEnabled) {
            if (recyclerView != null) {
                registerForContextMenu(recyclerView!!)
            }
        }
        return contentView
    }

    /**
     * Handles only replies to request code 103 that carry a bundle, and only while the fragment is
     * added. Detail fields are copied from the bundle into a PropertyDialogFragment shown as a
     * child dialog; read, write, execute and hidden flags are read only when the reply describes a
     * single file.
     */
    override fun onRequestSuccess(request: Request?, resultData: Bundle?) {
        if (request == null ||
            request.code != 103 || resultData == null) {
            return
        }
        if (isAdded) {
            val type = resultData.getString("string")
            val path = resultData.getString("filePath")
            val pathList = BundleCompat.getParcelable(
                resultData,
                "filePathList",
                ParcelUuid::class.java
            )


            val manager = childFragmentManager
            val fragment: PropertyDialogFragment = PropertyDialogFragment.newInstance(
                type,
                path,
                pathList
            )
            val locationPath = resultData.getString("key_file_location_path")
            val locationInnerPath = resultData.getString("key_file_location_inner_path")

            // The byte count under key_file_length is formatted for display and the modified time
            // turned into readable text before both go into the dialog arguments.
            val size = FileUtil.formatSizeWithBytesFromFragment(
                this,
                resultData.getLong("key_file_length")
            )
            val lastModifiedTime = resultData.getLong("key_lastModifiedTime")
            val readableTime = StringUtils2.formatTime(context, lastModifiedTime)


            val md5 = resultData.getString("key_file_md5")
            val sha1 = resultData.getString("key_file_sha1")

            val fileTypeIcon = resultData.getString("key_file_type")
            val isSingle = resultData.getBoolean("key_file_isSingle")
            fragment.setSingle(isSingle)
            if (isSingle) {
                val canRead = resultData.getBoolean("key_file_canRead")
                val canWrite = resultData.getBoolean("key_file_canWrite")
                val canExecute = resultData.getBoolean("key_file_canExecute")

                val hidden = resultData.getBoolean("key_file_isHidden")

                fragment.setCanRead(canRead)
                fragment.setCanWrite(canWrite)
                fragment.setCanExecute(canExecute)
                fragment.setHidden(hidden)
            }

            fragment.setType(fileTypeIcon)
            fragment.buildArguments(locationPath, locationInnerPath, size, readableTime, md5, sha1)
            fragment.show(manager, "property")
        }
    }

    /**
     * Unregisters the grid only in non-lazy mode, matching onCreateView, and disposes the event
     * subscription so no item is opened after the fragment is destroyed.
     */
    override fun onDestroy() {
        if (!isLoadEnabled) {
            if (recyclerView != null) {
                unregisterForContextMenu(recyclerView!!)
            }
        }
        if (loadDisposable != null) {
            if (!loadDisposable!!.isDisposed) {
                loadDisposable!!.dispose()
            }
        }
        super.onDestroy()
    }

    /**
     * Failed requests are ignored; no dialog or message appears.
     */
    override fun onRequestError(request: Request?, resultData: Bundle?, code: Int) {}


    /**
     * Reloads on every resume after a 200 ms delay on the main thread; loadFiles checks the
     * lifecycle again when it runs, so a fragment stopped within the delay skips the query.
     */
    override fun onResume() {
        super.onResume()
        var handler: Handler? = null

        handler = Handler(Looper.getMainLooper())

        handler.postDelayed(Runnable { loadFiles() }, 200)
    }

    /**
     * Deletes only when the path is non-empty and the file exists. Nothing reloads here, so the
     * grid keeps showing the item until the next loadFiles.
     */
    fun deleteFile(fileItem: DownloadItem?) {
        if (fileItem == null) {
            return
        }

        val path = fileItem.path
        val hostAcitivty = activity
        var exist = false
        var file: File? = null


        try {
            if (!TextUtils.isEmpty(path)) {
                file = File(path)
                exist = file.exists()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (exist && file != null) {
            file.delete()
        }
    }



    fun openFile(fileItem: DownloadItem?) {
        if (fileItem != null) {
            val path = fileItem.path
            var fileType = fileItem.mimeType
            val hostAcitivty = activity
            if (hostAcitivty != null && path != null) {
                var file: File? = null
                try {
                    file = File(path)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                var uri: Uri? = Uri.parse(path)

                if (file != null && file.exists()) {
                    uri = Uri.fromFile(file)
                }
                val intent = Intent(Intent.ACTION_VIEW)


                if (TextUtils.isEmpty(fileType)) {
                    fileType = "*/*"
                }
                intent.setDataAndType(uri, fileType)

                if (StringUtils2.isIntentResolvable(hostAcitivty, intent) && uri != null) {
                    intent.setDataAndType(uri, fileType)

                    val chooser: Intent = Intent(hostAcitivty, IntentChooser::class.java)
                    chooser.putExtra("intent", intent)
                    startActivitySafely(chooser)
                }
            }
        }
    }

    /**
     * The dialog's delete result listener calls loadFiles so the grid is rebuilt after the delete.
     */
    private fun showDeleteDialog(path: String) {
        val fragment: DeleteFileDialogFragment = DeleteFileDialogFragment.newInstanceForPath(
            path)
        fragment.deleteResultListener = DeleteFileDialogFragment.DeleteResultListener { loadFiles() }
        fragment.show(childFragmentManager, "deleteDialogFragment")
    }

    private fun showDeleteDialogForPaths(filePaths: ArrayList<String>) {
        val fragment: DeleteFileDialogFragment = DeleteFileDialogFragment.newInstanceForPaths(
            filePaths)
        val manager = childFragmentManager
        fragment.show(manager, "deleteDialogFragment")
    }

    /**
     * Runs only when the lifecycle is at least STARTED. Storage counts as available with write
     * permission, or in the scoped-storage era with all-files access. With access, the repository
     * query's ListResult items replace the adapter data and a null result clears the grid; without
     * it, only the refresh spinner is stopped.
     */
    private fun loadFiles() {
        if (lifecycle?.currentState == null ||
            lifecycle.currentState.isAtLeast(
                Lifecycle.State.STARTED)) {
            val hostAcitivty = activity
            var needStorage = !FileUtil2.hasWriteStoragePermission(hostAcitivty)
            if (VersionUtils.isScopedStorageEra()) {
                if (needStorage && hostAcitivty != null && AppUtil.hasAllFilesAccess(
                        hostAcitivty)) {
                    needStorage = false
                }
            }
            if (!needStorage) {
                if (hostAcitivty != null) {
                    val bucketRepository = BucketRepository.getInstance()
                    bucketRepository.query(hostAcitivty, object : DownloadsItemQuery() {
                        override fun onResult(fileResult: ListResult?) {
                            if (refreshLayout != null) {
                                refreshLayout!!.isRefreshing = false
                            }
                            var items: List<DownloadItem?>? = null
                            if (fileResult != null) {
                                items = fileResult.items
                            }
                            if (items == null) {
                                if (adapter != null) {
                                    adapter!!.setNewData(emptyList())
                                }
                            } else {
                                if (adapter != null) {
                                    adapter!!.setNewData(items)
                                }
                            }
                        }
                    })
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout!!.isRefreshing = false
                }
            }
        }
    }

    /**
     * Registers the grid for the context menu when the fragment becomes visible and unregisters it
     * when hidden; before loadData has found the grid, both branches do nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isUserVisible) {
            if (recyclerView != null) {
                registerForContextMenu(recyclerView!!)
            }
        } else {
            if (recyclerView != null) {
                unregisterForContextMenu(recyclerView!!)
            }
        }
    }

    override fun loadData() {
        // In lazy mode this runs once per view: after it exists, while visible, and before isResumed
        // is set. Without lazy loading it always runs, and contentView must already be set, as
        // onCreateView does.
        if (isLoadEnabled && (!isLoaded || !isUserVisible || isResumed || contentView == null)) {
            return
        }
        // Views are found and wired once per view. Later calls skip these blocks.
        if (refreshLayout == null) {
            refreshLayout = contentView!!.findViewById(R.id.refreshLayout)
            if (refreshLayout != null) {
                refreshLayout!!.setOnRefreshListener { loadFiles() }
            }
        }

        if (recyclerView == null) {
            recyclerView = contentView!!.findViewById(R.id.gridViewAlbums)
            // Three columns per row.
            val manager: RecyclerView.LayoutManager = GridLayoutManager(getContext(), 3)

            if (recyclerView != null) {
                recyclerView!!.layoutManager = manager
            }
            if (recyclerView != null) {
                recyclerView!!.isScrollbarFadingEnabled = true
            }
            if (adapter != null) {
                // Records the long-pressed position for onContextItemSelected; returning false
                // leaves the long press unconsumed.
                adapter!!.setOnItemLongClickListener(object : OnItemLongClickListener {
                    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?,
                        view: View,
                        position: Int,): Boolean {
                        selectedPosition = position
                        return false
                    }
                })
            }

            if (recyclerView != null) {
                recyclerView!!.adapter = adapter
            }
        }



        // Marks this view as loaded, so later lazy calls return at the guard until onCreateView
        // clears the flag for a new view.
        isResumed = true
    }



    companion object {
        const val TAG = "DownloadFragment"


        /**
         * Menu item ids shared by onCreateContextMenu and onContextItemSelected.
         */
        const val MENU_OPEN = 10001
        const val MENU_PROPERTY = 10002
        const val MENU_OPEN_FOLDER = 10003
        const val MENU_DELETE_FILE = 10004

        const val MENU_DELETE = 10005


        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment DownloadFragment.
         */
        @JvmStatic
        fun newInstance(enableLazyLoad: Boolean): DownloadFragment {
            // The flag stored here is read back in onCreate.
            val fragment = DownloadFragment()
            val args = Bundle()
            args.putBoolean("enableLazyLoad", enableLazyLoad)
            fragment.arguments = args
            return fragment
        }
    }
}
