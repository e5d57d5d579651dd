/*
 * Shows the device's audio files in a three-column grid and offers a long-press menu to open an
 * item, view its properties, open its folder or delete it. onCreate builds the adapter once and
 * subscribes to AudioItem events on EventBus, opening each one. onCreateView inflates the layout
 * and calls loadData, which wires the views. onResume, swipe-to-refresh and a finished delete
 * dialog all call loadAudios, which checks read permission before querying BucketRepository. A
 * property request goes out through sendRequest, and onRequestSuccess turns the reply into a
 * PropertyDialogFragment. longClickPosition carries the pressed item from the adapter's long-click
 * listener to onContextItemSelected.
 */
package app.audio

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.provider.BaseColumns
import android.provider.MediaStore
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

import repository.BucketRepository
import androidx.core.os.BundleCompat
import io.reactivex.rxjava3.disposables.Disposable
import app.event.EventBus
import io.reactivex.rxjava3.internal.functions.Functions
import androidx.core.graphics.Insets
import model.AudioItem
import model.AudioResult
import app.copy.FileUtil2
import app.mediastore.AudioQuery
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat

import cn.talbetor.common.VersionUtils
import cn.talbetor.common.AppUtil
import cn.talbetor.common.StringUtils2
import cn.talbetor.common.FileUtil

import com.tellevo.base.BaseFragment2
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.FileRequests
import com.tellevo.file.R
import com.tellevo.file.activity.IntentChooser
import com.tellevo.file.activity.Porpoise
import com.tellevo.file.fragment.DeleteFileDialogFragment
import com.tellevo.file.fragment.PropertyDialogFragment
import com.tellevo.file.fragment.audios.AudioQuickAdapter

import java.io.File
import java.util.ArrayList

import pub.devrel.easypermissions.EasyPermissions

class AudioFragment : BaseFragment2() {
    /**
     * Made in onCreate and disposed in onDestroy, so EventBus events reach openAudio only while
     * the fragment exists.
     */
    private var subscription: Disposable? = null
    private var recyclerView: RecyclerView? = null

    private var refreshLayout: SwipeRefreshLayout? = null


    /**
     * Built once per fragment instance in onCreate, so the same adapter is attached to each new
     * view; loadAudios swaps its data.
     */
    private var adapter: AudioQuickAdapter? = null


    /**
     * Set by the adapter's long-click listener. While it is -1, onContextItemSelected takes the
     * position from the AdapterContextMenuInfo instead.
     */
    private var longClickPosition = -1
    /**
     * Set at the end of loadData and cleared in onCreateView; in lazy mode it stops loadData from
     * wiring the same view twice.
     */
    private var isPrepared = false

    companion object {
        const val TAG = "AudioFragment"

        const val MENU_OPEN = 10001
        const val MENU_PROPERTY = 10002
        const val MENU_OPEN_FOLDER = 10003
        const val MENU_DELETE_FILE = 10004
        const val MENU_DELETE = 10005

        /**
         * JvmField exposes this as a plain static array to Java callers, not through a companion
         * getter.
         */
        @JvmField
        val PROJECTION = arrayOf(
            MediaStore.MediaColumns.DISPLAY_NAME,
            BaseColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.TITLE_KEY
        )

        /**
         * @param enableLazyLoad 是否支持懒加载
         */
        @JvmStatic
        fun create(enableLazyLoad: Boolean): AudioFragment {
            val fragment = AudioFragment()
            val arguments = Bundle()
            // This key must match the one onCreate reads; there, a missing key counts as lazy
            // loading enabled.
            arguments.putBoolean("enableLazyLoad", enableLazyLoad)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Pads the view on the left, right and bottom by the given insets and consumes them.
         */
        private fun applyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemWindow: Insets = insets.getInsets(647)
            // Top padding keeps the view's own value, so only the sides and bottom follow the
            // insets.
            view.setPadding(
                systemWindow.left,
                view.paddingTop,
                systemWindow.right,
                systemWindow.bottom
            )
            // Returning CONSUMED stops these insets from being passed on to the view's children.
            return WindowInsetsCompat.CONSUMED
        }

    }

    /**
     * Acts only while the fragment is user-visible. Returning false lets the menu event go on to
     * other fragments.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        val userVisible = userVisibleHint
        if (userVisible) {
            val menuInfo = item.menuInfo
            var data: AudioItem? = null
            if (longClickPosition > -1) {
                // Once any long press has been recorded, this branch is used even if the adapter
                // yields null; every action below then does nothing for a null item.
                data = adapter?.getItem(longClickPosition) as AudioItem?
            } else {
                // Without a recorded long press, only an AdapterContextMenuInfo can supply a
                // position; any other menu info ends handling with false.
                if (menuInfo == null || menuInfo !is AdapterView.AdapterContextMenuInfo) return false
                val position = menuInfo.position
                data = adapter?.getItem(position) as AudioItem?
                if (data == null) return false
            }
            val itemId = item.itemId
            when (itemId) {
                MENU_OPEN -> {
                    openAudio(data)
                }
                // For an existing file, sends a detail request whose reply is handled in
                // onRequestSuccess. An empty or missing path, or a detached activity, falls
                // through to the base class.
                MENU_PROPERTY -> {
                    if (adapter != null) {
                        val path = data?.path
                        var f: File? = null
                        var exists = false
                        val activity = activity
                        // An exception while building the File or checking it leaves exists false,
                        // so the action is skipped instead of crashing.
                        try {
                            if (!TextUtils.isEmpty(path)) {
                                f = File(path)
                                exists = f.exists()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (exists && activity != null) {
                            sendRequest(FileRequests.newDetailRequestForPath(f!!.absolutePath, null))
                            return true
                        }
                    }
                }
                MENU_OPEN_FOLDER -> {
                    if (adapter != null) {
                        val path = data?.path
                        var f: File? = null
                        var exists = false
                        val activity = activity
                        try {
                            if (!TextUtils.isEmpty(path)) {
                                f = File(path)
                                exists = f.exists()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (exists && activity != null) {
                            val parent = f!!.parent
                            // Passes the audio file's parent directory to
                            // Porpoise.openPathWithFlags with both flags false.
                            Porpoise.openPathWithFlags(activity, parent, false, false)
                            return true
                        }
                    }
                }
                MENU_DELETE_FILE -> {
                    deleteAudio(data)
                }
                // For an existing file, DeleteFileDialogFragment confirms and deletes it, then
                // reloads the list through its result listener. Otherwise a generic confirm dialog
                // is shown; its OK button calls deleteAudio, which again does nothing unless the
                // file exists.
                MENU_DELETE -> {
                    if (adapter != null) {
                        val path = data?.path
                        var f: File? = null
                        var exists = false
                        try {
                            if (!TextUtils.isEmpty(path)) {
                                f = File(path)
                                exists = f.exists()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (exists) {
                            val deleteFilePath = f!!.absolutePath
                            showDeleteDialog(deleteFilePath)
                            return super.onContextItemSelected(item)
                        }
                    }
                    val deleteConfirmAction = DialogInterface.OnClickListener { _, _ -> deleteAudio(data) }
                    val text_delete_file = getString(R.string.delete)
                    val msg = text_delete_file + "?"
                    StringUtils2.showConfirmDialog(
                        activity, R.string.warning, msg, R.drawable.ic_delete_forever_red,
                        R.string.ok, deleteConfirmAction
                    )
                }
            }
            // Completed and unmatched actions both return whatever the base class decides.
            return super.onContextItemSelected(item)
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creating the adapter here instead of in onCreateView keeps one adapter, and its data,
        // across view recreation.
        adapter = AudioQuickAdapter(ArrayList())
        val args = arguments
        if (args != null) {
            // Without arguments, isLoadEnabled keeps its inherited value.
            isLoadEnabled = args.getBoolean("enableLazyLoad", true)
        }
        // Any AudioItem posted on the default EventBus is opened on the main thread.
        subscription = EventBus.getDefault().ofType(AudioItem::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { audioItem ->
                    if (audioItem != null) {
                        openAudio(audioItem)
                    }
                },
                Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION
            )
    }

    /**
     * Adds the same four entries for every registered view; the item ids are handled in
     * onContextItemSelected.
     */
    override fun onCreateContextMenu(
        menu: ContextMenu, v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        menu.add(0, MENU_OPEN, 0, R.string.open)
        menu.add(0, MENU_PROPERTY, 1, R.string.property)
        menu.add(0, MENU_OPEN_FOLDER, 2, R.string.open_file_folder)
        menu.add(0, MENU_DELETE, 4, R.string.delete)
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With a null parent, the container's layout params are not applied to the inflated root.
        contentView = inflater.inflate(R.layout.fragment_audios, null)
        // Dropping cached views and isPrepared makes loadData look up and wire the new layout
        // instead of keeping views from a destroyed one.
        refreshLayout = null
        recyclerView = null
        isPrepared = false
        // Lazy-mode loadData returns early while isLoaded is false, so this must come before the
        // call below.
        isLoaded = true
        loadData()
        // Without lazy loading, the grid is registered here once. With it, setUserVisibleHint
        // registers and unregisters the grid as visibility changes.
        if (!isLoadEnabled) {
            recyclerView?.let {
                registerForContextMenu(it)
            }
        }
        return contentView
    }

    override fun onDestroy() {
        // Undoes the registration that onCreateView makes when lazy loading is off.
        if (!isLoadEnabled) {
            recyclerView?.let {
                unregisterForContextMenu(it)
            }
        }
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The load is posted 200 ms later on the main looper. When it fires, loadAudios checks the
        // lifecycle again, so a fragment stopped in the meantime loads nothing.
        var delayTime: Long = 200
        val delayHandler = Handler(Looper.getMainLooper())
        delayHandler.postDelayed({
            loadAudios()
        }, delayTime)
    }

    /**
     * Registration follows isUserVisible, read after the base call, so only a visible page opens
     * context menus. The grid is null until loadData has run, so nothing registers before then.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isUserVisible) {
            recyclerView?.let {
                registerForContextMenu(it)
            }
        } else {
            recyclerView?.let {
                unregisterForContextMenu(it)
            }
        }
    }


    /**
     * In lazy mode this runs once, after inflation and while visible, and isPrepared blocks
     * repeats. Otherwise it runs on every call, but the null checks set the views up only once per
     * view.
     */
    override fun loadData() {
        if (isLoadEnabled) {
            if (!isLoaded || !isUserVisible || isPrepared || contentView == null) {
                return
            }
        }
        if (refreshLayout == null) {
            refreshLayout = contentView.findViewById(R.id.refreshLayout)
            if (refreshLayout != null) {
                refreshLayout!!.setOnRefreshListener {
                    this@AudioFragment.loadAudios()
                }
            }
        }
        if (recyclerView == null) {
            recyclerView = contentView.findViewById(R.id.gridViewAlbums)
            // Three columns per row.
            recyclerView?.layoutManager = GridLayoutManager(context, 3)
            recyclerView?.isScrollbarFadingEnabled = true
            // Records the pressed position for onContextItemSelected. Returning false leaves the
            // long press unconsumed, so the context menu registered on the grid can still open.
            adapter?.setOnItemLongClickListener { _, _, position ->
                longClickPosition = position
                false
            }
            recyclerView?.adapter = (adapter)
        }
        // On Android 11 and later, insets pad the grid through applyWindowInsets; each loadData
        // run sets the listener again, replacing the previous one.
        if (VersionUtils.isAndroid11OrLater()) {
            recyclerView?.let { ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets -> applyWindowInsets(v, insets) } }
        }
        isPrepared = true
    }


    private fun loadAudios() {
        // Returns unless the lifecycle is at least STARTED, which covers the delayed call posted
        // by onResume.
        if (lifecycle?.currentState != null && !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        // Without an activity there is no context for the permission checks or the query.
        val activity = activity ?: return
        var canReadStorage = FileUtil2.hasReadStoragePermission(activity)
        // On Android 13 and later, when AppUtil.isPermissionEnabled is true, READ_MEDIA_AUDIO can
        // stand in for general read access. If it is missing, it is requested with code 371, and
        // this call then stops at the check below.
        if (!canReadStorage && VersionUtils.isAndroid13OrLater()
            && AppUtil.isPermissionEnabled(activity)
        ) {
            if (EasyPermissions.hasPermissions(activity, Manifest.permission.READ_MEDIA_AUDIO)) {
                canReadStorage = true
            } else {
                val text_read_media_audio = activity.getString(R.string.rationale_read_media_audio)
                EasyPermissions.requestPermissions(
                    activity, text_read_media_audio, 371,
                    Manifest.permission.READ_MEDIA_AUDIO
                )
            }
        }
        if (!canReadStorage) {
            // Turns off the refresh spinner so a swipe does not spin forever when nothing will
            // load.
            refreshLayout?.isRefreshing = false
            return
        }
        // The spinner stops when the result arrives; a null result or null item list leaves the
        // grid's current contents unchanged.
        BucketRepository.getInstance().query(activity, object : AudioQuery() {
            override fun onResult(result: AudioResult?) {
                refreshLayout?.isRefreshing = false
                val list : List<AudioItem>? = result?.items
                if (list != null) {
                    adapter?.setNewData(list)
                }
            }
        })
    }

    override fun onRequestError(request: Request?, bundle: Bundle?, statusCode: Int) {
    }

    /**
     * Handles only requests whose code is 103; onRequestError ignores all failures.
     */
    override fun onRequestSuccess(request: Request?, bundle: Bundle?) {
        val code = request?.code
        val folderNameOfResult = 103
        if (code != null && code == folderNameOfResult) {
            if (bundle == null) return
            // The dialog is shown through childFragmentManager, which needs the fragment to be
            // attached.
            if (!isAdded) return
            val fileInfo = bundle.getString("string")
            val filePath = bundle.getString("filePath")
            val filePathList =
                BundleCompat.getParcelable(bundle, "filePathList", ParcelUuid::class.java)
            val fragmentManager = childFragmentManager
            val propertyDialogFragment =
                PropertyDialogFragment.newInstance(fileInfo, filePath, filePathList)
            val locationPath = bundle.getString("key_file_location_path")
            val innerPath = bundle.getString("key_file_location_inner_path")
            val length = bundle.getLong("key_file_length")
            // The raw byte length and timestamp are formatted into display strings here before
            // they reach buildArguments.
            val fileLength = FileUtil.formatSizeWithBytesFromFragment(this, length)
            val modifiedTime = bundle.getLong("key_lastModifiedTime")
            val lastModified = StringUtils2.formatDateTime(context, modifiedTime)
            val md5 = bundle.getString("key_file_md5")
            val sha = bundle.getString("key_file_sha1")
            val typeName = bundle.getString("key_file_type")
            val isSingle = bundle.getBoolean("key_file_isSingle")
            propertyDialogFragment.setSingle(isSingle)
            // The read, write, execute and hidden flags are read and set only for a single-file
            // result; for several paths the dialog gets none of them.
            if (isSingle) {
                val canRead = bundle.getBoolean("key_file_canRead")
                val canWrite = bundle.getBoolean("key_file_canWrite")
                val canExecute = bundle.getBoolean("key_file_canExecute")
                val isHidden = bundle.getBoolean("key_file_isHidden")
                propertyDialogFragment.setCanRead(canRead)
                propertyDialogFragment.setCanWrite(canWrite)
                propertyDialogFragment.setCanExecute(canExecute)
                propertyDialogFragment.setHidden(isHidden)
            }
            propertyDialogFragment.setType(typeName)
            propertyDialogFragment.buildArguments(locationPath, innerPath, fileLength, lastModified, md5, sha)
            // All setters and buildArguments run before show, so the dialog is fully filled in
            // when it is displayed.
            propertyDialogFragment.show(fragmentManager, "property")
        }
    }

    private fun showDeleteDialog(path: String) {
        val dialogFragment = DeleteFileDialogFragment.newInstanceForPath(path)
        // The list reloads whenever the dialog reports a result, so a removed file drops out of
        // the grid.
        dialogFragment.deleteResultListener = DeleteFileDialogFragment.DeleteResultListener {
            this@AudioFragment.loadAudios()
        }
        dialogFragment.show(childFragmentManager, "deleteDialogFragment")
    }

    private fun showBatchDeleteDialog(paths: ArrayList<String>) {
        // No result listener is set on this dialog, so the list is not reloaded after a batch
        // delete.
        val dialogFragment = DeleteFileDialogFragment.newInstanceForPaths(paths)
        dialogFragment.show(childFragmentManager, "deleteDialogFragment")
    }

    /**
     * Deletes an existing file directly and ignores the result of File.delete. The list is not
     * refreshed here, so the item stays in the grid until the next loadAudios.
     */
    fun deleteAudio(data: AudioItem?) {
        if (data == null) return
        val path = data.path
        var f: File? = null
        var exists = false
        val activity = activity
        try {
            if (!TextUtils.isEmpty(path)) {
                f = File(path)
                exists = f.exists()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (exists) {
            f!!.delete()
        }
    }

    /**
     * Returns early on a null item, a null path or no activity. The intent goes through
     * IntentChooser as an extra rather than being started directly.
     */
    fun openAudio(data: AudioItem?) {
        if (data == null) return
        val path = data.path
        var mimeType = data.mimeType
        val activity = activity
        if (activity == null || path == null) return
        var f: File?
        try {
            f = File(path)
        } catch (e: Exception) {
            e.printStackTrace()
            f = null
        }
        var uri = Uri.parse(path)
        if (f != null && f.exists()) {
            uri = Uri.fromFile(f)
        }
        val intent = Intent(Intent.ACTION_VIEW)
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "audio/*"
        }
        intent.setDataAndType(uri, mimeType)

        // If no activity can resolve the intent, nothing is launched and no message is shown.
        if (StringUtils2.canResolveIntent(activity, intent) && uri != null) {
            intent.setDataAndType(uri, mimeType)
            val chooser = Intent(activity, IntentChooser::class.java)
            chooser.putExtra("intent", intent)
            startActivitySafely(chooser)
        }
    }

}
