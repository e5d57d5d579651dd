/*
 * Shows a grid of storage, Android/data and obb, system-files and cloud cards, and lists whichever
 * source the user opens beneath them. Tapping a card picks a BaseFileViewModel and hands it to
 * openSource, whose folderLiveData observer copies each folder into the shared items list behind
 * the drag-select list. The private callback classes connect chooser, picker, app-select and
 * search dialogs to the source being listed. They create folders or files there, or build
 * FileRequests jobs that go out through sendRequest or handleRequest. A successful request, or any
 * completed picker, calls reload, which refreshes the current source. Back press drops the source
 * and brings the cards back.
 */
package app.garvarex

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.box.BoxCloudViewModel
import app.ui.binding.FileFolderBinding
import cn.talbetor.common.VersionUtils
import cn.talbetor.common.PrefsUtil
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.dragselectrecyclerview.DragSelectRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellevo.base.BackPressHandler
import com.tellevo.base.BaseFragment2
import com.tellevo.file.Whale
import com.tellevo.file.activity.GoFilesActivity
import com.tellevo.file.activity.IntentChooser
import com.tellevo.file.activity.RemoteManagerActivity
import com.tellevo.file.fragment.DolphinFolderAdapter
import com.tellevo.file.fragment.DolphinFolderFragment
import com.tellevo.file.fragment.shizukuCheckCoroutine
import com.afollestad.materialdialogs.DialogAction
import events.OpenPathEvent
import app.event.EventBus
import app.event.GoToUri
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.ParcelUuid
import android.text.TextUtils
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import app.archive.ParcelCache
import app.drive.DriveViewModel
import app.onedrive.OneDriveFileDialogs.OnFolderSelectListener
import app.onedrive.OneDriveViewModel
import app.result.DropboxVM
import app.ui2.CutCopyDialogFragment
import app.ui2.FileCallback2
import app.garvarex.AbsDocFileViewModel.ErrorCallback
import app.garvarex.AppModel.AppInfo
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import cn.talbetor.model.UriList
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.FileRequests
import com.tellevo.file.R
import com.tellevo.file.fragment.AppSelectDialogFragment
import com.tellevo.file.fragment.AppSelectDialogFragment.AppSelectedListener
import com.tellevo.file.fragment.DeepSearchFragment.SearchListener
import com.tellevo.file.fragment.FileChooserDialogFragment.FileChooserCallback
import com.tellevo.file.fragment.FolderChooserDialogFragment
import com.tellevo.file.fragment.FolderChooserDialogFragment.FolderChooserCallback
import java.io.File
import java.util.UUID
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * Picker callback for Dropbox: a new folder name from the picker is created in Dropbox, and
 * finishing the picker relists the folder.
 */
private class DropboxPickerCallback(parentWindow: GarvaRexFragment, dropbox: DropboxVM) : FileCallback2 {
    private val dropbox: DropboxVM
    private val fragment: GarvaRexFragment
    override fun onComplete() {
        fragment.reload()
    }

    override fun onPathChanged(path: String?) {
        val activity: FragmentActivity? = fragment.activity
        // The fragment is detached when activity is null; in that case the folder is not created.
        if (activity != null) {
            dropbox.createFolder(activity, path)
        }
    }

    override fun onPathAdded(path: String?) {}

    init {
        fragment = parentWindow
        this.dropbox = dropbox
    }
}

/**
 * Picker callback for OneDrive: a new folder name from the picker is created inside the OneDrive
 * folder being listed, and finishing the picker relists it.
 */
private class OneDrivePickerCallback(garvaRexFragment: GarvaRexFragment, oneDriveViewModel: OneDriveViewModel) : FileCallback2 {
    private val fragment: GarvaRexFragment
    private val oneDrive: OneDriveViewModel
    override fun onComplete() {
        fragment.reload()
    }

    override fun onPathChanged(path: String?) {
        // A null name is dropped here, because createFolderIn runs only for a real String.
        if (path is String) {
            oneDrive.createFolderIn(oneDrive.folderId, path)
        }
    }

    override fun onPathAdded(path: String?) {}

    init {
        fragment = garvaRexFragment
        oneDrive = oneDriveViewModel
    }
}

/**
 * Chooser callback used while a OneDrive or Dropbox folder is listed: the chosen local path
 * becomes a move or folder-target request built from the source's current location.
 */
private class OneDrivePathCallback(private val fragment: GarvaRexFragment) : FileChooserCallback {
    override fun onFileSelected(path: String?) {
        when {
            // getStorageSource returns viewModel, so the test and the cast that follows read the
            // same field. When neither branch matches, the selection is ignored.
            fragment.getStorageSource() is OneDriveViewModel -> {
                val oneDrive: OneDriveViewModel =
                    fragment.viewModel as OneDriveViewModel
                // In this branch path goes into the request even when it is null. The Dropbox
                // branch below needs a non-null path.
                fragment.sendRequest(FileRequests.newMoveWithTokenRequest(oneDrive.accessToken, path, oneDrive.subtitle))
            }
            fragment.viewModel is DropboxVM -> {
                val dropbox: DropboxVM =
                    fragment.viewModel as DropboxVM
                if (path is String) {
                    fragment.sendRequest(
                        FileRequests.newFolderTargetWithPathRequest(
                            path,
                            dropbox.currentFolderPath,
                            dropbox.displayPath,
                            dropbox.subtitle
                        )
                    )
                }
            }
            else -> {
            }
        }
    }

    override fun onCancelled() {}
    /**
     * This preference key is also written by CloudPathCallback, so both choosers share one
     * remembered upload path.
     */
    override fun onPathChanged(path: String?) {
        PrefsUtil.save(fragment.getActivity(), "ContentChooserPathCloud_Upload_path", path)
    }

}

/**
 * Picker callback for Google Drive: new folders and added files are created under the drive's
 * current folder id, and the list is refreshed after each one.
 */
private class UploadPickerCallback(garvaRexFragment: GarvaRexFragment, gDriveVM: DriveViewModel) : FileCallback2 {
    private val drive: DriveViewModel
    private val fragment: GarvaRexFragment
    override fun onComplete() {
        fragment.reload()
    }

    override fun onPathChanged(path: String?) {
        val id: String? = drive.currentId
        // When the drive has no current folder id, nothing is created and no reload is requested.
        // The path must be non-null, because !! throws otherwise.
        if (id != null) {
            drive.createFolder(path!!, id)
            fragment.reload()
        }
    }

    override fun onPathAdded(path: String?) {
        var mime: String? = FileUtil.getMimeType(path, true)
        // If no MIME type can be found for the file, the upload is sent as the wildcard type.
        if (mime == null) {
            mime = "*/*"
        }
        val id: String? = drive.currentId
        if (id != null) {
            drive.createFile(path!!, mime, id)
            fragment.reload()
        }
    }

    init {
        fragment = garvaRexFragment
        drive = gDriveVM
    }
}

/**
 * Chooser callback used while Google Drive is listed: the chosen local path becomes a folder-copy
 * request into the drive's current folder id. With any other source, or a null path, the selection
 * is ignored.
 */
private class CloudPathCallback(private val fragment: GarvaRexFragment) : FileChooserCallback {
    override fun onFileSelected(path: String?) {
        when (fragment.getStorageSource()) {
            is DriveViewModel -> {
                val gDriveVM: DriveViewModel =
                    fragment.viewModel as DriveViewModel
                if (path is String) {
                    fragment.sendRequest(
                        FileRequests.newFolderCopyFromPathRequest(
                            path,
                            gDriveVM.currentId,
                            gDriveVM.subtitle
                        )
                    )
                }
            }
            else -> {
            }
        }
    }

    override fun onCancelled() {}
    override fun onPathChanged(path: String?) {
        PrefsUtil.save(fragment.getActivity(), "ContentChooserPathCloud_Upload_path", path)
    }

}

/**
 * Listener for the app picker on Android/data. sdcarddir is a shared ref, so the folder path built
 * here is also seen by whoever created the ref.
 */
private class AppSelectCallback(
    private val dialog: AppSelectDialogFragment,
    private val sdcarddir: ObjectRef<String>,
    private val fragment: GarvaRexFragment,
    private val requestCode: Int
) : AppSelectedListener {
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onAppSelected(selectedApp: AppInfo?) {
        // A null selection skips everything but the dismiss below.
        selectedApp?.let {
            // The package name is appended in place, for example "/sdcard/Android/data" plus
            // "com.example" gives "/sdcard/Android/data/com.example". Each selection appends again
            // to the value already held.
            sdcarddir.element = "${sdcarddir.element}/${selectedApp.packageName}"
            // The app's folder opens directly only when it both reports a SAF uri and that uri is
            // non-null. Otherwise the user is told to press the bottom button, and the
            // document-tree grant is requested with the extended path and requestCode.
            if (it.hasSafUri) {
                val safUri: Uri? = selectedApp.safUri
                if (safUri != null) {
                    fragment.openFile(safUri)
                } else {
                    fragment.showShortToast((R.string.just_click_the_bottom_button))
                    DocumentViewModel.requestDocumentTreeFromFragment(fragment, requestCode, sdcarddir.element)
                }
            } else {
                fragment.showShortToast((R.string.just_click_the_bottom_button))
                DocumentViewModel.requestDocumentTreeFromFragment(fragment, requestCode, sdcarddir.element)
            }
        }
        dialog.dismiss()
    }

}

/**
 * Picker callback for a document tree at uri: new folders and documents are created there through
 * DocumentViewModel. A non-empty error message is shown as a dialog.
 */
internal class PickerCallback(
    private val fragment: GarvaRexFragment,
    private val view: View,
    private val uri: Uri
) : FileCallback2 {
    override fun onComplete() {
        fragment.reload()
    }

    override fun onPathChanged(path: String) {
        val context: Context = view.context
        // reload is requested as soon as createDirectory returns, and errors reach the dialog only
        // through this callback.
        DocumentViewModel.createDirectory(context, uri, path, object : ErrorCallback{
            override fun onError(msg: String?) {
                if (!TextUtils.isEmpty(msg)) {
                    fragment.showErrorDialog(msg)
                }
            }
        })
        fragment.reload()
    }

    override fun onPathAdded(path: String) {
        var mime: String? = FileUtil.getMimeType(path, true)
        // A file with no known MIME type is created as a generic binary document.
        if (mime == null) {
            mime = "application/octet-stream"
        }
        val context: Context = view.context
        DocumentViewModel.createDocument(context, uri, mime, path, object : ErrorCallback{
            override fun onError(msg: String?) {
                if (!TextUtils.isEmpty(msg)) {
                    fragment.showErrorDialog(msg)
                }
            }
        })
        fragment.reload()
    }

}

/**
 * Folder chooser callback that copies one FileItem into the chosen local folder. The item travels
 * through ParcelCache under a random UUID, and the request carries only that key.
 */
private class SaveToNewFolderCallback(private val item: FileItem, private val fragment: GarvaRexFragment) : FolderChooserCallback {
    override fun onFolderChosen(dialog: FolderChooserDialogFragment, path: String?) {
        val name = FileUtil.sanitizeFileName(item.fileName)
        // The target is the sanitized item name inside the chosen folder, passed through
        // getUniqueFile.
        val filePath: String =
            FileUtil.getUniqueFile(File(path, name)).absolutePath
        val generate = ParcelUuid(UUID.randomUUID())
        val fromfolder = Folder()
        // If the new Folder has no fileItems list, the safe call adds nothing and an empty folder
        // is cached under the key.
        fromfolder.fileItems?.add(item)
        ParcelCache.getInstance().put(generate.uuid, fromfolder)
        val request: Request = FileRequests.newCopyFromIdRequest(generate, filePath)
        fragment.handleRequest(request)
        // The chosen folder is remembered under the save-path key that the other save callbacks
        // also use.
        PrefsUtil.save(fragment.getActivity(), "ContentChooserPathCloud_save_path", path)
    }

    override fun onCancelled(dialog: FolderChooserDialogFragment) {}
    override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri?) {}

}

/**
 * Same steps as SaveToNewFolderCallback; the only difference is that the cached item goes out as
 * newCopyToIdRequest.
 */
private class SaveToNewFolderUriCallback(private val item: FileItem, private val fragment: GarvaRexFragment) : FolderChooserCallback {
    override fun onFolderChosen(dialog: FolderChooserDialogFragment, path: String?) {
        val name = FileUtil.sanitizeFileName(item.fileName)
        val filePath: String =
            FileUtil.getUniqueFile(File(path, name)).absolutePath
        val generate = ParcelUuid(UUID.randomUUID())
        val fromfolder = Folder()
        fromfolder.fileItems?.add(item)
        ParcelCache.getInstance().put(generate.uuid, fromfolder)
        val request: Request = FileRequests.newCopyToIdRequest(generate, filePath)
        fragment.handleRequest(request)
        PrefsUtil.save(fragment.getActivity(), "ContentChooserPathCloud_save_path", path)
    }

    override fun onCancelled(dialog: FolderChooserDialogFragment) {}
    override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri?) {}

}

/**
 * Folder chooser callback for a OneDrive download. item is a ref, so the item is read at the
 * moment a folder is chosen, not when the callback is built.
 */
private class DownloadFolderCallback(
    private val item: ObjectRef<FileItem>,
    private val oneDrive: OneDriveViewModel,
    private val fragment: GarvaRexFragment,
    private val activity: FragmentActivity
) : OnFolderSelectListener {
    override fun onFolderSelected(path: String?) {
        val name = FileUtil.sanitizeFileName(item.element.fileName)
        val filePath: String =
            FileUtil.getUniqueFile(File(path, name)).absolutePath
        // The request names the OneDrive item by its id, its length, the sanitized name and the
        // target path under the chosen folder.
        val request: Request = FileRequests.newUploadTokenRequest(
            oneDrive.accessToken,
            item.element.uriStr,
            item.element.length,
            name,
            filePath
        )
        fragment.handleRequest(request)
        PrefsUtil.save(activity, "ContentChooserPathCloud_save_path", path)
    }

}

/**
 * Folder chooser callback that copies a UriList into the chosen path and opens a cut/copy dialog
 * for that path under the tag "copy2Doc2DialogFrag".
 */
private class CopyToDocumentCallback(
    private val docVm: AbsDocFileViewModel,
    private val list: UriList,
    private val fragment: GarvaRexFragment
) : FolderChooserCallback {
    override fun onFolderChosen(dialog: FolderChooserDialogFragment, path: String) {
        // Only a DocumentViewModel puts its current tree uri into the list. With any other view
        // model, list.uri keeps whatever it already held.
        if (docVm is DocumentViewModel) {
            list.uri = docVm.currentUri
        }
        val request: Request = FileRequests.newUriListCopyRequest(list, path)
        fragment.handleRequest(request)
        CutCopyDialogFragment.newInstanceAndShow(path, false, fragment.childFragmentManager, "copy2Doc2DialogFrag")
    }

    override fun onCancelled(dialog: FolderChooserDialogFragment) {}
    override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri?) {}

}

/**
 * Error callback that ignores null or empty messages and shows any other message as an error
 * dialog.
 */
private class ErrorMessageCallback(private val fragment: GarvaRexFragment) : ErrorCallback {
    override fun onError(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            fragment.showErrorDialog(msg)
        }
    }

}

/**
 * Search listener for Dropbox. It uses only the name, searching under the path shown, and ignores
 * the other filters. A null name starts no search.
 */
private class SearchCallback(private val dropbox: DropboxVM, private val activity: FragmentActivity) : SearchListener {

    override fun onSearch(
        dir: String?,
        name: String?,
        ignoreCase: Boolean,
        suffix: String?,
        minFileSize: Long,
        maxFileSize: Long,
        search_file: Boolean,
        search_dir: Boolean,
        minDate: Long?,
        maxDate: Long?
    ) {
        if (name is String) {
            dropbox.search(activity, name, dropbox.displayPath)
        }
    }

}

/**
 * Diff rules for FileItem lists: two rows are the same item when their ids match, and they need no
 * rebind when name, path and lastModified all match.
 */
private class FileItemDiffCallback(list: List<FileItem>) :
    BaseQuickDiffCallback<FileItem>(list) {

    override fun areItemsTheSame(oldItem: FileItem, newItem: FileItem): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(beanOld: FileItem, beanNew: FileItem): Boolean {
        return (StringUtils2.equalsSafe(beanOld.name, beanNew.name) &&
                StringUtils2.equalsSafe(beanOld.path, beanNew.path) &&
                StringUtils2.equalsLong(beanOld.lastModified, beanNew.lastModified))
    }

}

/**
 * The "nav" tab: cards for the default storage, Android/data and obb (through the document tree
 * or Shizuku), the system Files app and the cloud and remote sources; a chosen source is listed
 * below the cards. Created with a uri it lists that document tree straight away.
 */
class GarvaRexFragment : BaseFragment2(), BackPressHandler {

    /**
     * Set in onCreateView and cleared in onDestroyView. Code that may run after the view is gone
     * has to check for null.
     */
    var binding: FileFolderBinding? = null

    /** The source being listed: a document tree, a cloud drive, or none while the cards show. */
    var viewModel: BaseFileViewModel? = null

    /**
     * Told about each folder that showFolder displays.
     */
    var pathChangeListener: PathChangeListener? = null

    private var listView: DragSelectRecyclerView? = null
    private var goToUriSubscription: Disposable? = null
    private var adapter: DolphinFolderAdapter? = null
    /**
     * The adapter holds this same list, so showFolder and consumeBackPress change it in place and
     * then call notifyDataSetChanged.
     */
    private val items: MutableList<FileItem> = ArrayList()

    /** Move notifications for the folder being listed. */
    interface PathChangeListener {
        fun onMove(path: String?, toPath: String?)
    }

    fun getStorageSource(): BaseFileViewModel? = viewModel

    /**
     * Builds the list view by hand inside flList and wires its clicks to the source being listed.
     * It starts with the cards showing, and registers the Box redirect listener that onDestroyView
     * removes.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FileFolderBinding.inflate(inflater, container, false)
        binding = b
        contentView = b.root
        val list = DragSelectRecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        // The row color comes from the "key_color" preference, with the given number as the
        // default.
        val a = DolphinFolderAdapter(DolphinFolderAdapter.MODE_LIST, items, PrefsUtil.getInt(activity, "key_color", -15043642))
        // A click opens the row's item in the current source. It does nothing while no source is
        // set.
        a.setOnItemClickListener { _, _, position -> a.getItem(position)?.let { viewModel?.openItem(it) } }
        a.setOnItemLongClickListener(DragSelectLongClickListener(this, list))
        list.adapter = a
        listView = list
        adapter = a
        b.flList.addView(list, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        bindCards(b)
        showCards(true)
        requireActivity().addOnNewIntentListener(boxAnswer)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the fragment was built with a tree uri (newInstance with uri), that tree is listed at
        // once.
        val uri: Uri? = arguments?.getParcelable(KEY_URI)
        if (uri != null) {
            openDocumentTree(uri)
        }
        // A tree granted in Whale (the picker's result or the drawer's entry) is listed here.
        goToUriSubscription = EventBus.getInstance().toObservable(GoToUri::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ev: GoToUri -> val u = ev.uir; if (u != null && ev.uuid == (activity as? Whale)?.sessionId) openDocumentTree(u) },
                { e: Throwable -> e.printStackTrace() })
    }

    override fun onDestroyView() {
        // The new-intent listener and the event subscription are released here, matching
        // onCreateView and onViewCreated, so neither calls into a fragment whose view is gone.
        activity?.removeOnNewIntentListener(boxAnswer)
        goToUriSubscription?.dispose()
        binding = null
        listView = null
        super.onDestroyView()
    }

    /**
     * Wires every card. Cloud view models come from ViewModelProvider(this), so repeated taps
     * reuse one instance for each type.
     */
    private fun bindCards(b: FileFolderBinding) {
        val defaultPath = FileUtil.getStorageRoot()
        b.tvNavDefaultPath.text = defaultPath
        b.llNavDefaultPath.setOnClickListener { openInFolderTab(defaultPath) }
        b.llNavAndroidData.setOnClickListener { openAndroidDir(DocumentViewModel.ANDROID_DATA_DOC_ID, REQUEST_ANDROID_DATA) }
        b.llNavAndroidObb.setOnClickListener { openAndroidDir(DocumentViewModel.ANDROID_OBB_DOC_ID, REQUEST_ANDROID_OBB) }
        b.llNavAndroidData.setOnLongClickListener(OnLongClickHandlerA(this))
        b.llNavAndroidObb.setOnLongClickListener(OnLongClickHandlerB(this))
        b.llNavAndroidShizuku.setOnClickListener {
            val act = requireActivity()
            // The Shizuku check runs on the IO dispatcher with the activity captured at tap time.
            CoroutineScope(Dispatchers.IO).launch { shizukuCheckCoroutine(act, ANDROID_DATA_PATH) }
        }
        b.llNavAndroidShizuku.setOnLongClickListener(ItemLongClickListener(this, b))
        b.llNavFiles.setOnClickListener { GoFilesActivity.startFilesActivity(requireActivity(), false) }
        val drive = ViewModelProvider(this)[DriveViewModel::class.java]
        // The drive sign-in launcher is registered here, while the view is being created, rather
        // than inside the click handler.
        val driveSignIn = drive.registerSignInLauncher(requireActivity(), this)
        b.llNavGoogleDrive.setOnClickListener {
            // The source is opened first, so its observer is already in place when a sign-in
            // started below completes.
            openSource(drive)
            if (drive.account == null) drive.startSignIn(requireActivity(), driveSignIn)
        }
        b.llNavDropbox.setOnClickListener { openDropbox(ViewModelProvider(this)[DropboxVM::class.java]) }
        b.llNavBox.setOnClickListener { openBox(ViewModelProvider(this)[BoxCloudViewModel::class.java]) }
        b.llNavOneDrive.setOnClickListener {
            val oneDrive = ViewModelProvider(this)[OneDriveViewModel::class.java]
            openSource(oneDrive)
            // OneDrive login starts when the access token is null or empty.
            if (TextUtils.isEmpty(oneDrive.accessToken)) oneDrive.login(requireActivity())
        }
        // NextCloud and Baidu Netdisk both open the remote manager screen.
        b.llNavNextCloud.setOnClickListener { RemoteManagerActivity.startRemoteManager(requireActivity()) }
        b.llNavBaiduNetdisk.setOnClickListener { RemoteManagerActivity.startRemoteManager(requireActivity()) }
    }

    /**
     * Dropbox lists its root once signed in. Without a saved credential its sign-in starts, and the
     * result is read when the tab resumes after it.
     */
    private fun openDropbox(vm: DropboxVM) {
        val act = requireActivity()
        openSource(vm)
        // The view model keeps the activity it needs for its calls.
        vm.setActivity(act)
        // A saved credential lets the root be listed right away. Without one, login starts and
        // onResume picks up the result.
        if (vm.loadCredential(act) != null) {
            vm.navigateToRoot(act)
        } else {
            DropboxVM.startLogin(act)
        }
    }

    /** Box signs in at each tap; its authorization page answers at the redirect (boxAnswer). */
    private fun openBox(vm: BoxCloudViewModel) {
        openSource(vm)
        vm.authorize(requireActivity())
    }

    /** Box's redirect (oauth://boxinandroid) reaches Whale as a new intent. */
    private val boxAnswer = Consumer<Intent> { intent -> (viewModel as? BoxCloudViewModel)?.onAuthorized(intent.data) }

    override fun onResume() {
        super.onResume()
        // Only a listed Dropbox source is handled here. With any other source, or none, resume
        // does nothing more.
        val dropbox = viewModel as? DropboxVM ?: return
        val act = requireActivity()
        // When there is no saved credential but sign-in has produced one, it is saved and the root
        // is listed. On later resumes the saved credential is found, so this step is skipped.
        if (dropbox.loadCredential(act) == null) {
            dropbox.getAuthCredential()?.let {
                dropbox.saveCredential(act, it)
                dropbox.navigateToRoot(act)
            }
        }
    }

    /** Local folders open in the "main" folder tab of Whale. */
    private fun openInFolderTab(path: String?) {
        // Null or empty paths are ignored.
        if (TextUtils.isEmpty(path)) return
        (activity as? Whale)?.showFilesPage()
        val open = OpenPathEvent()
        // The event names the main folder tab and the path; whoever listens on the bus opens it.
        open.tabId = DolphinFolderFragment.MAIN
        open.path = path
        EventBus.getInstance().post(open)
    }

    /**
     * From Android R the Android/data and obb folders are reached through their document tree,
     * asking for the grant first; before R they are plain folders.
     */
    private fun openAndroidDir(docId: String, requestCode: Int) {
        val act = activity ?: return
        // Before Android R the document id is turned into a plain path and opened as a local
        // folder.
        if (!VersionUtils.isAtLeastR()) {
            openInFolderTab(DocumentViewModel.docIdToPath(docId))
            return
        }
        // When the grant is already held, the tree opens now. Otherwise the grant request runs
        // under requestCode, and onActivityResult opens the tree if it succeeds.
        if (DocumentViewModel.ensurePermissionFromFragment(this, act, requestCode, docId)) {
            openDocumentTree(DocumentViewModel.buildUri(docId, true))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results for the two Android-folder request codes are handled here.
        // Canceled results and other codes go to super.
        if ((requestCode == REQUEST_ANDROID_DATA || requestCode == REQUEST_ANDROID_OBB) && resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            val act = activity
            if (uri != null && act != null) {
                // The grant is persisted before the tree is listed, so it lasts beyond this
                // result.
                DocumentViewModel.persistUriPermission(act, uri)
                openDocumentTree(uri)
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun openDocumentTree(uri: Uri) {
        // ViewModelProvider returns the same DocumentViewModel each time for this fragment, so
        // openSource keeps its single observer and only the uri changes.
        val vm = ViewModelProvider(this)[DocumentViewModel::class.java]
        openSource(vm)
        vm.navigateToUri(uri)
    }

    /** Lists the given source below the cards and follows its folder. */
    private fun openSource(vm: BaseFileViewModel) {
        // The identity check stops the same view model from being observed twice. Observers on the
        // previous source are removed, so its folders no longer reach the list.
        if (viewModel !== vm) {
            viewModel?.folderLiveData?.removeObservers(this)
            viewModel = vm
            vm.folderLiveData.observe(this) { folder -> showFolder(folder) }
        }
        showCards(false)
        // The source is refreshed even when it was already the one listed.
        vm.refresh()
    }

    /**
     * Replaces the shown rows with the folder's items, sorted by the current source, then reports
     * the move to pathChangeListener. A null folder, or a folder with no items, leaves the list
     * empty.
     */
    private fun showFolder(folder: Folder?) {
        items.clear()
        folder?.fileItems?.let { items.addAll(it) }
        viewModel?.sortItems(items)
        adapter?.notifyDataSetChanged()
        pathChangeListener?.onMove(viewModel?.currentPath, folder?.path)
    }

    private fun showCards(cards: Boolean) {
        // Does nothing after onDestroyView, because binding is null by then. The cards and the
        // list are always shown one at a time.
        val b = binding ?: return
        b.folderNav.visibility = if (cards) View.VISIBLE else View.GONE
        b.flList.visibility = if (cards) View.GONE else View.VISIBLE
    }

    fun reload() {
        viewModel?.refresh()
    }

    /** Ends a drag selection; the listed source clears its selection. */
    fun finishSelection() {
        // -1 is passed as the position while the drag selection is turned off.
        listView?.setDragSelectActive(false, -1)
        viewModel?.clearSelection()
    }

    /** Lists the results of a search view model (AllFilesFilterActivity's SAF search). */
    fun setSearchVm(vm: BaseFileViewModel) {
        openSource(vm)
    }

    /** Opens a document through the "open with" chooser. */
    fun openFile(uri: Uri) {
        // The type comes from the content resolver, falling back to the wildcard. Read permission
        // on the uri is granted to whichever app handles the intent.
        val viewIntent = Intent(Intent.ACTION_VIEW)
        viewIntent.setDataAndType(uri, requireContext().contentResolver.getType(uri) ?: "*/*")
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The view intent is not started directly; IntentChooser receives it as an extra.
        val chooser = Intent(activity, IntentChooser::class.java)
        chooser.putExtra(IntentChooser.EXTRA_INTENT, viewIntent)
        startActivitySafely(chooser)
    }

    fun showShortToast(resId: Int) {
        showToastRes(resId)
    }

    fun handleRequest(request: Request) {
        sendRequest(request)
    }

    /** Back leaves a folder of the listed source, then the source itself. */
    override fun consumeBackPress(): Boolean {
        val vm = viewModel ?: return false
        // While the source has a parent and is searchable, the press is consumed and the source
        // stays as it is.
        if (vm.hasParent() && vm.isSearchable()) {
            return true
        }
        // Otherwise the source is detached, the list is emptied and the cards come back. The press
        // counts as handled either way once a source was set.
        viewModel?.folderLiveData?.removeObservers(this)
        viewModel = null
        items.clear()
        adapter?.notifyDataSetChanged()
        showCards(true)
        return true
    }

    override fun loadData() {
        // Nothing is loaded while the cards are showing.
        if (viewModel != null) reload()
    }

    /**
     * Any request that succeeds refreshes the current source.
     */
    override fun onRequestSuccess(request: Request?, resultData: Bundle?) {
        reload()
    }

    override fun onRequestError(request: Request?, resultData: Bundle?, statusCode: Int) {
        Log.w(TAG_NAV, "request failed: $statusCode")
    }

    companion object {
        const val TAG_NAV = "GarvaRex"
        const val KEY_TAG = "tag"
        const val KEY_URI = "uri"
        const val KEY_PATH = "path"
        /**
         * The two codes differ so that onActivityResult can tell the data and obb grants apart.
         */
        const val REQUEST_ANDROID_DATA = 202101
        const val REQUEST_ANDROID_OBB = 202102
        /**
         * Path passed to the Shizuku check from the Shizuku card.
         */
        const val ANDROID_DATA_PATH = "/sdcard/Android/data"

        @JvmStatic
        fun newInstance(tag: String?): GarvaRexFragment {
            val args = Bundle()
            args.putString(KEY_TAG, tag)
            val fragment = GarvaRexFragment()
            fragment.arguments = args
            return fragment
        }

        /** A fragment listing the document tree at uri. */
        @JvmStatic
        fun newInstance(uri: Uri?, path: String?, tag: String?): GarvaRexFragment {
            // requireArguments cannot fail here, because newInstance(tag) has already set a
            // Bundle.
            val fragment = newInstance(tag)
            fragment.requireArguments().putParcelable(KEY_URI, uri)
            fragment.requireArguments().putString(KEY_PATH, path)
            return fragment
        }

        @JvmStatic
        fun newUriInstance(uri: Uri?, path: String?, tag: String?): GarvaRexFragment {
            return newInstance(uri, path, tag)
        }

        /** Long press on the Android/data card asks for its document tree again. */
        @JvmStatic
        fun onAccessTap(fragment: GarvaRexFragment, view: View?) {
            DocumentViewModel.requestDocumentTreeFromFragment(fragment, REQUEST_ANDROID_DATA, DocumentViewModel.ANDROID_DATA_DOC_ID)
        }

        /** Long press on the obb card asks for its document tree again. */
        @JvmStatic
        fun onLongClick(fragment: GarvaRexFragment, view: View?) {
            DocumentViewModel.requestDocumentTreeFromFragment(fragment, REQUEST_ANDROID_OBB, DocumentViewModel.ANDROID_OBB_DOC_ID)
        }

        /** Long press on the Shizuku card opens Android/data in the system Files app. */
        @JvmStatic
        fun onCountedLongClick(fragment: GarvaRexFragment, binding: FileFolderBinding, view: View?) {
            // binding and view are not used. Nothing happens once the fragment is detached. The
            // Files app is started with true here, while the Files card passes false.
            val act = fragment.activity ?: return
            GoFilesActivity.launchAsync(act, true)
        }

        @JvmStatic
        fun onItemLongClick(fragment: GarvaRexFragment, recyclerView: DragSelectRecyclerView, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // The long-pressed row becomes the first row of the drag selection.
            recyclerView.setDragSelectActive(true, position)
        }

        /**
         * These helpers all just dismiss the dialog they get. The button action is ignored.
         */
        @JvmStatic fun dismissDialogOnPositive(dialog: MaterialDialog, action: DialogAction?) { dialog.dismiss() }
        @JvmStatic fun dismissDialogOnNegative(dialog: MaterialDialog, action: DialogAction?) { dialog.dismiss() }
        @JvmStatic fun dismissDialogOnNeutral(dialog: MaterialDialog, action: DialogAction?) { dialog.dismiss() }
        @JvmStatic fun dismissDialogWithButton(dialog: MaterialDialog, action: DialogAction?) { dialog.dismiss() }
        @JvmStatic fun dismissDialogAction(dialog: MaterialDialog, action: DialogAction?) { dialog.dismiss() }
        @JvmStatic fun dismissDialog8(dialog: MaterialDialog, action: DialogAction?) { dialog.dismiss() }
        @JvmStatic fun closeDialog(dialog: DialogInterface?) { dialog?.dismiss() }
        @JvmStatic fun dismissDialog2(dialog: DialogInterface?) { dialog?.dismiss() }

        /**
         * These helpers log or print the error and return Unit typed as Any.
         */
        @JvmStatic fun logError2(e: Throwable): Any { Log.w(TAG_NAV, e.toString(), e); return Unit }
        @JvmStatic fun logError4(e: Throwable): Any { Log.w(TAG_NAV, e.toString(), e); return Unit }
        @JvmStatic fun printErrorUnit(e: Throwable): Any { e.printStackTrace(); return Unit }
    }
}
