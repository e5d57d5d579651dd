/*
 * Shows the trash list and the actions on its entries. refreshTrashList queries TrashMoveOpt on an
 * IO thread, merges trash and other files into the shared items list sorted newest first, and
 * builds a new TrashAdapter with click, long-press and selection listeners each time. Selecting
 * rows starts a MaterialCab whose delete-forever and restore actions pass paths to a dialog or a
 * request through a FilesList stored in ParcelCache under a random UUID. Reloads come from
 * onResume, pull-to-refresh and three EventBus streams, and the action bar color comes from the
 * "key_color" preference.
 */
package com.tellevo.file.activity

import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.documentfile.provider.DocumentFile
import androidx.preference.PreferenceManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import autodispose2.autoDispose
import cn.talbetor.common.FileUtil
import cn.talbetor.common.IntentFactory
import cn.talbetor.common.VersionUtils
import cn.talbetor.common.StringUtils2
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.FilesList
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialcab.MaterialCab
import com.tellevo.base.RequestActivity2
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.FileRequests
import com.tellevo.file.R
import com.tellevo.file.StatusBarHelper
import com.tellevo.file.fragment.DeleteFileDialogFragment
import com.tellevo.file.fragment.FolderChooserDialogFragment
import com.readystatesoftware.systembartint.SystemBarTintManager
import app.ui.binding.TrashBinding
import divider.DividerDecoration
import app.garvarex.DocumentViewModel
import app.event.EventBus
import app.event.FileMovedEvent
import app.event.StatusCodes
import app.event.UriItem
import app.archive.ParcelCache
import app.archive.TrashMoveOpt
import app.copy.FileUtil2
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui2.CutCopyDialog
import app.ui2.CutCopyDialogFragment
import java.io.File
import java.util.UUID

/**
 * Serves as the CAB callback handed to MaterialCab.start; request results arrive through the
 * RequestActivity2 overrides below, which do nothing, so the list is reloaded only by events,
 * refresh gestures and onResume.
 */
class TrashActivity : RequestActivity2(), SwipeRefreshLayout.OnRefreshListener, MaterialCab.Callback {

    //初始化toolbar
    @kotlin.jvm.JvmField
    public var toolbar: Toolbar? = null
    /**
     * Starting color, replaced by the "key_color" preference in onCreate and onResume; it is also
     * handed to every new TrashAdapter and to setEdgeColor.
     */
    private var color: Int = -13604905
    private var tintManager: SystemBarTintManager? = null
    //是否设置沉浸式状态栏和导航栏
    private val systemBarTintEnabled = false
    /**
     * Created the first time the selection count rises above zero and reused after that.
     */
    private var cab: MaterialCab? = null
    /**
     * Replaced on every completed refresh and null until the first query finishes, so every use
     * goes through a safe call.
     */
    private var adapter: TrashAdapter? = null
    /**
     * Main-looper handler on which drawableCallback schedules and removes drawable frames.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private lateinit var binding: TrashBinding

    /**
     * Back first clears a selection, then closes an open CAB, and only leaves the screen when
     * neither is present; with two rows selected, one press clears them and closes the CAB, and
     * the next press finishes.
     */
    override fun onBackPressed() {
        if (adapter != null && adapter!!.getSelectedCount() > 0) {
            adapter?.clearSelected()
            if (cab != null && cab!!.isActive) {
                cab?.finish()
            }
            return
        }
        if (cab != null && cab!!.isActive) {
            cab?.finish()
            return
        }
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent and set as the content view before any view of the layout is
        // used below.
        binding = TrashBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // When sdkGuard is set, the root stops fitting system windows and the app bar pads itself
        // by the status bar and display cutout insets instead, consuming them so no other view
        // receives them.
        if (this.sdkGuard) {
            binding.root.fitsSystemWindows = false
            ViewCompat.setOnApplyWindowInsetsListener(binding.appBar) { v, insets ->
                val systemInsets = insets.getInsets(
                    WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()
                )
                v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom)
                WindowInsetsCompat.CONSUMED
            }
            val window = window
            StatusBarHelper.setLightStatusBar(window, window.decorView, false)
        }
        // Pull-to-refresh reloads the list; the same reload is reachable through onRefresh.
        binding.swipeRefresh.setOnRefreshListener {//设置下拉刷新
            this.refreshTrashList()
        }
        binding.rvTrash?.addItemDecoration(
            DividerDecoration.Builder(this)
                .color(R.color.line)
                .sizeResId(R.dimen.line1px)
                .margin(R.dimen.divider_horizontal, R.dimen.divider_horizontal)
                .build()
        )
        // The saved color overrides the starting value before the first applyBackgroundColor call.
        color = PreferenceManager.getDefaultSharedPreferences(this).getInt("key_color", color)
        toolbar = binding.toolbar
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            toolbar?.setTitle(R.string.trash)

            // The theme's up indicator becomes the navigation icon; its clicks arrive as
            // android.R.id.home in onOptionsItemSelected.
            val drawerToggleDelegate = drawerToggleDelegate
            if (drawerToggleDelegate != null)
                toolbar?.navigationIcon = drawerToggleDelegate.themeUpIndicator
        }
        //设置沉浸式状态栏和导航栏
        applyBackgroundColor(color)
        setEdgeColor(color)

        // The tint manager is built only when systemBarTintEnabled is true; it then tints both
        // bars and pads fragmentroot by the status bar and bottom insets, and findViewById!!
        // throws if that view is absent.
        if (systemBarTintEnabled) {// create our manager instance after the content view is set
            tintManager = SystemBarTintManager(this)
            // enable status bar tint
            tintManager!!.setStatusBarTintEnabled(!fullscreen)
            // enable navigation bar tint
            tintManager!!.setNavigationBarTintEnabled(false)
            tintManager!!.setTintColor(color)
            tintManager!!.setStatusBarTintColor(color)
            setTranslucentStatus(true)
            setTranslucentNavigation(true)
            tintManager!!.setNavigationBarTintColor(color)
            val config = tintManager!!.config
            findViewById<View>(R.id.fragmentroot)!!.setPadding(0, config.getPixelInsetTop(false), 0, config.pixelInsetBottom)
        }
        // Each subscription is disposed by AutoDispose at the matching lifecycle event and again
        // in onDestroy; only the two status codes checked below cause a reload, other StatusCodes
        // events are ignored.
        folderSubscription = EventBus.getInstance()
            .toObservable(StatusCodes::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(AndroidLifecycleScopeProvider.from(lifecycle))
            .subscribe(
                { event ->
                    val code = event.event
                    if (code == 10700 || code == 10701) {
                        refreshTrashList()
                    }
                },
                { e -> e.printStackTrace() })
        // UriItem events reload only when their path is the literal "Trash".
        fileEventSubscription = EventBus.getInstance()
            .toObservable(UriItem::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(AndroidLifecycleScopeProvider.from(lifecycle))
            .subscribe(
                { event ->
                    if ("Trash" == event.path) {
                        refreshTrashList()
                    }
                },
                { e -> e.printStackTrace() })
        // The loop stops at the first listed item whose path matches the moved path, so one event
        // causes at most one reload.
        itemSubscription = EventBus.getInstance()
            .toObservable(FileMovedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(AndroidLifecycleScopeProvider.from(lifecycle))
            .subscribe(
                { event ->
                    // Reload only when the event concerns an item currently listed
                    synchronized(lock) {
                        for (item in items) {
                            if (TextUtils.equals(event.path, item.getPath())) {
                                refreshTrashList()
                                break
                            }
                        }
                    }
                },
                { e -> e.printStackTrace() })
    }

    private var fileEventSubscription: Disposable? = null
    private var folderSubscription: Disposable? = null
    private var itemSubscription: Disposable? = null
    /**
     * Background last set on the action bar, kept so the next color change can cross-fade from it.
     */
    private var actionBarDrawable: Drawable? = null

    /**
     * Stacks the flat color under the actionbar_bottom drawable; the first call sets that layer
     * directly, and later calls fade from the previous layer to the new one over 200 ms.
     */
    private fun applyBackgroundColor(newColor: Int) {
        val supportActionBar = supportActionBar
        val layers = arrayOf<Drawable?>(
            ColorDrawable(newColor),
            ResourcesCompat.getDrawable(resources, R.drawable.actionbar_bottom, null)
        )
        val layerDrawable = LayerDrawable(layers)
        if (actionBarDrawable == null) {
            supportActionBar?.setBackgroundDrawable(layerDrawable)
        } else {
            val transitionDrawable = TransitionDrawable(arrayOf(actionBarDrawable!!, layerDrawable))
            supportActionBar?.setBackgroundDrawable(transitionDrawable)
            transitionDrawable.startTransition(200)
        }
        // Kept so the following call uses this layer as its starting frame.
        actionBarDrawable = layerDrawable
        // Toggling the title forces the action bar to redraw its new background
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        toolbar?.setBackgroundColor(newColor)
        binding.appBar?.setBackgroundColor(newColor)
        // Stored so multi-window changes and later adapters use the color now shown.
        color = newColor
    }

    public override fun onDestroy() {
        super.onDestroy()
        // The isDisposed check skips subscriptions that AutoDispose has already ended.
        fileEventSubscription?.let { if (!it.isDisposed) it.dispose() }
        folderSubscription?.let { if (!it.isDisposed) it.dispose() }
        itemSubscription?.let { if (!it.isDisposed) it.dispose() }
    }

    /**
     * Both multi-window overloads reapply the edge color with the current color.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    public override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        setEdgeColor(color)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    public override fun onMultiWindowModeChanged(
        isInMultiWindowMode: Boolean,
        newConfig: Configuration
    ) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        setEdgeColor(color)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the activity, and the item still goes on to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The preference is read on an IO thread and applied on the main thread only while the
     * activity is alive; the color in use now is the fallback. The list reload starts at once, so
     * an adapter built before the new color arrives keeps the older one.
     */
    public override fun onResume() {
        val currentColor = color
        CoroutineScope(Dispatchers.IO).launch {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this@TrashActivity)
            val newColor = preferences.getInt("key_color", currentColor)
            withContext(Dispatchers.Main) {
                if (!isDestroyed && !isFinishing) {
                    applyBackgroundColor(newColor)
                }
            }
        }
        refreshTrashList()
        super.onResume()
    }

    /**
     * CAB 关闭时调用
     */
    override fun onCabFinished(materialCab: MaterialCab): Boolean {
        // Clears the selection and turns pull-to-refresh back on, which the selection listener
        // turned off when the CAB started.
        adapter?.clearSelected()
        binding.swipeRefresh?.isEnabled = true
        return true
    }

    override fun onRefresh() {
        refreshTrashList()
    }


    /**
     * Forces icons into the CAB overflow by setting MenuBuilder's mOptionalIconsVisible field
     * through reflection; any failure is printed and the menu is still shown.
     */
    override fun onCabCreated(materialCab: MaterialCab, menu: Menu): Boolean {
        // Show icons in the CAB overflow menu
        if (menu.javaClass.getSimpleName() == "MenuBuilder") {
            try {
                val m = menu.javaClass.getDeclaredField("mOptionalIconsVisible")
                m.setAccessible(true)
                m.setBoolean(menu, true)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return true
    }

    /**
     * 监听CAB详情，执行对应选项的动作
     */
    override fun onCabItemClicked(menuItem: MenuItem): Boolean {
        // Collects the paths of the selected positions, skipping positions whose item is null;
        // getPath()!! throws if a selected item has no path.
        val selected = adapter?.selectedIndices
        
        val files: ArrayList<String> = ArrayList()
        
        
        val fileItems: ArrayList<FileItem?> = ArrayList()
        if (selected != null) {
            for (pos in selected) {
                val item: FileItem? = adapter?.getItem(pos)
                if (item != null) {
                    
                    files.add(item.getPath()!!)
                    fileItems.add(item)
                }
            }
        }
        // Dialogs and requests receive only the ParcelUuid and read the FilesList, labelled
        // "Trash", from ParcelCache under that key.
        val filesList = FilesList()
        filesList.paths = files
        var mFileType = "Trash"

        filesList.label = mFileType
        val fileCount = files.size
        val pid = ParcelUuid(UUID.randomUUID())
        // The list is stored before the menu id is checked, so it is also stored for an id matched
        // by neither branch.
        ParcelCache.getInstance().put(pid.uuid, filesList)
        when (menuItem.itemId) {
            // Opens the delete dialog with the trash flag; the selection is cleared and the CAB
            // closed at once, without waiting for the dialog's result.
            R.id.item_delete_forever -> {
                val setting = DeleteFileDialogFragment.newInstanceWithTrashFlag(pid, true)
                setting.show(supportFragmentManager, "deleteTrashItemDialogFragment")
                adapter?.clearSelected()
                finishSelection()
            }
            // Starts the restore request for the selected paths, then leaves selection mode.
            R.id.item_restore_form_trash -> {
                launchRequest(FileRequests.restoreRequest(pid))
                adapter?.clearSelected()
                finishSelection()
            }
        }
        return true
    }

    /**
     * Request errors and completions change nothing on screen; the list follows EventBus events
     * and onResume.
     */
    override fun handleRequestError(request: Request?, resultData: Bundle?, statusCode: Int) {
    }

    override fun handleFinishedRequest(request: Request?, progressData: Bundle?) {
    }

    /**
     * Routes drawable invalidation to the action bar background and schedules or removes frame
     * callbacks on mHandler.
     */
    private val drawableCallback = object : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            supportActionBar?.setBackgroundDrawable(who)
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            mHandler.postAtTime(what, `when`)
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            mHandler.removeCallbacks(what)
        }
    }
    /**
     * Cleared and refilled by each refresh and handed to the new adapter; the FileMovedEvent
     * handler reads it while holding lock.
     */
    private val items = ArrayList<FileItem>()
    private val lock = Any()
    /**
     * Builds an ACTION_VIEW intent for the file URI with the MIME type from FileUtil; it returns
     * true after starting a chooser, and false when StringUtils2 reports no activity can take the
     * intent.
     */
    fun openFile(file: File, path: String, item: FileItem): Boolean {
        val action = Intent.ACTION_VIEW
        val intent = IntentFactory.createActionIntent(action)
        val type = FileUtil.getMimeTypeOfFile(file, true)
        try {
            val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
            val mime = MimeTypeMap.getSingleton()
            val mimetype = mime.getMimeTypeFromExtension(extension)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        intent.setDataAndType(Uri.fromFile(file), type)
        if (StringUtils2.isIntentSafe(this, intent)) {
            startActivity(IntentChooser.createIntent(this, intent, true))
            return true
        }
        return false
    }

    /**
     * Resets the CAB before finishing it; nothing happens if no CAB was ever created.
     */
    fun finishSelection() {
        cab?.reset()?.finish()
    }

    /**
     * The query runs on an IO thread and the result is handled on the main thread; a null result
     * becomes an empty TrashQueryResult so the list and spinner are still updated, and AutoDispose
     * drops the result if the lifecycle ends first.
     */
    fun refreshTrashList() {
        Observable.just(this)
            .map { trashActivity -> TrashMoveOpt.queryTrashItems(trashActivity) ?: TrashMoveOpt.TrashQueryResult() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(AndroidLifecycleScopeProvider.from(lifecycle))
            .subscribe(
                { result ->
                    items.clear()
                    // Either list may be null and is then skipped.
                    result.trashFiles?.let { items.addAll(it) }
                    result.otherFiles?.let { items.addAll(it) }
                    // Newest first
                    items.sortBy { -it.getTime() }
                    // Stops the spinner whether the reload came from the gesture or elsewhere.
                    binding.swipeRefresh?.isRefreshing = false
                    // A new adapter is made on every refresh, so any selection held by the
                    // previous adapter is lost.
                    val adapter = TrashAdapter(1, items, color)
                    this.adapter = adapter
                    adapter.setFileActionListener(object : TrashAdapter.FileActionListener {
                        // A plain item action opens the delete dialog for that single path.
                        override fun onItemClick(fileItem: FileItem) {
                            val filesList = FilesList()
                            filesList.paths = arrayListOf(fileItem.getPath())
                            filesList.label = "Trash"
                            val uuid = ParcelUuid(UUID.randomUUID())
                            ParcelCache.getInstance().put(uuid.uuid, filesList)
                            DeleteFileDialogFragment.newInstanceWithTrashFlag(uuid, true)
                                .show(supportFragmentManager, "deleteFromTrashDialog")
                        }

                        // A restorable item is restored at once; otherwise a pending move is
                        // registered and a folder chooser rooted at the storage root asks where to
                        // put it.
                        override fun onItemMoreClick(fileItem: FileItem, view: View) {
                            val filesList = FilesList()
                            filesList.paths = arrayListOf(fileItem.getPath())
                            filesList.label = "Trash"
                            val uuid = ParcelUuid(UUID.randomUUID())
                            ParcelCache.getInstance().put(uuid.uuid, filesList)
                            if (fileItem.isRestorable()) {
                                launchRequest(FileRequests.restoreRequest(uuid))
                                return
                            }
                            launchRequest(FileRequests.pendingMoveRequest(uuid))
                            val chooser = FolderChooserDialogFragment.newInstanceWithAndroidDataObb(
                                getString(R.string.move_to),
                                FileUtil.getStorageRoot(),
                                true
                            )
                            chooser.callback = object : FolderChooserDialogFragment.FolderChooserCallback {
                                // Choosing a folder opens the cut dialog for that destination and
                                // leaves selection mode.
                                override fun onFolderChosen(dialog: FolderChooserDialogFragment, folder: String) {
                                    CutCopyDialogFragment.newInstanceAndShow(folder, true, supportFragmentManager, "cutDialogFragment")
                                    finishSelection()
                                }

                                // Cancelling the chooser sends the cancel-move request for the
                                // pending move.
                                override fun onCancelled(dialog: FolderChooserDialogFragment) {
                                    launchRequest(FileRequests.cancelMoveRequest())
                                }

                                // Acts only on a non-null URI when storage documents are
                                // supported; the paste dialog shows the tree path and the document
                                // URI, and pasting opens CutCopyDialog with that URI.
                                override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri?) {
                                    val activity = this@TrashActivity
                                    if (uri != null && VersionUtils.supportsStorageDocuments()) {
                                        var targetUri = uri
                                        // fromTreeUri!! throws if no DocumentFile can be made from
                                        // the chosen URI.
                                        targetUri = DocumentFile.fromTreeUri(activity, uri)!!.uri
                                        val displayPath = DocumentViewModel.getTreePath(activity, uri)
                                        var icon: Drawable? = null
                                        val pasteIcon = ResourcesCompat.getDrawable(
                                            activity.resources,
                                            R.drawable.ic_content_paste_white,
                                            null
                                        )
                                        if (pasteIcon != null) {
                                            // The paste icon is tinted to the day-night text color
                                            // before it is used as the dialog icon.
                                            pasteIcon.setTint(activity.resources.getColor(R.color.textDayNight, null))
                                            icon = pasteIcon
                                        }
                                        val builder = MaterialDialog.Builder(activity)
                                        builder.title(android.R.string.paste)
                                        if (icon != null) builder.icon(icon)
                                        builder.content(displayPath + "\n\n(" + targetUri + ") ?")
                                        builder.positiveText(android.R.string.paste)
                                        builder.negativeText(R.string.cancel)
                                            .onNegative { negativeDialog, _ -> negativeDialog.dismiss() }
                                            .onPositive { positiveDialog, _ ->
                                                CutCopyDialog.show(
                                                    targetUri,
                                                    true,
                                                    this@TrashActivity.supportFragmentManager,
                                                    "2UriOptionsRestorePasteDF"
                                                )
                                                positiveDialog.dismiss()
                                            }
                                            .cancelListener { it.dismiss() }
                                            .show()
                                        // Selection mode ends as soon as the dialog is shown,
                                        // before the user answers it.
                                        finishSelection()
                                    }
                                }
                            }
                            chooser.show(supportFragmentManager, "restoreChooseFolder")
                        }
                    })
                    // A long press selects a row; the CAB is shown while any row is selected.
                    adapter.setOnItemLongClickListener { quickAdapter, _, position -> quickAdapter.toggleSelected(position); true }
                    // A count of zero ends selection mode; the first nonzero count starts the CAB
                    // and turns off pull-to-refresh. Long-pressing row 3 gives count 1 and starts
                    // the CAB; long-pressing it again gives 0 and finishes it.
                    adapter.setSelectionListener { count ->
                        if (count == 0) {
                            finishSelection()
                        } else if (cab?.isActive != true) {
                            cab = (cab ?: MaterialCab(this, R.id.cab_stub)).setMenu(R.menu.contextual_menu_trash).start(this)
                            binding.swipeRefresh?.isEnabled = false
                        }
                    }
                    // While any row is selected, a tap toggles that row instead of opening it.
                    adapter.setOnItemClickListener { quickAdapter, _, position ->
                        if (quickAdapter.getSelectedCount() > 0) {
                            quickAdapter.toggleSelected(position)
                            quickAdapter.getSelectedCount()
                            return@setOnItemClickListener
                        }
                        // If the item cannot be read at that position, the click is dropped.
                        val item: Any? = try {
                            quickAdapter.getItem(position)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return@setOnItemClickListener
                        }
                        if (item != null && item is FileItem) {
                            var path = item.getPath()
                            val isDir = item.isDir()
                            // Open the target of a link instead of the link itself
                            try {
                                // A symlink is replaced by its canonical path, so the target is
                                // opened; resolution errors leave the path unchanged.
                                val linkFile = File(path)
                                if (FileUtil2.isSymlink(linkFile)) {
                                    path = FileUtil2.getCanonicalPathOf(linkFile)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // A File is made only when the path exists or is a storage path, so a
                            // missing file is not opened.
                            val file: File? = if (FileUtil2.fileExists(path) || FileUtil.isStoragePath(this, path)) {
                                try {
                                    File(path)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            } else {
                                null
                            }
                            // Directories go to Porpoise.openPathWithFlags with both flags false;
                            // other items open only when a File was made.
                            if (isDir) {
                                Porpoise.openPathWithFlags(this, path, false, false)
                            } else if (file != null) {
                                openFile(file, path!!, item)
                            }
                        }
                    }
                    // Attached after every listener is set, so the first touch already reaches
                    // them.
                    binding.rvTrash?.adapter = this.adapter
                    toolbar?.setTitle(R.string.trash)
                    // The subtitle shows the item count as text, for example "12". It goes through the
                    // action bar, which puts it back when applyBackgroundColor toggles the title.
                    supportActionBar?.subtitle = "" + items.size
                },
                { e -> e.printStackTrace() })
    }
}
