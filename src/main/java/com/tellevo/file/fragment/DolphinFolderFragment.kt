/*
 * Shows one folder in a RecyclerView and routes taps, Back, the options menu and the contextual
 * action bar over it. The folder can be a local directory, a folder of a remote source
 * (readableFile), the inside of an archive (innerPath), or a list handed in for the virtual tab
 * ids. reload picks the source in the order remote, archive, local; the local listing runs on the
 * IO dispatcher through FolderLoader, is sorted by SortHelper, and reaches the screen through
 * showFileList, which refills fileItems in place for the adapter. currentPath, innerPath,
 * readableFile and remoteTrail are shared by navigation, reload and the actions, so each
 * navigation step sets them before calling reload. onCreateView must build the binding and adapter
 * before onViewCreated subscribes to the event bus and opens the first folder, and onDestroyView
 * disposes those subscriptions. The nested classes and companion hold dialog callbacks, small
 * coroutine steps, factories and logging helpers.
 */
package com.tellevo.file.fragment

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.ParcelUuid
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.archive.ParcelCache
import app.copy.FileUtil2
import app.dialog.RemoteDialogHelper
import app.model.FavoriteItem
import app.model.Profile
import app.shortcut.ShortcutHelper
import app.ui.binding.ActionModeBinding
import app.ui.binding.FileRvBinding
import app.ui.binding.PropertyDialogBinding2
import app.ui2.AddFileOrDirFragment
import cn.talbetor.common.AppUtil
import cn.talbetor.common.FileIcons
import cn.talbetor.common.StringUtils2
import cn.talbetor.common.FileUtil
import cn.talbetor.common.PrefsUtil
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.FilesList
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.dragselectrecyclerview.DragSelectRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellevo.bridge.BridgeService
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.FileRequests
import com.tellevo.file.FileSearchActivity
import com.tellevo.file.RequestFlag
import app.model.GreenDaoManager
import cn.talbetor.greendao.FileItemDao
import com.tellevo.file.file.SortHelper
import com.tellevo.file.R
import com.tellevo.file.Whale
import com.tellevo.file.WhaleFolderChooserCallback
import com.tellevo.file.activity.IntentChooser
import com.tellevo.file.activity.RemoteManagerActivity
import com.tellevo.file.file.BaseFile
import com.tellevo.file.file.FtpFileProvider
import com.tellevo.file.file.LocalFile
import com.tellevo.file.file.OtgFileProvider
import com.tellevo.file.file.RemoteFile
import com.tellevo.file.file.SftpFile
import com.tellevo.file.file.SmbFileHandler
import com.tellevo.file.file.ViewMode
import com.tellevo.file.file.WebDavFile
import com.tellevo.file.file.WebDavFile2
import com.tellevo.file.su.libsu.LibsuHelper
import com.tellevo.file.view.LoadingDrawable
import dialog.PathDialog
import events.OpenPathEvent
import app.event.EventBus
import app.event.LabelSet
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.afollestad.materialdialogs.DialogAction
import rikka.shizuku.Shizuku
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * A folder tab: lists one directory (or, for the virtual ids "search", "recent", "filter", "media"
 * and "list", the items handed to showFileList) in the project's DolphinFolderAdapter. Tapping a
 * folder enters it, tapping a file opens it through IntentChooser, and back goes up one level.
 */
class DolphinFolderFragment : FolderFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; view access goes through ?. so a listing
     * that finishes after the view is gone touches no views.
     */
    private var binding: FileRvBinding? = null

    /**
     * Null until the first onCreateView; rebuildAdapters replaces it on every grid/list switch, so
     * callers reach it through ?. and keep no reference of their own.
     */
    @JvmField
    var adapter: DolphinFolderAdapter? = null

    /**
     * Every adapter is built over this same instance, and showFileList clears and refills it in
     * place before notifyDataSetChanged. It lives on the fragment, so it survives a destroyed
     * view; onViewCreated relies on that for the handed-in tabs.
     */
    @JvmField
    val fileItems: MutableList<FileItem> = ArrayList()

    /**
     * Mirrors viewState.displayType; rebuildAdapters recomputes it, and the switch menu item and
     * getActiveAdapter2 read it.
     */
    @JvmField
    var gridMode = false

    /**
     * Non-null only while the contextual bar shows; onSelectionChanged uses null to decide whether
     * to start a new bar.
     */
    @JvmField
    var actionMode: ActionMode? = null

    /**
     * The three event-bus subscriptions are created in onViewCreated and disposed in
     * onDestroyView, so events only reach a tab that has a view.
     */
    private var openPathSubscription: Disposable? = null

    private var labelSubscription: Disposable? = null

    private var remoteSubscription: Disposable? = null

    /** While a remote source is shown: the folders Back returns to, the local one first. */
    private val remoteTrail = ArrayList<String>()

    /** Folder of the remote item an action works on; the remote actions read it. */
    val currentPath2: String?
        get() = currentPath

    /** True for the tabs that show a handed-in list instead of a directory. */
    val isSpecialPath: Boolean
        get() = folderId in VIRTUAL_IDS

    /**
     * Arguments are applied first and saved state afterwards, so a restored path, inner path,
     * session uuid and charset win over the values the fragment was created with.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // Each flag defaults to true when the argument is missing; only the options menu
            // defaults to off.
            allowOpen = args.getBoolean(KEY_CHANGE_ABLE, true)
            allowAction = args.getBoolean(KEY_CREATE_ABLE, true)
            allowUp = args.getBoolean(KEY_UP_ABLE, true)
            allowRefresh = args.getBoolean(KEY_REFRESH_ABLE, true)
            allowSwitch = args.getBoolean(KEY_SWITCH_VM, true)
            setHasOptionsMenu(args.getBoolean(KEY_SHOW_OPTIONS_MENU, false))
            innerPath = args.getString(KEY_INNER_PATH)
            // A path already set before onCreate is kept; KEY_PATH only fills an empty one.
            if (currentPath == null) {
                currentPath = args.getString(KEY_PATH)
            }
        }
        if (savedInstanceState != null) {
            // The path and session uuid are replaced only when saved; the inner path and charset
            // fall back to the values already held.
            savedInstanceState.getString(KEY_SAVED_STATE_PATH)?.let { currentPath = it }
            innerPath = savedInstanceState.getString(KEY_SAVED_STATE_INNER_PATH, innerPath)
            savedInstanceState.getString(KEY_SAVED_SESSION_UUID)?.let { sessionUuid = it }
            innerCharset = savedInstanceState.getString(KEY_SAVED_INNER_CHARSET, innerCharset)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is created before rebuildAdapters, which returns at once without one.
        val b = FileRvBinding.inflate(inflater, container, false)
        binding = b
        contentView = b.root
        // gridMode is read from viewState here, so a restored view opens in the mode last chosen.
        gridMode = viewState.displayType == ViewMode.GRID
        rebuildAdapters()
        // Turns pull-to-refresh off for tabs created with refreshAble false; otherwise a pull runs
        // reload.
        b.root.isEnabled = allowRefresh
        b.root.setOnRefreshListener { reload() }
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opening a folder from the drawer, the home page or an intent arrives as an event aimed
        // at a tab id; events without one go to the "main" tab.
        openPathSubscription = EventBus.getInstance().toObservable(OpenPathEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ev: OpenPathEvent -> onOpenPathEvent(ev) }, { e: Throwable -> e.printStackTrace() })
        // The home page's storage cards and the path popup post a LabelSet whose first is the path.
        labelSubscription = EventBus.getInstance().toObservable(LabelSet::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ev: LabelSet -> if (folderId == MAIN && !TextUtils.isEmpty(ev.first)) navigateTo(ev.first) },
                { e: Throwable -> e.printStackTrace() })
        // A server chosen on the servers screen (its saved Profile), a scanned FTP server or a USB
        // volume opens in the "main" tab.
        remoteSubscription = EventBus.getInstance().toObservable(Any::class.java)
            .filter { folderId == MAIN && (it is Profile || it is RemoteFile) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ev: Any -> openRemote(if (ev is Profile) RemoteManagerActivity.toRemoteFile(ev, requireActivity()) else ev as RemoteFile) },
                { e: Throwable -> e.printStackTrace() })
        // Handed-in tabs never list a directory; after their view is recreated they only redraw
        // the items fileItems still holds.
        if (!isSpecialPath) {
            if (TextUtils.isEmpty(currentPath)) {
                // An empty or null path starts the tab at the default storage path.
                currentPath = defaultStoragePath
            }
            // A non-null inner path reopens the archive or search through openFolderAt. Otherwise
            // navigate runs with flag false: on a recreated view with currentPath /sdcard and
            // items already listed it only reloads, while on a first start the empty list sends it
            // to openFolder, which also records history.
            if (innerPath != null) openFolderAt(currentPath!!, innerPath) else navigate(currentPath, false)
        } else if (fileItems.isNotEmpty()) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        // Subscriptions are disposed before the binding is dropped, so no event can reach
        // navigation once the views are gone.
        openPathSubscription?.dispose()
        openPathSubscription = null
        labelSubscription?.dispose()
        labelSubscription = null
        remoteSubscription?.dispose()
        remoteSubscription = null
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Saves the current path and inner path under this tab's session uuid each time the tab
        // leaves the screen.
        activity?.let { PersistPathOnPause(it, this).execute() }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val act = activity ?: return
        // Only a tab marked needRefresh that shows a real folder is refreshed; the
        // key_refreshOnResume preference is read off the main thread by RefreshOnResumeCheck,
        // which reloads on Main.
        if (needRefresh && !isSpecialPath && !TextUtils.isEmpty(currentPath)) {
            val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(act)
            CoroutineScope(Dispatchers.IO).launch { RefreshOnResumeCheck(prefs, this@DolphinFolderFragment).execute() }
        }
    }

    private fun onOpenPathEvent(ev: OpenPathEvent) {
        // An event without a tab id counts as aimed at "main"; events for other ids are ignored,
        // and so is an empty path.
        val target = ev.tabId ?: MAIN
        if (target == folderId && !TextUtils.isEmpty(ev.path)) {
            navigateTo(ev.path)
        }
    }

    /** Builds the adapter for the current grid/list mode over [fileItems]. */
    fun rebuildAdapters() {
        // Returns when there is no view; setViewMode still records the mode, and the next
        // onCreateView builds the matching adapter.
        val b = binding ?: return
        gridMode = viewState.displayType == ViewMode.GRID
        val mode = if (gridMode) DolphinFolderAdapter.MODE_GRID else DolphinFolderAdapter.MODE_LIST
        // The accent color comes from the key_color preference, with a fixed default when it was
        // never set.
        val color = PrefsUtil.getInt(activity, "key_color", -15043642)
        val a = DolphinFolderAdapter(mode, fileItems, color)
        a.setReadableFile(readableFile)
        // While at least one row is selected a tap toggles that row instead of opening it, so the
        // selection can be extended by tapping.
        a.setOnItemClickListener { _, _, position -> if (a.getSelectedCount() > 0) a.toggleSelected(position) else onItemClicked(position) }
        a.setSelectionListener { count -> onSelectionChanged(count) }
        // A long press starts drag selection at that position; returning true keeps the tap
        // handler from also firing.
        a.setOnItemLongClickListener { quickAdapter, view, position ->
            handleItemLongClick(this, b.recyclerView, quickAdapter, view, position)
            true
        }
        adapter = a
        b.recyclerView.layoutManager = if (gridMode) {
            // A grid column count of 0 or less, as in a fresh viewState, falls back to 3 columns.
            GridLayoutManager(activity, if (viewState.gridColumn > 0) viewState.gridColumn else 3)
        } else {
            LinearLayoutManager(activity)
        }
        b.recyclerView.adapter = a
    }

    fun getActiveAdapter(): DolphinFolderAdapter? = adapter

    /**
     * Returns the adapter only in grid mode and null in list mode.
     */
    fun getActiveAdapter2(): DolphinFolderAdapter? = if (gridMode) adapter else null

    private fun onItemClicked(position: Int) {
        val item = adapter?.getItem(position) ?: return
        // The remote check comes first, so with a remote source set the archive and local branches
        // are never reached.
        if (readableFile != null) {
            // A remote folder is entered; a remote file is selected, for the actions it offers.
            if (item.isDirectory == true) enterRemoteFolder(item.name) else adapter?.toggleSelected(position)
            return
        }
        if (isArchiveMode) {
            // An archive's folder is listed from the archive; its file opens through the entry's actions.
            if (item.isDirectory == true) openFolderAt(currentPath!!, item.absPath) else archiveEntryActions(item).onOpen()
            return
        }
        // Items without an absPath are ignored.
        val path = item.absPath ?: return
        // Runs on Main; itemClickFileCheck does its disk checks inside IO contexts. The refs let
        // the symlink step replace the path that later steps read.
        CoroutineScope(Dispatchers.Main).launch {
            val pathRef = Ref.ObjectRef<String>().apply { element = path }
            val itemRef = Ref.ObjectRef<FileItem?>().apply { element = item }
            itemClickFileCheck(pathRef, itemRef)
        }
    }

    /**
     * Exposes needRefresh to itemClickFileCheck, which only tries libsu while it is set.
     */
    fun isPendingRefresh(): Boolean = needRefresh

    /** A path libsu can reach is entered as a folder. */
    private suspend fun checkWithSu(currentPath2: Ref.ObjectRef<String>) {
        // Navigation changes views, so it is switched back to Main even though the caller runs on
        // IO.
        withContext(Dispatchers.Main) { navigateTo(currentPath2.element) }
    }

    /**
     * Folders are entered, files opened; a path that cannot be read asks for storage access first.
     */
    private suspend fun checkFileAccess(
        toFile: Ref.ObjectRef<File>,
        fileItem: Ref.ObjectRef<FileItem?>,
        currentPath2: Ref.ObjectRef<String>,
        isExits: Ref.BooleanRef
    ) {
        // toFile is left unset when the path did not exist, so file is null here and the item
        // counts as missing.
        val file: File? = toFile.element
        isExits.element = file != null && file.exists()
        val readable = isExits.element && file!!.canRead()
        // The exists and canRead checks above run on IO; the order below is missing file, then
        // unreadable path, then folder, then file.
        withContext(Dispatchers.Main) {
            if (!isExits.element) {
                showToastRes(R.string.file_may_not_exist)
            } else if (!readable) {
                // A path that exists but cannot be read asks for storage access instead of
                // opening, so no empty listing is shown.
                requestPermissionFor(currentPath2.element)
            } else if (file!!.isDirectory) {
                navigateTo(currentPath2.element)
            } else {
                openFile(file)
            }
        }
    }

    /** Opens a file through the "open with" chooser. */
    fun openFile(file: File) = openFileWith(file, null, FileUtil2.getMimeType(file.absolutePath, true))

    /** Opens a file through the "open with" chooser as the given type (the extension is not used). */
    fun openFileWith(file: File, extension: String?, type: String?) {
        // Always goes through IntentChooser, which receives the absolute path and the mime type.
        val intent = Intent(activity, IntentChooser::class.java)
        intent.action = IntentChooser.ACTION_OPEN_CHOOSER
        intent.putExtra(IntentChooser.EXTRA_PATH, file.absolutePath)
        intent.putExtra(IntentChooser.EXTRA_TYPE, type)
        // startActivitySafely is used so a missing handler for the intent does not end the
        // fragment.
        startActivitySafely(intent)
    }

    fun showMessage(resId: Int) {
        showToastRes(resId)
    }

    fun showMessageText(text: String) {
        showToast(text)
    }

    fun submitRequest(request: Request) {
        executeRequest(request)
    }

    /**
     * refreshContent and refresh both just reload the current folder; RefreshListener calls the
     * first.
     */
    fun refreshContent() {
        reload()
    }

    fun refresh() {
        reload()
    }

    fun finishActionMode() {
        // finish() leads to onDestroyActionMode, which also nulls the field and clears the
        // selection; clearing here as well covers the case where no bar was ever started.
        actionMode?.finish()
        actionMode = null
        adapter?.clearSelected()
    }

    fun configure(showMenuEncrypt: Boolean, showMenuDecrypt: Boolean) {
        setMenuOptions(showMenuEncrypt, showMenuDecrypt)
    }

    fun setViewMode(mode: ViewMode) {
        // The display type is stored before rebuildAdapters, which rereads it; setting gridMode
        // here keeps it right when there is no view and the rebuild returns early.
        setGridArguments(mode)
        setDisplayType(mode)
        gridMode = mode == ViewMode.GRID
        rebuildAdapters()
    }

    /** Width of a grid cell in dp, as the icon-size preview sets it; it picks the column count. */
    fun setItemWidth(widthDp: Int) {
        // The column count is the screen width in dp divided by the cell width, at least 1: 411 dp
        // with 100 dp cells gives 4 columns, 500 dp cells give 0 and so 1. A width of 0 or less is
        // ignored, which also avoids a division by zero.
        val act = activity ?: return
        if (widthDp <= 0) return
        val screenDp = act.resources.configuration.screenWidthDp
        viewState.gridColumn = Math.max(1, screenDp / widthDp)
        rebuildAdapters()
    }

    override fun consumeBackPress(): Boolean {
        // Back first ends an active selection and does nothing else.
        if ((adapter?.getSelectedCount() ?: 0) > 0) {
            finishActionMode()
            return true
        }
        // Each remote folder entered pushed its parent; Back pops one. Example: from /share/docs
        // with trail [/storage/emulated/0, /share/], Back lists /share/ remotely and the next Back
        // pops the local folder.
        if (readableFile != null && remoteTrail.isNotEmpty()) {
            val back = remoteTrail.removeAt(remoteTrail.size - 1)
            // When the trail empties, the popped entry is the local folder openRemote recorded, so
            // it is opened with navigateTo rather than as a remote folder.
            if (remoteTrail.isEmpty()) navigateTo(back) else openRemoteFolder(back)
            return true
        }
        if (isArchiveMode && !TextUtils.isEmpty(innerPath)) {
            // Goes one level up inside the archive: "a/b/" trims to "a/b" and becomes "a", and "a"
            // becomes "", the archive's top level.
            openFolderAt(currentPath!!, innerPath!!.trimEnd('/').substringBeforeLast('/', ""))
            return true
        }
        // Handed-in tabs and tabs created with upAble false leave Back to the caller.
        if (isSpecialPath || !allowUp) {
            return false
        }
        // At the top folder Back is not consumed, so the activity handles it.
        return !fragmentRootLevel() && goUp()
    }

    private fun goUp(): Boolean {
        // A null path or a folder without a parent returns false; /sdcard/Download goes to
        // /sdcard.
        val parent = File(currentPath ?: return false).parent ?: return false
        navigateTo(parent)
        return true
    }

    // --- FolderFragment ---

    override fun loadData() {
        // Loads nothing for handed-in tabs or while no path is set.
        if (!isSpecialPath && !TextUtils.isEmpty(currentPath)) {
            reload()
        }
    }

    override fun navigate(path: String?, flag: Boolean) {
        if (path == null) return
        // With flag false, the same path and something already shown (listed items or a remote
        // source), only a reload happens, with no history entry; otherwise openFolder runs.
        if (!flag && path == currentPath && (fileItems.isNotEmpty() || readableFile != null)) {
            reload()
            return
        }
        openFolder(path)
    }

    override fun fragmentRootLevel(): Boolean {
        // With no path the tab counts as at its top; "/" and any path without a parent are top
        // folders too.
        val path = currentPath ?: return true
        return path == "/" || File(path).parent == null
    }

    override fun openFolder(path: String) {
        // The remote source and inner path are cleared first, so the reload below takes the local
        // branch.
        setReadableFile(null)
        innerPath = null
        setTitlePath(path)
        reload()
        // The history row, the path with its folder name, is written on the IO dispatcher after
        // the listing has started.
        CoroutineScope(Dispatchers.IO).launch { with(InsertHistoryCoroutine(path, File(path).name)) { invoke() } }
    }

    override fun openFolderAt(path: String, innerPath: String?) {
        // The inner path is stored before reload, which needs it to pick the archive branch.
        setTitlePath(path)
        this.innerPath = innerPath
        // The search tab lists what a name search under path for innerPath (the query) finds.
        if (folderId == "search") executeRequest(RequestFlag.newSearchRequest(path, innerPath)) else reload()
    }

    override fun showFileList(list: List<FileItem>?) {
        // A null list clears the view; either way the spinner stops, since this is where every
        // listing ends.
        fileItems.clear()
        if (list != null) {
            fileItems.addAll(list)
        }
        adapter?.notifyDataSetChanged()
        setLoading(false)
    }

    override fun getRootUri(): Uri? {
        // A file Uri of the current folder, or null while no path is set.
        val path = currentPath ?: return null
        return Uri.fromFile(File(path))
    }

    override fun openWithPassword(path: String, innerPath: String?, charset: String?, password: String?) {
        // The password and charset are kept on the fragment, so later reloads through
        // reloadWithCharset reopen the archive with them.
        setPassword(password)
        innerCharset = charset
        openArchive(path, innerPath, charset, password)
    }

    override fun reloadWithCharset(path: String, innerPath: String?, charset: String?) {
        innerCharset = charset
        // Reuses the password stored by openWithPassword.
        openArchive(path, innerPath, charset, password)
    }

    /** Lists the current folder off the main thread, sorts it and shows it. */
    override fun reload() {
        // A remote source wins over everything else; without a current path it is listed at "/".
        readableFile?.let { listRemote(it, currentPath ?: "/"); return }
        val path = currentPath
        // Handed-in tabs and an empty path only stop the spinner.
        if (isSpecialPath || TextUtils.isEmpty(path)) {
            setLoading(false)
            return
        }
        // The archive branch runs when archive mode is on or when the path names a file, and only
        // with an inner path.
        if (innerPath != null && (isArchiveMode || File(path!!).isFile)) {
            reloadWithCharset(path!!, innerPath, innerCharset)
            return
        }
        // Without an activity nothing is loaded and the spinner is not started.
        val loader = FolderLoader(activity ?: return, this)
        setLoading(true)
        // The hidden-files setting is read here, so the listing uses the value in force when
        // reload was called.
        val showHidden = viewState.showHidden
        CoroutineScope(Dispatchers.IO).launch {
            // Root listing, then the shell, then plain file access (FolderLoader).
            val items = loader.apply(path!!).fileItems!!.filter { showHidden || !it.isHidden() }.toMutableList()
            SortHelper.sortFileList(viewState, items)
            withContext(Dispatchers.Main) {
                // needRefresh is cleared even when the result is dropped below.
                needRefresh = false
                // A result is dropped when the user moved on while it loaded: a reload of /a
                // finishing after /b was entered does not replace /b's list.
                if (path == currentPath) {
                    showFileList(items)
                }
            }
        }
    }

    override fun setReadableFile(readableFile: RemoteFile?) {
        // Keeps the adapter's copy of the remote source in step with the base class.
        super.setReadableFile(readableFile)
        adapter?.setReadableFile(readableFile)
    }

    /** Shows the remote source in this tab at its own folder; Back from there returns here. */
    private fun openRemote(file: RemoteFile?) {
        // A null source is ignored; otherwise any selection is ended before the tab switches
        // sources.
        if (file == null) return
        finishActionMode()
        remoteTrail.clear()
        // The trail restarts with the local folder (or the default storage path), so the last Back
        // leaves the remote source.
        remoteTrail.add(currentPath ?: defaultStoragePath)
        setReadableFile(file)
        (activity as? Whale)?.showFilesPage()
        // The remote source opens at its own path, or at "/" when it has none.
        openRemoteFolder(file.path ?: "/")
    }

    private fun enterRemoteFolder(name: String) {
        // Pushes the current remote folder so Back can return to it, then opens the child joined
        // with FileUtil.joinPath and ending in "/".
        val path = currentPath ?: return
        remoteTrail.add(path)
        openRemoteFolder(FileUtil.joinPath(path, name) + "/")
    }

    private fun openRemoteFolder(path: String) {
        // reload takes the remote branch while readableFile is set and lists currentPath.
        setTitlePath(path)
        reload()
    }

    /**
     * Lists a folder of the remote source, which then stands in it (its path is where uploads go
     * and what the requests' files are taken from); FTP lists its own path.
     */
    private fun listRemote(remote: RemoteFile, path: String) {
        // The spinner starts on Main; listing, filtering and sorting run on the IO dispatcher.
        setLoading(true)
        val showHidden = viewState.showHidden
        CoroutineScope(Dispatchers.IO).launch {
            val items = ArrayList<FileItem>()
            var error: Exception? = null
            try {
                // The source's path is set before listing because the requests and uploads read
                // it; FTP is passed null and lists that path itself.
                remote.path = path
                remote.list(if (remote is FtpFileProvider) null else path)?.filterTo(items) { showHidden || it.isHidden != true }
            } catch (e: Exception) {
                // A failure is kept, so the list gathered so far, possibly empty, is still shown
                // and the error follows as a toast.
                error = e
            }
            SortHelper.sortFileList(viewState, items)
            withContext(Dispatchers.Main) {
                // A result is dropped when the folder or the source changed while it loaded.
                if (path == currentPath && remote == readableFile) {
                    showFileList(items)
                    error?.let { showToast(it.toString()) }
                }
            }
        }
    }

    /** Folders first (if so set), then by the chosen key; descending flips the key order. */
    override fun getComparator(): Comparator<FileItem> {
        // Folders first only applies when exactly one of the two is a folder; example: folder "b"
        // before file "a" whatever the key.
        val setting = viewState
        return Comparator { a, b ->
            val aDir = a.isDirectory == true
            val bDir = b.isDirectory == true
            if (setting.folderFirst && aDir != bDir) {
                return@Comparator if (aDir) -1 else 1
            }
            // The sort type is matched by its enum name; any type but SIZE and LASTMODIFYTIME
            // sorts by name.
            val byKey = when (setting.sortType.name) {
                "SIZE" -> compareValues(a.length, b.length)
                "LASTMODIFYTIME" -> compareValues(a.lastModified, b.lastModified)
                else -> {
                    val an = a.name ?: ""
                    // A null name sorts as an empty string, so before any named item in ascending
                    // order.
                    val bn = b.name ?: ""
                    // With ignoreCase, "a" comes before "B"; without it "B" comes first, since
                    // uppercase letters order before lowercase.
                    if (setting.ignoreCase) an.lowercase(Locale.ROOT).compareTo(bn.lowercase(Locale.ROOT)) else an.compareTo(bn)
                }
            }
            // Descending negates the key result only; the folders-first step above is not flipped.
            if (setting.isAscend) byKey else -byKey
        }
    }

    override fun setLoading(loading: Boolean) {
        // Keeps the flag and the pull-to-refresh spinner in step.
        isLoading = loading
        binding?.root?.isRefreshing = loading
    }

    override fun onRequestSuccess(request: Request?, resultData: Bundle?) {
        // CODE_103 results open the property dialog with the result bundle and do not reload.
        if (request?.requestType == RequestFlag.CODE_103) {
            showPropertyDialog(resultData)
            return
        }
        // Any success other than CODE_161 reloads the folder.
        if (request?.requestType != RequestFlag.CODE_161) {
            reload()
            return
        }
        // FileSearchHandler keeps the matches as FileItem rows of the session "search".
        CoroutineScope(Dispatchers.IO).launch {
            // The query and sort run on the IO dispatcher; only the display goes back to Main.
            val items = GreenDaoManager.daoSession.fileItemDao.queryBuilder().where(FileItemDao.Properties.SessionUuid.eq("search")).list()
            SortHelper.sortFileList(viewState, items)
            withContext(Dispatchers.Main) { showFileList(items) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.options_vfolderfragment, menu)
        // A submitted name search opens the results page for this folder.
        (menu.findItem(R.id.action_search)?.actionView as? SearchView)?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // The search page receives the query and the current folder as the place to
                // search.
                startActivitySafely(Intent(activity, FileSearchActivity::class.java).putExtra("query", query).putExtra(FileSearchActivity.SEARCH_PATH_EXTRA, currentPath))
                return true
            }

            // Returning false leaves text changes to the SearchView's default handling.
            override fun onQueryTextChange(newText: String?) = false
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // In a remote folder "new" uploads a file chosen on the device.
            R.id.action_new -> if (readableFile != null) FileChooserDialogFragment.newInstance(PrefsUtil.getString(activity, "ContentChooserPath_Upload_path", null)).let { d -> d.callback = UploadPickListener(this); d.show(childFragmentManager, "uploadFileChooser") }
            else if (!isSpecialPath) AddFileOrDirFragment.newInstance(currentPath, false).let { d -> d.setFolderRefreshListener(this); d.show(childFragmentManager, AddFileOrDirFragment.TAG) }
            // The sort dialog starts from the current view settings and may offer the view switch
            // only when allowSwitch is set.
            R.id.action_sort -> FileType.newInstanceFromDisplay(viewState, allowSwitch).apply { setSortListener(SortChangeListener(this@DolphinFolderFragment)) }.show(childFragmentManager, FileType.TAG)
            R.id.action_switch -> setViewMode(if (gridMode) ViewMode.LIST else ViewMode.GRID)
            R.id.action_favorite -> FavoriteDialogFragment.newInstance().let { it.listener = FavoriteOpenListener(this, it); it.show(childFragmentManager, "favorite") }
            // History entries without an inner path are plain folders; those with one reopen the
            // archive or search.
            R.id.action_history -> ViewHistoryDialogFragment.newInstance().let { d -> d.setOnSelectedListener { path, inner -> d.dismiss(); if (TextUtils.isEmpty(inner)) navigateTo(path) else openFolderAt(path, inner) }; d.show(childFragmentManager, "history") }
            else -> return super.onOptionsItemSelected(item)
        }
        // Every handled item returns true; unknown ids went to the base class above.
        return true
    }

    /**
     * The custom view of the contextual bar; onSelectionChanged writes the selected count into it,
     * and it is dropped when the bar closes.
     */
    private var modeBinding: ActionModeBinding? = null

    /** The first selected row starts the contextual action mode, the last one unselected ends it. */
    private fun onSelectionChanged(count: Int) {
        // startSupportActionMode gives null when the host is not an AppCompatActivity; actionMode
        // then stays null and the next selection change tries again.
        if (count > 0 && actionMode == null) {
            actionMode = (activity as? AppCompatActivity)?.startSupportActionMode(actionModeCallback)
        } else if (count == 0 && actionMode != null) {
            finishActionMode()
        }
        modeBinding?.itemCount?.text = count.toString()
    }

    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.contextual_menu, menu)
            // The custom view shows the selected count.
            modeBinding = ActionModeBinding.inflate(layoutInflater)
            mode.customView = modeBinding?.root
            val remote = readableFile
            // Remote items and archive entries get a reduced menu; for local files the full
            // inflated menu stays.
            if (remote != null || isArchiveMode) {
                // A remote item offers what its listeners serve: save a copy here, delete and,
                // on WebDAV, rename; an archive entry is saved into a folder or shared.
                for (i in 0 until menu.size()) menu.getItem(i).let { m ->
                    m.isVisible = if (remote == null) m.itemId == R.id.item_copy || m.itemId == R.id.item_share
                    else remote is BaseFile && (m.itemId == R.id.item_copy || m.itemId == R.id.item_delete || m.itemId == R.id.item_rename && remote is WebDavFile2)
                }
                return true
            }
            // The first selected row's path decides the extra menu checks; with no path the full
            // menu stays.
            val path = adapter?.let { a -> a.getSelectedIndices().firstOrNull()?.let { a.getItem(it)?.absPath } } ?: return true
            // The directory check runs on the IO dispatcher and then shows or hides items on Main.
            CoroutineScope(Dispatchers.IO).launch { SelectionMenuRefresher(path, this@DolphinFolderFragment, menu).execute() }
            return true
        }

        // Returns false: the menu set up in onCreateActionMode needs no refresh.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = onSelectionAction(item.itemId)

        override fun onDestroyActionMode(mode: ActionMode) {
            // Clears the fields and the selection whether the bar closed by Back, by action or by
            // finishActionMode.
            actionMode = null
            modeBinding = null
            adapter?.clearSelected()
        }
    }

    /**
     * Runs a contextual action on the selected rows. Their paths travel as a FilesList kept in
     * ParcelCache under a new uuid, which the dialogs and requests below are given.
     */
    private fun onSelectionAction(itemId: Int): Boolean {
        // Remote sources and archives act on the first selected row; local files act on every
        // selected path.
        val a = adapter ?: return false
        val remote = readableFile as? BaseFile
        if (remote != null) return onRemoteAction(remote, itemId, a.getItem(a.getSelectedIndices().firstOrNull() ?: return false) ?: return false)
        if (isArchiveMode) {
            // For an archive entry, copy runs the listener's onRename and share its onConfirm;
            // other items return false and leave the bar open.
            val entry = archiveEntryActions(a.getItem(a.getSelectedIndices().firstOrNull() ?: return false) ?: return false)
            when (itemId) {
                R.id.item_copy -> entry.onRename()
                R.id.item_share -> entry.onConfirm()
                else -> return false
            }
            finishActionMode()
            return true
        }
        val paths = ArrayList<String>()
        for (index in a.getSelectedIndices()) {
            // Rows without an absPath are skipped; when none is left the bar stays open.
            a.getItem(index)?.absPath?.let { paths.add(it) }
        }
        if (paths.isEmpty()) return false
        val list = FilesList()
        list.paths = paths
        val uuid = ParcelUuid(UUID.randomUUID())
        // The list is stored before any action, because each dialog or request below receives only
        // the uuid.
        ParcelCache.getInstance().put(uuid.uuid, list)
        when (itemId) {
            R.id.item_delete -> deleteItem(uuid)
            // Rename applies to the first selected path only and reloads once the dialog is done.
            R.id.item_rename -> FileUtil.showRenameDialog(File(paths[0]), requireActivity()) { reload() }
            // The detail request's result comes back through onRequestSuccess.
            R.id.item_property -> executeRequest(FileRequests.newDetailRequestForList(uuid))
            R.id.item_copy, R.id.item_cut -> {
                val cut = itemId == R.id.item_cut
                val whale = activity as? Whale
                // Cut pastes through PasteDialogCallback; copy needs the Whale host activity and
                // returns false without it, before any request is sent.
                val callback = if (cut) PasteDialogCallback(this) else if (whale != null) WhaleFolderChooserCallback(whale, uuid) else return false
                // The paths are kept for the paste, which the chosen folder then receives.
                executeRequest(FileRequests.newCopyRequest(uuid))
                // The chooser starts in the current folder and is titled Move to or Copy.
                val chooser = FolderChooserDialogFragment.newInstance(getString(if (cut) R.string.move_to else R.string.copy), currentPath)
                chooser.callback = callback
                chooser.show(childFragmentManager, "pasteFolderChooser")
            }
            R.id.item_aes_encrypt, R.id.item_aes_decrypt -> {
                val encrypt = itemId == R.id.item_aes_encrypt
                val dialog = InputTextDialogFragment.newInstance(getString(if (encrypt) R.string.aes_encrypt else R.string.aes_decrypt), null, true)
                dialog.setConfirmListener { password ->
                    executeRequest(if (encrypt) RequestFlag.newPasswordRequestForUuids(uuid, password) else RequestFlag.newUnlockRequestForUuids(uuid, password))
                    true
                }
                dialog.show(childFragmentManager, "aesPasswordDialog")
            }
            R.id.item_open_as -> showOpenAsDialog(File(paths[0]))
            // Shares every selected path, unlike the actions that use only the first.
            R.id.item_share -> shareFiles(paths.map { File(it) }.toTypedArray())
            // The shortcut is made only if the path still exists, checked on IO by
            // CabItemExistsCheck.
            R.id.item_create_shortcut -> CoroutineScope(Dispatchers.IO).launch { CabItemExistsCheck(paths[0], this@DolphinFolderFragment).execute() }
            R.id.item_add_favorite -> CoroutineScope(Dispatchers.IO).launch { with(InsertFavoriteCoroutine(paths[0], File(paths[0]).name)) { invoke() } }
            // Extraction reloads the folder when the dialog reports it finished.
            R.id.item_zip_extract -> ZipExtractDialogFragment.newInstance(paths[0]).let { d -> d.setOnZipExtractedListener(object : ZipExtractDialogFragment.OnZipExtractedListener { override fun onZipExtracted() = reload() }); d.show(childFragmentManager, "zipExtract") }
            else -> return false
        }
        // Every handled action closes the bar and clears the selection.
        finishActionMode()
        return true
    }

    /** The actions of an entry of the archive listed here: open, save into a folder, share. */
    private fun archiveEntryActions(item: FileItem) =
        FileOpenActionListener(this, item.absPath ?: "", currentPath ?: "", Ref.ObjectRef<FileItem>().apply { element = item })

    /** The remote item's action, through the listener of its kind. */
    private fun onRemoteAction(remote: BaseFile, itemId: Int, item: FileItem): Boolean {
        // An item without a name does nothing.
        val name = item.name ?: return false
        // WebDAV items go to ItemActionListener with the item's inner path as both remote path and
        // current path; every other source goes to DeleteFileListener.
        val listener: FileActionListener = if (remote is WebDavFile2) {
            ItemActionListener(this, name, remote, item.innerPath, item.length ?: 0L, item.innerPath)
        } else {
            DeleteFileListener(this, name, remote, item.absPath, item.length)
        }
        // Rename is served by onCopy2, the rename dialog; copy saves the item into a local folder.
        when (itemId) {
            R.id.item_copy -> listener.onCopy()
            R.id.item_rename -> listener.onCopy2()
            R.id.item_delete -> listener.onDelete()
            else -> return false
        }
        finishActionMode()
        return true
    }

    override fun onRequestError(request: Request?, resultData: Bundle?, statusCode: Int) {
        // A failed request is only logged; the listing is not reloaded.
        Log.w(TAG_FRAG, "request failed: $statusCode")
    }

    // --- FileCallback2 ---

    /** The create dialog names the folder it is about to make; the listing follows in onComplete. */
    override fun onPathChanged(path: String?) {
    }

    override fun onPathAdded(path: String?) {
        // Both the create dialog's added path and its completion reload the folder.
        reload()
    }

    override fun onComplete() {
        reload()
    }

    /**
     * Always null, so MenuItemVisibilitySetter's call stops at the null check.
     */
    private fun getMenuItem(): MenuItem? = null

    fun setMenuItemVisible(menu: Menu, itemId: Int, visible: Boolean) {
        // An id the menu lacks is ignored.
        menu.findItem(itemId)?.isVisible = visible
    }

    private fun forwardPrepareMenu(menu: Menu, itemId: Int, visible: Boolean) {
        setMenuItemVisible(menu, itemId, visible)
    }

    // --- nested types, formerly DolphinFolderFragment.kt ---

    private suspend fun itemClickFileCheck(
        currentPath: Ref.ObjectRef<String>,
        fileItem: Ref.ObjectRef<FileItem?>,
    ) {
        // A symlink's path is replaced by its canonical path before any check, so folders reached
        // through a link open at their real location; a failure prints and keeps the original
        // path.
        try {
            // resolve a symbolic link to its canonical path
            val file = File(currentPath.element)
            if (FileUtil2.isSymlink(file)) {
                val absolutePath = FileUtil2.getCanonicalPathOf(file)
                currentPath.element = absolutePath
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        // Only while a refresh is pending is a folder checked through libsu; if LibsuHelper
        // reports the path, checkWithSu navigates and the file checks below are skipped.
        if (isPendingRefresh()) {
            // directories that libsu can reach are handled through it
            if (fileItem.element?.isDirectory == true
                && currentPath.element?.let { LibsuHelper.pathExists(it) } == true
            ) {
                withContext(Dispatchers.IO) {
                    checkWithSu(currentPath2 = currentPath)
                }
                return
            }
        }

        // toFile stays unset when fileExists reports false, which checkFileAccess reads as
        // missing.
        val toFile = Ref.ObjectRef<File>()
        val isExits = Ref.BooleanRef()
        if (FileUtil2.fileExists(currentPath.element)) {
            try {
                toFile.element = File(currentPath.element)
                Log.i("FVFrag", "exits path: ${currentPath.element}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // checkFileAccess runs its exists and canRead calls on IO and switches to Main for the
        // outcome.
        withContext(Dispatchers.IO) {
            checkFileAccess(toFile, fileItem, currentPath2 = currentPath, isExits = isExits)
        }
    }

    // Actions on a WebDAV item: delete, save a copy, rename
    private class ItemActionListener(
        private val fragment: DolphinFolderFragment,
        private val name: String,
        private val file: WebDavFile2,
        private val path: String,
        private val longSize: Long,
        private val currentPath2: String
    ) : FileActionListener {
        /**
         * No open action for WebDAV items.
         */
        override fun onOpen() {
        }

        override fun onCopy2() {
            val oldName = name
            // The dialog shows the new location: the parent of currentPath2 joined with the item's
            // name.
            val fullPath = FileUtil.joinPath(FileUtil.getParentPath(currentPath2), name)
            val builder = MaterialDialog.Builder(fragment.requireActivity())
            builder.title(R.string.menu_rename)
            builder.content(fullPath)
            // InputType.TYPE_CLASS_TEXT
            builder.inputType(1)
            builder.positiveText(R.string.confirm)
            // autoDismiss is off, so invalid input keeps the dialog open; positive checks in turn
            // for empty, invalid characters and an unchanged name.
            val dialog = builder.negativeText(R.string.cancel).alwaysCallInputCallback()
                .onNegative { d: MaterialDialog, _: DialogAction? -> d.dismiss() }
                .onPositive { d: MaterialDialog, _: DialogAction? ->
                    val input: String? = d.inputEditText?.text?.toString()
                    fragment.activity
                    if (TextUtils.isEmpty(input)) {
                        fragment.showMessage(R.string.please_input_file_name)
                        return@onPositive
                    }
                    if (!FileUtil.isValidFileName(input)) {
                        fragment.showMessageText(fragment.getString(R.string.file_name_could_not_contains) + " \\/?*<>|\":")
                        return@onPositive
                    }
                    if (oldName == input) {
                        fragment.showMessage(R.string.file_name_exist)
                        return@onPositive
                    }
                    // The new name is joined to the parent path as typed; the rename encodes it.
                    fragment.submitRequest(
                        FileRequests.newWebDavRenameRequest(
                            file,
                            path,
                            FileUtil.joinPath(FileUtil.getParentPath(currentPath2), input)
                        )
                    )
                    // The dialog closes only after the rename request is sent.
                    d.dismiss()
                }
                .autoDismiss(false)
                .input(fragment.getString(R.string.menu_rename), oldName, false) { d: MaterialDialog, sequence: CharSequence? ->
                    if (TextUtils.isEmpty(sequence)) {
                        return@input
                    }
                    val text = sequence.toString()
                    if (oldName == text) {
                        d.getActionButton(DialogAction.POSITIVE).isEnabled = false
                        return@input
                    }
                    d.getActionButton(DialogAction.POSITIVE).isEnabled = true
                }
                .build()
            // select the name without its extension once shown
            dialog.setOnShowListener(DialogInterface.OnShowListener {
                // "report.pdf" selects "report", "README" selects all of it, and ".bashrc" puts
                // the cursor at the start, since its last dot is at index 0.
                val editText = dialog.inputEditText
                if (!TextUtils.isEmpty(oldName) && editText != null) {
                    if (oldName.contains(".")) {
                        editText.setSelection(0, oldName.lastIndexOf("."))
                    } else {
                        editText.setSelection(0, oldName.length)
                    }
                }
            })
            StringUtils2.setSoftInputMode(dialog, 5, true)
            // Shown only after the show listener is set, so the selection applies on first
            // display.
            dialog.show()
        }

        override fun onDelete() {
            fragment.activity?.let { ctx ->
                val fileSize: String = FileUtil.formatFileSize(longSize)
                val positiveAction = MaterialDialog.Builder(ctx)
                positiveAction.title(fragment.currentPath2 ?: "")
                positiveAction.iconRes(R.drawable.ic_delete_forever_red)
                positiveAction.content(fragment.currentPath2 + " \n\n" + name + "\n\n?\n\n" + fileSize)
                positiveAction.positiveText(R.string.ok)
                positiveAction.negativeText(R.string.cancel)
                    .onPositive { dialog: MaterialDialog, which: DialogAction?
                            ->
                        executeRequest(
                            fragment,
                            FileRequests.newWebDavDetailRequest(
                                file,
                                path
                            )
                        )
                    }
                    .show()
            }
        }

        /**
         * Opens a folder chooser at the default save folder; the item is saved there under its own
         * name with the known size.
         */
        override fun onCopy() {
            val builder = FolderChooserDialogFragment.newInstance(
                fragment.getString(R.string.save), FileUtil.getDefaultSaveDir()
            )
            builder.callback = object : FolderChooserDialogFragment.FolderChooserCallback {
                override fun onFolderChosen(dialog: FolderChooserDialogFragment, folder: String) {
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val dstFile = File(folder, name)
                            dstFile.exists()
                            // Sent from a Main coroutine; any exception is only printed.
                            executeRequest(
                                fragment,
                                FileRequests.newWebDavCopyRequest(
                                    file,
                                    path,
                                    dstFile.absolutePath,
                                    longSize
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCancelled(dialog: FolderChooserDialogFragment) {
                    // cancelled
                }

                override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri?) {
                    // file selected
                }
            }
            builder.show(fragment.childFragmentManager, "copyFileFromWebDAV")
        }

        override fun onMove() {
        }
    }

    /**
     * Downloads an SMB, FTP or SFTP file into the chosen folder under its own name; a null size
     * is sent as 0.
     */
    class CopyFolderPicker(
        private val name: String,
        private val fragment: DolphinFolderFragment,
        private val file: BaseFile,
        private val path: String,
        private val longSize: Long?
    ) : FolderChooserDialogFragment.FolderChooserCallback {
        /**
         * The request is chosen by the source's type, and the local target is the chosen folder
         * plus the name.
         */
        override fun onFolderChosen(dialog: FolderChooserDialogFragment, folder: String) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val dstFile = File(folder, name)
                    dstFile.exists()
                    val size = if (longSize != null) longSize!! else 0L
                    executeRequest(
                        fragment,
                        when (file) {
                            is FtpFileProvider -> RequestFlag.newFtpDownloadRequest(file, path, dstFile.absolutePath, size)
                            is SftpFile -> RequestFlag.newSftpDownloadRequest(file, path, dstFile.absolutePath, size)
                            else -> FileRequests.newSmbDownloadRequest(file as SmbFileHandler, path, dstFile.absolutePath, size)
                        }
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onCancelled(dialog: FolderChooserDialogFragment) {
            // cancelled
        }

        override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri?) {
            // not used
        }
    }

    // --- formerly DolphinFolderFragment.2.kt ---

    class FavoriteOpenListener(
        private val folderFragment: DolphinFolderFragment,
        private val dialogFragment: FavoriteDialogFragment?
    ) : FavoriteDialogFragment.FavoritePickListener {
        override fun onPick(path: String, innerPath: String?, favorite: FavoriteItem?) {
            val context = folderFragment.activity
            // Only the favorite named SHIZUKU_NAME takes this path, and only when the Shizuku app
            // is installed.
            if (context != null && FavoriteItem.SHIZUKU_NAME == favorite?.name) {
                if (AppUtil.isAppInstalled(context, "moe.shizuku.privileged.api")) {
                    // With the bridge on, the path goes to BridgeService and the dialog closes
                    // without local navigation.
                    if (BridgeService.isShizukuOn(context)) {
                        BridgeService.startService(context, path)
                        dialogFragment?.dismiss()
                        return
                    }else{
                        // Shizuku 未授权时请求权限
                        try {
                            // Without the permission it is requested and the dialog stays open;
                            // with it granted, or on an error, the path is opened below like any
                            // favorite.
                            if (Shizuku.checkSelfPermission() != PackageManager.PERMISSION_GRANTED) {
                                Shizuku.requestPermission(1001831)
                                return
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            var file: File? = null
            try {
                file = File(path)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A folder is entered; an existing file and a missing path do nothing, and the dialog
            // closes in all three cases.
            if (file != null && file.exists()) {
                if (file.isDirectory) {
                    folderFragment.navigateTo(path)

                } else if (file.isFile) {
                }
            }
            dialogFragment?.dismiss()
        }
    }

    /**
     * Counts a WebDAV folder tree for the property dialog: running totals refresh the dialog while
     * the listing walks, and the final totals come from the returned list.
     */
    internal object SelectionCountCoroutine {
        fun run(
            file: BaseFile,
            path: String,
            folder: DolphinFolderFragment,
            binding: Ref.ObjectRef<PropertyDialogBinding2?>,
            loadingDrawable: LoadingDrawable
        ) {
            val start = SystemClock.elapsedRealtime()
            val lastUiUpdate = Ref.LongRef()
            lastUiUpdate.element = start
            val fileCount = Ref.IntRef()
            val dirCount = Ref.IntRef()
            val totalSize = Ref.LongRef()
            // Only WebDAV2 sources are counted; any other type fails this cast.
            val webdav = file as WebDavFile2
            // Each listed item is counted through countItemAndRefresh, whose Boolean answer goes
            // back to listRecursive.
            val items = webdav.listRecursive(path, object : Function1<FileItem, Boolean> {
                override fun invoke(item: FileItem): Boolean {
                    return countItemAndRefresh(dirCount, fileCount, totalSize, binding, lastUiUpdate, folder, item)
                }
            })
            // The final totals are recounted from the returned list, not taken from the running
            // counters.
            val dirCount2 = Ref.IntRef()
            val fileCount2 = Ref.IntRef()
            val totalSize2 = Ref.LongRef()
            for (f in items) {
                if (f.isDirectory()) {
                    dirCount2.element++
                } else {
                    totalSize2.element += f.getSize()
                    fileCount2.element++
                }
            }
            // The final update runs on the UI thread and is skipped once the fragment has no
            // activity.
            val context = folder.activity
            if (context != null) {
                context.runOnUiThread {
                    applySelectionResult(
                        fileCount2, context, dirCount2, binding, totalSize2,  loadingDrawable
                    )
                }
            }
        }

        private fun countItemAndRefresh(
            dirCount: Ref.IntRef,
            fileCount: Ref.IntRef,
            totalSize: Ref.LongRef,
            binding: Ref.ObjectRef<PropertyDialogBinding2?>,
            lastUiUpdate: Ref.LongRef,
            folder: DolphinFolderFragment,
            item: FileItem
        ): Boolean {
            // Folders add to the folder count; files add to the file count and the total size.
            if (item.isDirectory()) {
                dirCount.element++
            } else {
                fileCount.element++
                totalSize.element += item.getSize()
            }
            // The calculating view is GONE once applySelectionResult has run, so the final result
            // is already shown.
            val progress = binding.element?.calculating
            val safe = binding.element != null
                    && progress != null && progress.visibility == View.GONE
            // Example: last update at 1000 ms; an item at 1300 ms posts nothing, one at 1450 ms
            // posts and moves the stamp.
            if (!safe) {
                // 每 400 毫秒最多刷新一次界面
                val now = SystemClock.elapsedRealtime()
                if (now - lastUiUpdate.element > 400) {
                    val context = folder.activity
                    if (context != null) {
                        context.runOnUiThread(Runnable {
                            updateSelectionCounts(
                                context,
                                totalSize,
                                binding,
                                fileCount,
                                dirCount
                            )
                        })
                    }
                    // The stamp is taken after posting, so the next window starts from now.
                    lastUiUpdate.element = SystemClock.elapsedRealtime()
                }
            }
            // Returns false only after the final result is shown, and true otherwise.
            return !safe
        }

        private fun updateSelectionCounts(
            context: FragmentActivity,
            totalSize: Ref.LongRef,
            binding: Ref.ObjectRef<PropertyDialogBinding2?>,
            fileCount: Ref.IntRef,
            dirCount: Ref.IntRef
        ) {
            // The running size and counts go into the dialog's size and info fields.
            val sizeText = FileUtil.formatFileSize(totalSize.element)
            binding.element?.fileSize?.setText(sizeText)
            // The "..." first line marks the numbers as still running.
            val infoBuilder = StringBuilder("...\n")
            val fc = fileCount.element
            // One file uses count_file and two or more count_files; a zero count adds no line;
            // folders follow the same rule.
            if (fc > 0) {
                infoBuilder.append(context.getString(if (fc > 1) com.tellevo.file.R.string.count_files else com.tellevo.file.R.string.count_file, fc))
                infoBuilder.append('\n')
            }
            val dc = dirCount.element
            if (dc > 0) {
                infoBuilder.append(context.getString(if (dc > 1) com.tellevo.file.R.string.count_folders else com.tellevo.file.R.string.count_folder, dc))
                infoBuilder.append('\n')
            }
            binding.element?.propertyInfo?.setText(infoBuilder.toString())
        }

        private fun applySelectionResult(
            fileCount: Ref.IntRef,
            context: FragmentActivity,
            dirCount: Ref.IntRef,
            binding: Ref.ObjectRef<PropertyDialogBinding2?>,
            totalSize: Ref.LongRef,
            loadingDrawable: LoadingDrawable
        ) {
            // Same text as the running update but without the "..." line.
            val fileCount2 = fileCount.element
            val infoBuilder = StringBuilder()
            if (fileCount2 > 0) {
                infoBuilder.append(
                    context.getString(
                        if (fileCount2 > 1) com.tellevo.file.R.string.count_files else com.tellevo.file.R.string.count_file, fileCount2
                    )
                )
                infoBuilder.append('\n')
            }
            val dirCount2 = dirCount.element
            if (dirCount2 > 0) {
                infoBuilder.append(
                    context.getString(
                        if (dirCount2 > 1) com.tellevo.file.R.string.count_folders else com.tellevo.file.R.string.count_folder, dirCount2
                    )
                )
                infoBuilder.append('\n')
            }
            val info = binding.element?.propertyInfo
            info?.setText(infoBuilder.toString())
            val sizeStr = FileUtil.formatFileSize(totalSize.element)
            binding.element?.fileSize?.setText(sizeStr)
            // Hiding the icon marks the count finished, which also stops countItemAndRefresh's
            // updates.
            binding.element?.calculating?.visibility = View.GONE
            binding.element?.calculating?.setImageDrawable(null)
            // Stops the drawable's animation once its image is cleared.
            loadingDrawable.stop()
        }
    }

    internal object SelectionMenuCoroutine {
        suspend fun run(path: String?, folder: DolphinFolderFragment, menu: Menu) {
            // The shortcut item shows only for a path that exists; the check runs off Main and the
            // menu change on Main.
            val exits = FileUtil2.fileExists(path)
            withContext(Dispatchers.Main) {
                folder.forwardPrepareMenu(menu, R.id.item_create_shortcut, exits)
            }
        }
    }

    class UploadPickListener(
        private val folderFragment: DolphinFolderFragment
    ) : FileChooserDialogFragment.FileChooserCallback {

        /**
         * The upload request is chosen by the type of the tab's remote source; with no source or
         * another type nothing is sent.
         */
        override fun onFileSelected(path: String) {
            val sourceFile = File(path)
            val remoteFile = folderFragment.readableFile
            when {
                // SMB, WebDAV and SFTP uploads target the source's current path, which listRemote
                // set.
                remoteFile is SmbFileHandler -> folderFragment.executeRequest(
                    FileRequests.newSmbUploadRequest(
                        sourceFile.getAbsolutePath(),
                        sourceFile.length(),
                        remoteFile,
                        remoteFile.getPath()
                    )
                )

                remoteFile is WebDavFile -> folderFragment.executeRequest(
                    FileRequests.newWebDavUploadRequest(
                        sourceFile.getAbsolutePath(),
                        sourceFile.length(),
                        remoteFile,
                        remoteFile.getPath()
                    )
                )

                remoteFile is WebDavFile2 -> folderFragment.executeRequest(
                    FileRequests.newWebDavUploadWithSourceRequest(
                        sourceFile.getAbsolutePath(),
                        sourceFile.length(),
                        remoteFile,
                        remoteFile.getPath()
                    )
                )

                // FTP is given the file's name instead of a remote path.
                remoteFile is FtpFileProvider -> folderFragment.executeRequest(
                    FileRequests.newFtpUploadRequest(
                        sourceFile.getAbsolutePath(),
                        sourceFile.length(),
                        remoteFile,
                        sourceFile.getName()
                    )
                )

                remoteFile is SftpFile -> folderFragment.executeRequest(
                    FileRequests.newSftpUploadRequest(
                        sourceFile.getAbsolutePath(),
                        sourceFile.length(),
                        remoteFile,
                        remoteFile.getPath()
                    )
                )
            }
        }

        override fun onPathChanged(path: String) {
            // Stores the chooser's folder under the same key the new action reads, so the next
            // upload starts there.
            CoroutineScope(Dispatchers.IO).launch {
                PrefsUtil.putString(folderFragment.activity, "ContentChooserPath_Upload_path", path)
            }
        }

        override fun onCancelled() {
        }
    }


    class RefreshListener(
        private val folderFragment: DolphinFolderFragment
    ) : PathDialog.PathCallback {

        /**
         * Any chosen path, folder or not, just reloads the current folder.
         */
        override fun onItemChosen(path: String, isDirectory: Boolean) {
            folderFragment.refreshContent()
        }

    }

    // --- formerly DolphinFolderFragment.3.kt ---

    
    class CabItemExistsCheck(
        private val path: String,
        private val fragment: DolphinFolderFragment
    ) {
        suspend fun execute() {
            // The existence check runs in the caller's IO coroutine; the shortcut is made on Main.
            val exits = FileUtil2.fileExists(path)
            withContext(Dispatchers.Main) { OpenPathInActivity(exits, fragment, path).execute() }
        }
    
        class OpenPathInActivity(
            private val exits: Boolean,
            private val fragment: DolphinFolderFragment,
            private val path: String
        ) {
            fun execute() {
                // No shortcut when the path is gone or the fragment has no activity.
                if (exits) {
                    fragment.activity?.let { activity -> ShortcutHelper.createShortcut(activity, path) }
                }
            }
        }
    }

    class StopRefreshAction(private val fragment: DolphinFolderFragment) {
        /**
         * Stops the spinner only; the list is left as it is.
         */
        fun execute() { fragment.setLoading(false) }
    }
    
    class MenuItemVisibilitySetter(
        private val fragment: DolphinFolderFragment,
        private val visible: Boolean
    ) {
        fun execute() { fragment.getMenuItem()?.setVisible(visible) }
    }
    
    class SelectionMenuRefresher(
        private val path: String,
        private val fragment: DolphinFolderFragment,
        private val menu: Menu
    ) {
        suspend fun execute() {
            // A missing path counts as not a directory.
            val isDir = FileUtil2.isExistingDirectory(path)
            withContext(Dispatchers.Main) { MenuVisibilityUpdater(isDir, fragment, menu).execute() }
        }
    
        class MenuVisibilityUpdater(
            private val isDir: Boolean,
            private val fragment: DolphinFolderFragment,
            private val menu: Menu
        ) {
            fun execute() {
                // Folders keep the menu as inflated; anything else hides add-to-favorites and
                // shows decrypt and extract.
                if (!isDir) {
                    fragment.forwardPrepareMenu(menu, R.id.item_add_favorite, false)
                    fragment.setMenuItemVisible(menu, R.id.item_aes_decrypt, true)
                    fragment.setMenuItemVisible(menu, R.id.item_zip_extract, true)
                }
            }
        }
    }
    
    class PrepareMenuItemVisibility(
        private val item: MenuItem?,
        private val visible: Boolean,
        private val fragment: DolphinFolderFragment
    ) {
        fun execute() {
            // A null item is ignored.
            item?.setVisible(visible)
            // 本地文件（readableFile 为 LocalFile 实例）时
            if (fragment.readableFile is LocalFile) {
                item?.setVisible(visible)
            }
        }
    }
    
    internal class FolderPickerListener : RemoteDialogHelper.PathListener {
        override fun onPathChosen(path: String) {
        }
        
        override fun onDismiss() {
        }
    }

    class PersistPathOnPause(
        private val activity: FragmentActivity,
        private val fragment: DolphinFolderFragment
    ) {
        fun execute() {
            // Keys are derived from the session uuid, so tabs do not overwrite each other: the
            // path under the uuid itself, the inner path under uuid + "_innerPath", the flag under
            // uuid + "_hasInnerPath".
            PrefsUtil.putString(activity, fragment.sessionUuid, fragment.currentPath)
            val innerPath = fragment.innerPath
            if (innerPath != null) {
                PrefsUtil.putString(
                    activity,
                    fragment.sessionUuid + "_innerPath",
                    innerPath
                )
                PrefsUtil.putBoolean(activity, fragment.sessionUuid + "_hasInnerPath", true)
            } else {
                // Without an inner path the string is cleared and the flag set false; the flag,
                // not the string, tells whether one was open.
                PrefsUtil.putString(activity, fragment.sessionUuid + "_innerPath", "")
                PrefsUtil.putBoolean(activity, fragment.sessionUuid + "_hasInnerPath", false)
            }
        }
    }

    class RefreshOnResumeCheck(
        private val preferences: SharedPreferences,
        private val fragment: DolphinFolderFragment
    ) {
        suspend fun execute() {
            // Refresh on resume is on unless the user turned it off.
            val refreshOnResume = preferences.getBoolean("key_refreshOnResume", true)
            if (refreshOnResume) {
                // reload touches views, so it runs on Main.
                withContext(Dispatchers.Main) { RefreshOnResumeAction(fragment).execute() }
            }
        }
    
        class RefreshOnResumeAction(private val fragment: DolphinFolderFragment) {
            fun execute() { fragment.reload() }
        }
    }

    /** Actions offered for one remote item. */
    interface FileActionListener {
        fun onOpen()
        fun onCopy()
        fun onDelete()
        fun onMove()
        /**
         * onCopy2 and onRename have empty defaults, so listeners without them compile unchanged.
         */
        fun onCopy2() {}
        fun onRename() {}
    }

    /** Actions offered for one entry inside an archive. */
    interface FileOpenListener {
        fun onOpen()
        fun onRename()
        fun onFileItem()
        fun onConfirm()
    }

    class ListLoadCallback {
        companion object {
            @JvmStatic
            fun logErrorQuietly(e: Throwable): Any {
                // Logs at warning level and returns Unit as Any for callers that need a value.
                Log.w(TAG_FRAG, "list load failed", e)
                return Unit
            }
        }
    }

    class DeleteCallback {
        companion object {
            /** Deletes the path on the SFTP server. */
            @JvmStatic
            fun checkDeletePath(file: SftpFile, path: String) {
                file.delete(path)
            }
        }
    }

    class WebDavCopyListener {
        companion object {
            /** Deletes the path on the WebDAV server. */
            @JvmStatic
            fun checkWebDavPath(file: WebDavFile, path: String) {
                file.delete(path)
            }
        }
    }

    class JcifsFileActionCallback {
        companion object {
            /** Deletes the path on the SMB share. */
            @JvmStatic
            fun deleteRemoteFile(file: SmbFileHandler, path: String) {
                file.delete(path)
            }
        }
    }

    class SaveToFolderCallback {
        companion object {
            @JvmStatic
            fun logProgress(progress: Float, text: String?) {
                // Progress is only logged at debug level.
                Log.d(TAG_FRAG, "save $progress $text")
            }
        }
    }

    class ExtractLogger {
        companion object {
            @JvmStatic
            fun logProgressAlt(progress: Float, currentFile: String?) {
                Log.d(TAG_FRAG, "extract $progress $currentFile")
            }
        }
    }

    companion object {
        /**
         * Tag of the fragment's log lines.
         */
        const val TAG_FRAG = "FVFrag"
        /**
         * Tab id that receives untargeted open events, remote sources and the path LabelSets.
         */
        const val MAIN = "main"
        const val MAIN2 = "main2"
        const val KEY_FOLDER_ID = FolderFragment.KEY_FOLDER_ID

        /** Tab ids that show a handed-in list (see FolderFragment.checkSafAccess). */
        @JvmField
        val VIRTUAL_IDS = setOf("filter", "Trash", "search", "recent", "list", "media")

        /** Paste mode the move/paste dialog opens with. */
        @JvmField
        var pasteMode = 0

        /** Passed to createItem by the loaders: whether cached sizes are recomputed. */
        @JvmField
        var forceReload = false

        @JvmStatic
        fun newInstance(tabId: String): DolphinFolderFragment {
            // Shows the options menu and turns every other flag on.
            return newInstance(tabId, true)
        }

        @JvmStatic
        fun newInstance(tabId: String, showOptionsMenu: Boolean): DolphinFolderFragment {
            return newInstance(tabId, showOptionsMenu, true, true, true, true, true)
        }

        /**
         * The six flags are, in order, FolderFragment's KEY_SHOW_OPTIONS_MENU, KEY_CHANGE_ABLE,
         * KEY_SHOW_BOTTOM_PROPERTY, KEY_CREATE_ABLE, KEY_UP_ABLE and KEY_REFRESH_ABLE.
         */
        @JvmStatic
        fun newInstance(
            tabId: String,
            showOptionsMenu: Boolean,
            changeAble: Boolean,
            showBottomProperty: Boolean,
            createAble: Boolean,
            upAble: Boolean,
            refreshAble: Boolean
        ): DolphinFolderFragment {
            // KEY_SWITCH_VM is not set, so onCreate's default leaves the view switch allowed.
            val args = Bundle()
            args.putString(KEY_FOLDER_ID, tabId)
            args.putBoolean(KEY_SHOW_OPTIONS_MENU, showOptionsMenu)
            args.putBoolean(KEY_CHANGE_ABLE, changeAble)
            args.putBoolean(KEY_SHOW_BOTTOM_PROPERTY, showBottomProperty)
            args.putBoolean(KEY_CREATE_ABLE, createAble)
            args.putBoolean(KEY_UP_ABLE, upAble)
            args.putBoolean(KEY_REFRESH_ABLE, refreshAble)
            // Arguments are attached before the fragment is added, so onCreate reads them.
            val fragment = DolphinFolderFragment()
            fragment.arguments = args
            return fragment
        }

        /** A fragment opened on a folder (or an archive entry when innerPath is set). */
        @JvmStatic
        fun newInstance(path: String?, innerPath: String?, tabId: String, upAble: Boolean): DolphinFolderFragment {
            val fragment = newInstance(tabId, true, true, true, true, upAble, true)
            // Adds the path and inner path to the same argument bundle; onCreate reads KEY_PATH
            // only when no path is set yet.
            fragment.requireArguments().putString(KEY_PATH, path)
            fragment.requireArguments().putString(KEY_INNER_PATH, innerPath)
            return fragment
        }

        @JvmStatic
        fun newInstanceWithoutFile(tabId: String): DolphinFolderFragment {
            // Every flag off: no menu, no opening, no create, no Back up and no pull-to-refresh.
            return newInstance(tabId, false, false, false, false, false, false)
        }

        /** A fragment showing a fixed list given later through showFileList. */
        @JvmStatic
        fun newListInstance(
            tabId: String,
            showOptionsMenu: Boolean,
            changeAble: Boolean,
            showBottomProperty: Boolean,
            createAble: Boolean,
            upAble: Boolean,
            refreshAble: Boolean
        ): DolphinFolderFragment {
            // Builds the same arguments as newInstance; the list arrives later through
            // showFileList.
            return newInstance(tabId, showOptionsMenu, changeAble, showBottomProperty, createAble, upAble, refreshAble)
        }

        @JvmStatic
        fun executeRequest(fragment: FolderFragment, request: Request) {
            // Lets the nested listeners send requests through the fragment's executeRequest.
            fragment.executeRequest(request)
        }

        /**
         * One list entry for a local file. With countChildren a folder's entry count is read;
         * the mime type, when given, is kept as the item's content type.
         */
        @JvmStatic
        fun createFileItem(file: File, mimeType: String?, useCache: Boolean, countChildren: Boolean, readAccess: Boolean): FileItem {
            val item = FileItem()
            item.setName(file.name)
            item.setAbsPath(file.absolutePath)
            item.setParentPath(file.parent)
            val isDir = file.isDirectory
            item.setIsDirectory(isDir)
            item.setIsHidden(file.isHidden)
            item.setLastModified(file.lastModified())
            // Folders get length 0 rather than File.length's value.
            item.setLength(if (isDir) 0L else file.length())
            // The type the sort by type reads, as the folder loader sets it (-1 for folders).
            item.setFileType(if (isDir) -1 else FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(file.name))?.ordinal ?: 0)
            item.setExits(file.exists())
            // Read and write flags are only filled when readAccess is asked for.
            if (readAccess) {
                item.setCanRead(file.canRead())
                item.setCanWrite(file.canWrite())
            }
            if (mimeType != null) {
                item.setContentType(mimeType)
            }
            if (isDir && countChildren) {
                // A folder whose list() gives null, such as an unreadable one, counts 0 entries.
                item.setCount(file.list()?.size ?: 0)
            }
            return item
        }

        @JvmStatic
        fun createItem(file: File, mimeType: String?, useCache: Boolean, countChildren: Boolean, readAccess: Boolean): FileItem {
            // Delegates with the same arguments.
            return createFileItem(file, mimeType, useCache, countChildren, readAccess)
        }

        /** Folders are entered, anything else is opened. */
        @JvmStatic
        fun handleFileItem(fragment: DolphinFolderFragment, item: FileItem?) {
            // Decides by asking the disk, not the item's isDirectory flag; an item without an
            // absPath is ignored.
            val path = item?.absPath ?: return
            val file = File(path)
            if (file.isDirectory) fragment.navigateTo(path) else fragment.openFile(file)
        }

        @JvmStatic
        fun handleFileItemAction(fragment: DolphinFolderFragment, file: File?, path: String?, item: FileItem?) {
            // Opens the file when given one; the path and item are not read.
            if (file != null) fragment.openFile(file)
        }

        @JvmStatic
        fun navigateToPath2(fragment: DolphinFolderFragment, path: String) {
            fragment.navigateTo(path)
        }

        /**
         * Reports whether the tab is in grid mode.
         */
        @JvmStatic
        fun getSecondaryView(fragment: DolphinFolderFragment): Boolean = fragment.gridMode

        @JvmStatic
        fun updateFileList(fragment: DolphinFolderFragment, path: String?, list: List<*>, scrollToTop: Boolean) {
            @Suppress("UNCHECKED_CAST")
            fragment.showFileList(list as List<FileItem>)
            if (scrollToTop) {
                // Scrolls only when the view exists.
                fragment.binding?.recyclerView?.scrollToPosition(0)
            }
        }

        /** Starts drag selection from the long-pressed item. */
        @JvmStatic
        fun handleItemLongClick(fragment: DolphinFolderFragment, recyclerView: DragSelectRecyclerView, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // Only the position and the RecyclerView are used: drag selection starts at the
            // pressed row.
            recyclerView.setDragSelectActive(true, position)
        }

        @JvmStatic
        fun onDragSelectItemLongClick(fragment: DolphinFolderFragment, recyclerView: DragSelectRecyclerView, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // Same as handleItemLongClick.
            handleItemLongClick(fragment, recyclerView, adapter, view, position)
        }

        @JvmStatic
        fun handleWebDavPath(host: WebDavFile, path: String) {
            // Calls delete on the given path of the WebDAV source.
            host.delete(path)
        }

        @JvmStatic
        fun checkRemoteName(owner: WebDavFile2, path: String) {
            // Calls delete on the given path of the WebDAV2 source.
            owner.delete(path)
        }

        @JvmStatic
        fun handleFileCheck(path: String, provider: OtgFileProvider) {
            // Both OTG helpers call delete on the given path of the provider.
            provider.delete(path)
        }

        @JvmStatic
        fun applyPathSelection(path: String, provider: OtgFileProvider) {
            provider.delete(path)
        }

        @JvmStatic
        fun onDefineWebDav(dialog: MaterialDialog, which: DialogAction?) {
            // Closes the dialog whichever button was pressed.
            dialog.dismiss()
        }

        @JvmStatic
        fun onInputCancelled() {
        }

        @JvmStatic
        fun noOp3() {
        }

        /**
         * Logs at warning level with the trace and returns Unit as Any, so each helper below can
         * stand where a value is expected.
         */
        private fun logged(e: Throwable): Any {
            Log.w(TAG_FRAG, e.toString(), e)
            return Unit
        }

        /**
         * Each of these forwards to logged; the three print variants at the end only print the
         * trace.
         */
        @JvmStatic fun ignoreError(e: Throwable): Any = logged(e)
        @JvmStatic fun ignoreError6(e: Throwable): Any = logged(e)
        @JvmStatic fun ignoreError9(e: Throwable): Any = logged(e)
        @JvmStatic fun ignoreErrorC(e: Throwable): Any = logged(e)
        @JvmStatic fun ignoreErrorUnit(e: Throwable): Any = logged(e)
        @JvmStatic fun ignoreFailure(e: Throwable): Any = logged(e)
        @JvmStatic fun ignoreFailureB(e: Throwable): Any = logged(e)
        @JvmStatic fun handleError(e: Throwable): Any = logged(e)
        @JvmStatic fun handleError2(e: Throwable): Any = logged(e)
        @JvmStatic fun handleError3(e: Throwable): Any = logged(e)
        @JvmStatic fun handleError4(e: Throwable): Any = logged(e)
        @JvmStatic fun handleError8(e: Throwable): Any = logged(e)
        @JvmStatic fun handleError9(e: Throwable): Any = logged(e)
        @JvmStatic fun logFailureB(e: Throwable): Any = logged(e)
        @JvmStatic fun logFailureC(e: Throwable): Any = logged(e)
        @JvmStatic fun logAndIgnore(e: Throwable): Any = logged(e)
        @JvmStatic fun toUnitError(e: Throwable): Any = logged(e)
        @JvmStatic fun toUnitErrorAlt(e: Throwable): Any = logged(e)
        @JvmStatic fun onFailure(e: Throwable): Any = logged(e)
        @JvmStatic fun reportError(e: Throwable): Any = logged(e)
        @JvmStatic fun printError(e: Throwable): Any { e.printStackTrace(); return Unit }
        @JvmStatic fun printErrorStack(e: Throwable): Any { e.printStackTrace(); return Unit }
        @JvmStatic fun printErrorStackTrace(e: Throwable): Any { e.printStackTrace(); return Unit }
    }
}
