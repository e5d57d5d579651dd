/*
 * Shows file items from the bucket repository in a four-column grid with pull-to-refresh and a
 * long-press menu to open a file, show its properties, open its folder or delete it. onCreate
 * builds the adapter, reads the lazy-load flag and subscribes to event-bus items to open.
 * onCreateView inflates the layout and calls loadData, which wires the widgets once per view.
 * onResume schedules loadFiles, which checks lifecycle state and storage access before querying
 * and handing the items to the adapter. A property request is answered in onRequestSuccess, which
 * fills and shows the property dialog from the result bundle.
 */
package app.files

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.text.TextUtils
import android.util.Log
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.os.BundleCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.talbetor.common.AppUtil
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import cn.talbetor.common.VersionUtils
import com.tellevo.base.BaseFragment2
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.RequestFactory
import com.tellevo.file.activity.IntentChooser
import com.tellevo.file.activity.Porpoise
import com.tellevo.file.fragment.DeleteFileDialogFragment
import com.tellevo.file.fragment.PropertyDialogFragment
import com.tellevo.file.fragment.files.FileQuickAdapter
import app.event.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import app.mediastore.FilesItemQuery
import model.FileItem2
import model.FileResult
import repository.BucketRepository
import app.copy.FileUtil2
import java.io.File

class FilesFragment : BaseFragment2() {


    /**
     * Created once in onCreate with an empty list, so it outlives view recreation; loadFiles swaps
     * its data and loadData attaches it to the grid.
     */
    private var adapter: FileQuickAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Event-bus subscription made in onCreate and disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Position of the last long-pressed item, or -1 when none; only the long-click listener sets
     * it, and while it is -1 onContextItemSelected falls back to the menu info.
     */
    private var selectedPosition = -1
    /**
     * Stops loadData from looking up and wiring the same view twice; onCreateView resets it for
     * each new view.
     */
    private var isViewInitialized = false

    companion object {

        const val TAG = "FilesFragment"
        /**
         * Item ids shared by onCreateContextMenu, which adds them, and onContextItemSelected,
         * which dispatches on them.
         */
        const val MENU_OPEN = 10001
        const val MENU_PROPERTY = 10002
        const val MENU_OPEN_FOLDER = 10003

        const val MENU_DELETE_FILE = 10004
        const val MENU_DELETE = 10005

        @JvmStatic
        fun create(enableLazyLoad: Boolean): FilesFragment {
            val fragment = FilesFragment()
            val bundle = Bundle()
            bundle.putBoolean("enableLazyLoad", enableLazyLoad)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun loadFiles() {
        // Skips the query below STARTED, which covers the delayed call from onResume firing after
        // the fragment has been paused.
        if (lifecycle?.currentState != null && !lifecycle.currentState.isAtLeast(
                Lifecycle.State.STARTED
            )
        ) {
            return
        }
        val activity = activity
        // With neither write permission nor scoped-storage access, the refresh spinner is stopped
        // and nothing is queried.
        if (!FileUtil2.hasWriteStoragePermission(activity)) {
            // Without write permission, loading still goes on when scoped storage grants access
            if (!(VersionUtils.isScopedStorage() && activity != null && AppUtil.hasStorageAccess(activity))) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout!!.isRefreshing = false
                }
                return
            }
        }
        if (activity != null) {
            BucketRepository.getInstance().query(
                activity,
                object : FilesItemQuery() {
                    // Stops the spinner first; a null result or null item list clears the grid
                    // instead of leaving old items shown.
                    override fun onResult(fileResult: FileResult?) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout!!.isRefreshing = false
                        }

                        val items = fileResult?.items
                        if (items == null) {
                            adapter?.setNewData(emptyList())
                        } else {
                            Log.i(TAG, "loadFiles: ${items.size}")
                            adapter?.setNewData(items)
                        }
                    }
                })
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Context-item events can reach fragments that are not on screen; returning false leaves
        // the event to the visible one.
        if (userVisibleHint.not()) {
            return false
        }
        val menuInfo = item.menuInfo
        val fileItem: FileItem2?
        if (selectedPosition > -1) {
            fileItem = adapter?.getItem(selectedPosition)
        } else {
            if (menuInfo == null || menuInfo !is AdapterView.AdapterContextMenuInfo) {
                return false
            }
            fileItem = adapter?.getItem(menuInfo.position)
            // Only the fallback path rejects a null item; with a stored position fileItem may be
            // null, and openFile and deleteFile return early on null.
            if (fileItem == null) return false
        }
        when (item.itemId) {
            MENU_OPEN -> {
                openFile(fileItem)
            }
            MENU_PROPERTY -> {
                if (adapter != null) {
                    val filePath: String? = fileItem?.path
                    val activity = activity
                    var file: File? = null
                    var exists = false
                    // The empty-path check keeps File from being built with an empty path; any
                    // exception just leaves exists false.
                    try {
                        if (!TextUtils.isEmpty(filePath)) {
                            file = File(filePath)
                            exists = file.exists()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (exists && activity != null) {
                        // The property data comes back through onRequestSuccess, which builds the
                        // dialog; returning true ends the menu dispatch.
                        sendRequest(RequestFactory.createPropertyRequest(file!!.absolutePath, null))
                        return true
                    }
                }
            }
            MENU_OPEN_FOLDER -> {
                if (adapter != null) {
                    val filePath: String? = fileItem?.path
                    val activity = activity
                    var file: File? = null
                    var exists = false
                    try {
                        if (!TextUtils.isEmpty(filePath)) {
                            file = File(filePath)
                            exists = file.exists()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (exists && activity != null) {
                        // For example, a file at /sdcard/Music/a.mp3 opens the folder
                        // /sdcard/Music.
                        val parentPath: String? = file!!.parent
                        Porpoise.openPathWithFlags(activity, parentPath, false, false)
                        return true
                    }
                }
            }
            MENU_DELETE_FILE -> {
                deleteFile(fileItem)
            }
            MENU_DELETE -> {
                var filePath: String? = null
                var exists = false
                if (adapter != null) {
                    filePath = fileItem?.path
                    try {
                        if (!TextUtils.isEmpty(filePath)) {
                            exists = File(filePath).exists()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // A file that exists on disk goes through the delete dialog, whose result listener
                // reloads the list.
                if (exists) {
                    showDeleteDialog(File(filePath).absolutePath)
                } else {
                    // When the path is empty or not on disk, a plain confirm dialog runs
                    // deleteFile on OK instead.
                    StringUtils2.showConfirmDialog(
                        activity,
                        R.string.warning,
                        getString(R.string.delete) + "?",
                        R.drawable.ic_delete_forever_red,
                        R.string.ok,
                        DialogInterface.OnClickListener { dialog, which ->
                            deleteFile(fileItem)
                        })
                }
            }
            else -> {
            }
        }
        // Actions that did not return true above, such as open and delete, fall through to the
        // base handler.
        return super.onContextItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Made before any view exists so loadData can attach it and loadFiles can fill it.
        adapter = FileQuickAdapter(ArrayList<FileItem2>())

        val bundle = arguments
        if (bundle != null) {
            // Without arguments isLoadEnabled keeps the base-class value.
            isLoadEnabled = bundle.getBoolean("enableLazyLoad", true)
        }
        // Any FileItem2 posted on the bus opens that file; results are observed on the main thread
        // because openFile starts an activity.
        disposable = EventBus.getDefault().toObservable(FileItem2::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { fileInfo: FileItem2? ->
                if (fileInfo != null) {
                    openFile(fileInfo)
                }
            }
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        // The order arguments 0, 1, 2 and 4 set where each entry appears in the menu.
        menu.add(0, MENU_OPEN, 0, R.string.open)
        menu.add(0, MENU_PROPERTY, 1, R.string.property)
        menu.add(0, MENU_OPEN_FOLDER, 2, R.string.open_file_folder)
        menu.add(0, MENU_DELETE, 4, R.string.delete)
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        contentView = inflater.inflate(R.layout.fragment_audios, null)
        // A recreated view needs its widgets looked up and set up again.
        swipeRefreshLayout = null
        recyclerView = null
        isViewInitialized = false
        // Marks the view as created so the lazy branch of loadData can pass its first check.
        isLoaded = true
        loadData()
        // With lazy loading off, registration happens here; with it on, setUserVisibleHint
        // registers and unregisters as visibility changes.
        if (!isLoadEnabled && recyclerView != null) {
            registerForContextMenu(recyclerView!!)
        }
        return contentView
    }

    override fun onDestroy() {
        // Mirrors the registration in onCreateView for the non-lazy case.
        if (!isLoadEnabled && recyclerView != null) {
            unregisterForContextMenu(recyclerView!!)
        }
        if (disposable != null) {
            if (disposable!!.isDisposed == false) {
                disposable?.dispose()
            }
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Loads 200 ms after resume; the lifecycle check in loadFiles drops the call if the
        // fragment is no longer started by then.
        Handler(Looper.getMainLooper()).postDelayed({
            loadFiles()
        }, 200L)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The menu is bound only for the visible fragment; if the grid has not been created yet,
        // nothing is registered here.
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
        // With lazy loading off the empty branch always proceeds; with it on, the method needs a
        // created, visible view not yet initialized, so a second call on the same view returns at
        // once.
        if (!isLoadEnabled) {
        } else if (!isLoaded || !isUserVisible || isViewInitialized || contentView == null) return
        if (swipeRefreshLayout == null) {
            swipeRefreshLayout = contentView!!.findViewById(R.id.refreshLayout)

            // A pull reloads through loadFiles, which stops the spinner when it returns for lack
            // of storage access or when results arrive.
            swipeRefreshLayout?.setOnRefreshListener {
                loadFiles()
            }
        }
        if (recyclerView == null) {
            recyclerView = contentView!!.findViewById(R.id.gridViewAlbums)
            // Four items per row.
            val layoutManager = GridLayoutManager(context, 4)
            recyclerView?.layoutManager = layoutManager
            recyclerView?.isScrollbarFadingEnabled = true


            // Stores the pressed position for onContextItemSelected and returns false.
            adapter?.setOnItemLongClickListener { adapter, view, position ->
                selectedPosition = position
                false
            }
            recyclerView?.adapter = adapter
        }
        isViewInitialized = true
    }

    /**
     * Request errors are ignored.
     */
    override fun onRequestError(request: Request?, bundle: Bundle?, i: Int) {}
    override fun onRequestSuccess(request: Request?, bundle: Bundle?) {
        if (request != null) {
            when (request.requestType) {
                // file property request
                103 -> if (bundle != null) {
                    // The dialog is shown with childFragmentManager, so the fragment must still be
                    // attached.
                    if (isAdded) {
                        val itemName = bundle.getString("string")
                        val itemPath = bundle.getString("filePath")
                        val parcelableParentPathSet =
                            BundleCompat.getParcelable(bundle, "filePathList", ParcelUuid::class.java)
                        val supportFragmentManager = childFragmentManager
                        val dialogFragment =
                            PropertyDialogFragment.newInstance(
                                itemName,
                                itemPath,
                                parcelableParentPathSet
                            )
                        val filePath = bundle.getString("key_file_location_path")
                        val contentUri = bundle.getString("key_file_location_inner_path")
                        val fileSize =
                            FileUtil.formatSizeWithBytesFromFragment(this, bundle.getLong("key_file_length"))
                        val lastModifiedTime = StringUtils2.formatDateTime(
                            context,
                            bundle.getLong("key_lastModifiedTime")
                        )
                        val md5 = bundle.getString("key_file_md5")
                        val sha1 = bundle.getString("key_file_sha1")
                        val type = bundle.getString("key_file_type")
                        // Read, write, execute and hidden flags are read and passed only for a
                        // single file.
                        val isSingle = bundle.getBoolean("key_file_isSingle")
                        dialogFragment.setSingle(isSingle)
                        if (isSingle) {
                            val canRead = bundle.getBoolean("key_file_canRead")
                            val canWrite = bundle.getBoolean("key_file_canWrite")
                            val canExecute = bundle.getBoolean("key_file_canExecute")
                            val isHidden = bundle.getBoolean("key_file_isHidden")
                            dialogFragment.setCanRead(canRead)
                            dialogFragment.setCanWrite(canWrite)
                            dialogFragment.setCanExecute(canExecute)
                            dialogFragment.setHidden(isHidden)
                        }
                        dialogFragment.setType(type)
                        dialogFragment.buildArguments(
                            filePath,
                            contentUri,
                            fileSize,
                            lastModifiedTime,
                            md5,
                            sha1
                        )
                        // Shown under the tag "property" in the child fragment manager.
                        dialogFragment.show(supportFragmentManager, "property")
                    }
                }
            }
        }
    }

    /**
     * Deletes the item's file from disk when it exists; a null item, an empty path or a missing
     * file does nothing.
     */
    fun deleteFile(item: FileItem2?) {
        if (item == null) {
            return
        }
        val filePath: String? = item.path
        val activity = activity
        var exists = false
        var file: File? = null
        try {
            if (!TextUtils.isEmpty(filePath)) {
                file = File(filePath)
                exists = file.exists()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (exists && file != null) {
            file.delete()
        }
    }

    /**
     * Opens the item through IntentChooser with a VIEW intent; a null item, a null path or a
     * detached fragment return early.
     */
    fun openFile(item: FileItem2?) {
        if (item == null) {
            return
        }
        val filePath: String? = item.path
        val mimeType = item.mimeType
        val activity = activity
        if (activity == null) {
            return
        }
        if (filePath == null) {
            return
        }
        var file: File?
        try {
            file = File(filePath)
        } catch (e: Exception) {
            e.printStackTrace()
            file = null
        }
        var uri: Uri? = Uri.parse(filePath)
        if (file != null && file.exists()) {
            uri = Uri.fromFile(file)
        }
        val mediaIntent = Intent(Intent.ACTION_VIEW)
        mediaIntent.setDataAndType(
            uri,
            if (TextUtils.isEmpty(mimeType)) "*/*" else mimeType
        )
        if (StringUtils2.canHandleIntent(activity, mediaIntent) && uri != null) {
            mediaIntent.setDataAndType(
                uri,
                if (TextUtils.isEmpty(mimeType)) "*/*" else mimeType
            )
            val mediaChooserIntent = Intent(activity, IntentChooser::class.java)
            mediaChooserIntent.putExtra(
                "intent",
                mediaIntent
            )
            startActivitySafely(mediaChooserIntent)
        }
    }

    private fun showDeleteDialog(filePath: String) {
        val dialogFragment = DeleteFileDialogFragment.newInstanceForPath(filePath)
        // Reloads the list once the dialog reports its delete result.
        dialogFragment.deleteResultListener = DeleteFileDialogFragment.DeleteResultListener { loadFiles() }
        dialogFragment.show(childFragmentManager, "deleteDialogFragment")
    }

    /**
     * Shows the same delete dialog for several paths under the same tag, without a result
     * listener.
     */
    private fun showBatchDeleteDialog(filePathSet: ArrayList<String>) {
        val dialogFragment = DeleteFileDialogFragment.newInstanceForPaths(filePathSet)
        dialogFragment.show(childFragmentManager, "deleteDialogFragment")
    }
}
