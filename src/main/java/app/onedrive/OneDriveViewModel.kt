/*
 * Lets a folder-browsing screen list, open, create, move and delete items in a user's OneDrive
 * through Microsoft Graph, using an access token obtained with MSAL. AuthCallback stores the token
 * after a successful sign-in and then loads the drive root and the quota. Each later Graph call
 * builds a fresh client from the current token, and most of the fetch and open methods do nothing
 * while the token is empty. Work is launched in viewModelScope and the blocking Graph calls run on
 * Dispatchers.IO. Results reach the UI through LiveData posts: rootFolder and folderLiveData get
 * Folder objects built by toFolder or toFolderAll, and selectedItem gets DriveItems. folderParents
 * records each opened folder's parent id so that navigation can step back up.
 */
package app.onedrive

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.garvarex.FolderPickerBase
import app.garvarex.Feature2
import cn.talbetor.common.FileIcons
import cn.talbetor.common.FileUtil
import cn.talbetor.common.PrefsUtil
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.file.R
import com.tellevo.file.file.FileType
import com.tellevo.file.fragment.x.onedrive.OneDriveFileItem
import com.microsoft.graph.models.DriveItem
import com.microsoft.graph.models.ItemReference
import com.microsoft.graph.models.Quota
import com.microsoft.graph.requests.DriveItemCollectionPage
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication
import java.lang.ref.WeakReference
import java.util.Date
import java.io.FileOutputStream
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.ContextWrapper
import app.copy.FileUtil2
import app.format.formatByteSize
import com.tellevo.file.vFISHv
import com.google.gson.JsonPrimitive
import com.microsoft.graph.core.BaseClient
import com.microsoft.graph.requests.GraphServiceClient
import com.microsoft.graph.httpcore.HttpClients
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.exception.MsalException
import java.text.SimpleDateFormat
import java.util.Locale
import okhttp3.Request

/**
 * The class is only usable on API level 26 and later, which is where the java.time date conversion
 * in toFolder becomes available.
 */
@RequiresApi(api = 26)
class OneDriveViewModel(application: Application) : FolderPickerBase(application) {
    /**
     * Posted once per successful root load in fetchRootWork, in addition to the normal
     * folderLiveData update.
     */
    val rootFolder: MutableLiveData<Folder> = MutableLiveData<Folder>()
    val currentFolder: MutableLiveData<Folder> = MutableLiveData<Folder>()
    /**
     * Receives the full DriveItem fetched by fetchInfo.
     */
    val selectedItem: MutableLiveData<DriveItem> = MutableLiveData<DriveItem>()
    /**
     * Maps a folder id to its parent's id. It is written both from the main thread (openItem) and
     * from IO-dispatcher threads (ListFolderOnlyLoader), which is why it uses a concurrent map;
     * clearState empties it.
     */
    private val folderParents: MutableMap<String, String> = ConcurrentHashMap()
    /**
     * Weak, so that the longer-lived view model does not keep a finished activity alive.
     * fetchSpaceUsageWork falls back to the application-level instance when the reference is null
     * or cleared.
     */
    var activityRef: WeakReference<FragmentActivity>? = null
    var msalApp: IMultipleAccountPublicClientApplication? = null
    var account: IAccount? = null
    var signedIn = false
    /**
     * An empty string means signed out. Checks use TextUtils.isEmpty, so a null token blocks work
     * just as "" does. Only AuthCallback and clearState change it.
     */
    var accessToken: String? = ""
        private set
    /**
     * Holds the token's expiry time, which AuthCallback copies from the MSAL result.
     */
    var lastModified: Date? = null
    /**
     * Null at the drive root, where fetchRootWork resets it. hasParent treats both null and "" as
     * the root.
     */
    var folderId: String? = null
    var driveId: String? = null
    /**
     * When non-null, isSearchable reopens this location instead of the root. fetchRootWork clears
     * it.
     */
    var path: String? = null
    /**
     * Set by fetchSpaceUsageWork from the drive request and cleared by clearState.
     */
    var quota: Quota? = null
    /**
     * fetchSpaceUsageWork sets this to the absolute path of the downloaded profile-photo file.
     */
    var displayName: String? = null
    var webUrl: String? = null

    /**
     * Call this before fetchSpaceUsage if the activity should serve as the context for the photo's
     * temp file.
     */
    fun setActivity(activity: FragmentActivity) {
        activityRef = WeakReference<FragmentActivity>(activity)
    }

    private fun hasFolderId(): Boolean {
        return !TextUtils.isEmpty(folderId)
    }

    /**
     * A non-empty folderId means the view is below the root, so there is a level to go back up to.
     */
    override fun hasParent(): Boolean {
        return hasFolderId()
    }


    /**
     * Besides answering, this reloads: it reopens the saved path or, when none is set, the drive
     * root. Both branches return true.
     */
    override fun isSearchable(): Boolean {
        if (path != null) {
            openPath(path!!, null)
            return true
        }
        fetchCloudRoot()
        return true
    }

    /**
     * This does not reload from the network. It switches selectionMode on and reapplies
     * DEFAULT_CONFIG. MoveRequestCoroutine calls it after a successful move.
     */
    override fun refresh() {
        selectionMode = true
        setState(DEFAULT_CONFIG)
    }

    /**
     * The parent link is recorded before opening so the way back is known. Nothing is stored
     * unless the item is a OneDriveFileItem with a non-null parentId.
     */
    override fun openItem(fileItem: FileItem) {
        putParentId(fileItem.getUriStr(), (fileItem as? OneDriveFileItem)?.parentId)
        openPath(fileItem.getUriStr(), fileItem)
    }

    /**
     * Reloads the current folder, or the root when folderId is null, so changes from folder
     * creation or deletion become visible.
     */
    override fun clearSelection() {
        if (folderId != null) {
            openPath(folderId!!, null)
        } else {
            fetchCloudRoot()
        }
    }

    /**
     * A null item means "go to the drive root".
     */
    override fun openFolder(activity: FragmentActivity?, item: FileItem?) {
        if (item == null) {
            fetchCloudRoot()
        } else {
            openItem(item)
        }
    }

    /**
     * True only when the uri equals currentPath. TextUtils.equals also treats two nulls as equal.
     */
    override fun canOpen(uriStr: String?): Boolean {
        return TextUtils.equals(uriStr, currentPath)
    }

    /**
     * Ignores null ids and an item named as its own parent, so the map never holds a one-step
     * loop. A later call for the same id overwrites the earlier one. For example,
     * putParentId("A","B") makes getParentId("A") return "B", while putParentId("A","A") changes
     * nothing.
     */
    fun putParentId(str: String?, str2: String?) {
        if (str != null && str2 != null && !str.equals(str2)) {
            folderParents.put(str, str2)
        }
    }

    /**
     * Returns null for a null id or for an id that was never recorded.
     */
    fun getParentId(id: String?): String? {
        if (id != null && folderParents.containsKey(id)) {
            return folderParents[id]
        }
        return null
    }

    /**
     * str is the id of the destination folder; MoveCoroutine performs the PATCH on the IO
     * dispatcher.
     */
    fun moveItem(fileItem: FileItem, str: String?, str2: String?) {
        viewModelScope.launch {
            MoveCoroutine(fileItem, this@OneDriveViewModel, str)()
        }
    }

    fun createFolder(fileItem: FileItem, str: String) {
        createFolderIn(fileItem.getUriStr(), str)
    }

    /**
     * A null str creates the folder in the drive root instead of under an item id.
     */
    fun createFolderIn(str: String?, str2: String) {
        viewModelScope.launch {
            createFolderCoroutine(str2, str)
        }
    }

    fun deleteItem(fileItem: FileItem) {
        viewModelScope.launch {
            deleteFileCoroutine(fileItem)
        }
    }

    /**
     * Does nothing until a token is set. AuthCallback calls this right after sign-in.
     */
    fun fetchCloudRoot() {
        if (!TextUtils.isEmpty(accessToken)) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    fetchRootWork()
                }
            }
        }
    }

    fun fetchSpaceUsage() {
        if (!TextUtils.isEmpty(accessToken)) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    fetchSpaceUsageWork()
                }
            }
        }
    }

    /**
     * Each call returns a new AuthCallback bound to this view model; MSAL delivers the sign-in
     * result to it.
     */
    fun getAuthCallback(activity: Activity?): AuthenticationCallback {
        return AuthCallback(this)
    }

    /**
     * str is a drive item id. The fetched item is posted to selectedItem, and nothing happens
     * while signed out.
     */
    fun fetchInfo(str: String) {
        if (!TextUtils.isEmpty(accessToken)) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    fetchInfoWork(str)
                }
            }
        }
    }

    /**
     * Posts only the subfolders of the given folder (or of the root when the item is null) to
     * folderLiveData. It leaves folderId, path and currentPath untouched.
     */
    fun listFolderOnly(fileItem: FileItem?) {
        if (!TextUtils.isEmpty(accessToken)) {
            val uriStr = fileItem?.getUriStr()
            Log.i("OneDriveVM", "listFolderOnly: $uriStr")
            viewModelScope.launch {
                ListFolderOnlyCoroutine(uriStr, this@OneDriveViewModel, fileItem)()
            }
        }
    }

    fun copyItem(fileItem: FileItem, str: String?) {
        viewModelScope.launch {
            CopyItemCoroutine(fileItem, this@OneDriveViewModel, null, str)
        }
    }

    fun login(activity: Activity) {
        viewModelScope.launch {
            MsalInitLauncher(activity, this@OneDriveViewModel)
        }
    }

    /**
     * str is a drive item id. The id and the optional item are passed to OpenFolderRequest on the
     * IO dispatcher, and nothing happens while the token is empty.
     */
    fun openPath(str: String, fileItem: FileItem?) {
        if (!TextUtils.isEmpty(accessToken)) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    OpenFolderRequest(this@OneDriveViewModel, str, fileItem)
                }
            }
        }
    }

    fun renameItem(fileItem: FileItem, str: String) {
        viewModelScope.launch {
            RenameItemCoroutine(fileItem, str, this@OneDriveViewModel)
        }
    }


    /**
     * postValue lets IO-thread callers such as fetchRootWork publish the folder. Every load then
     * resets the screen options to DEFAULT_CONFIG.
     */
    fun onFolderLoaded(folder: Folder) {
        folderLiveData.postValue(folder)
        setState(DEFAULT_CONFIG)
    }

    fun search(str: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                SearchRequest(this@OneDriveViewModel, str)
            }
        }
    }

    /**
     * After this, the token-guarded fetch methods do nothing until the next sign-in. folderId and
     * path are left unchanged.
     */
    fun clearState() {
        signedIn = false
        accessToken = ""
        lastModified = null
        driveId = null
        displayName = null
        webUrl = null
        quota = null
        folderParents.clear()
    }

    /**
     * Converts one page of drive items into a folder; the page's parent becomes the folder's own item.
     */
    fun toFolder(folderId: String?, driveItemCollectionPage: DriveItemCollectionPage): Folder {
        // The header item built below stands for the listed folder itself; the children go into
        // fileItems.
        val folder: Folder = Folder()
        val fileItems: ArrayList<FileItem> = ArrayList()
        val fileItem: FileItem = OneDriveFileItem()
        fileItem.setDirectory(true)
        fileItem.iconUri =
            "drawable://" + R.drawable.folder
        fileItem.setFileType(-1)
        // Default count for the header and each child. Counts of 0 or 1 from Graph are not copied,
        // so a stored count is never below 1. A count of 0 stays 1, and a count of 5 becomes 5.
        val num = 1
        fileItem.count = num
        // Null when the response carries no total count, which leaves the header at 1.
        val count = driveItemCollectionPage.count
        if (count != null) {
            val childrenCount = count.toLong()
            Log.i(TAG, "children count: $childrenCount")
            if (childrenCount > 1) {
                fileItem.count = childrenCount.toInt()
            }
        }
        fileItem.uriStr = folderId
        folder.fileItem = fileItem
        folder.fileItems = fileItems
        var parentName: String? = null
        var parentPath: String? = null
        var parentId: String? = null
        // Covers only this page's items; toFolderAll adds the following pages.
        for (driveItem in driveItemCollectionPage.currentPage) {
            val folderFacet = driveItem.folder
            var isFolder = false
            if (folderFacet != null) {
                isFolder = true
            }
            var mimeType: String? = null
            if (driveItem.file != null) {
                mimeType = driveItem.file?.mimeType
            }
            // Files have no folder facet, so their childCount is 0.
            val childCount = folderFacet?.childCount ?: 0
            val sha1Hash: String? = driveItem.file?.hashes?.sha1Hash
            val childItem = OneDriveFileItem()
            childItem.name = driveItem.name

            childItem.setDirectory(isFolder)
            // Defaults to the requested folderId (null at the root) and is replaced below by the
            // parent reference's id when Graph provides one.
            childItem.parentId = folderId
            val reference: ItemReference? = driveItem.parentReference
            childItem.driveId = reference?.driveId
            // Overwritten on every item, so the last item decides; a null reference there leaves
            // the folder uri as folderId.
            parentId = reference?.id
            if (reference != null) {
                val referenceId = reference.id
                if (referenceId != null) {
                    childItem.parentId = referenceId
                }
            }
            // The child's path is the parent path joined with its name; the last non-null parent
            // path also becomes the header's path.
            if (reference != null) {
                val referencePath = reference.path
                if (referencePath != null) {
                    childItem.parentPath = referencePath
                    childItem.path = FileUtil.joinPath(referencePath, driveItem.name)
                    parentPath = referencePath
                }
            }
            // As with parentPath, the last item with a non-null parent name decides the header's
            // name.
            if (driveItem.parentReference != null) {
                val referenceName = driveItem.parentReference!!.name
                if (referenceName != null) {
                    parentName = referenceName
                }
            }

            childItem.isRemote = java.lang.Boolean.TRUE
            childItem.contentType = mimeType
            childItem.count = num
            // Stays 0 when Graph omits the size.
            childItem.length = 0L
            if (driveItem.size != null) {
                childItem.length = driveItem.size!!.toLong()
            }
            if (driveItem.lastModifiedDateTime != null) {
                // Converts seconds to milliseconds. Any fraction of a second is dropped, so 12.9 s
                // becomes 12000 ms.
                childItem.lastModified = driveItem.lastModifiedDateTime!!.toEpochSecond() * 1000
            }
            // The Graph item id is what openItem, delete and move later pass to items(id).
            childItem.uriStr = driveItem.id
            var fileType: FileType? = null
            var drawableId = R.drawable.otherfile
            var thumb: String? = null

            // For a folder, the first thumbnail's large url goes only to thumbnailUrl. thumb stays
            // null, so the folder drawable remains its iconUri.
            if (isFolder) {
                drawableId = R.drawable.folder
                if (childCount > 1) {
                    childItem.count = childCount
                }
                val thumbnails = driveItem.thumbnails
                if (thumbnails != null) {
                    val thumbnailSetList = thumbnails.currentPage
                    if (!thumbnailSetList.isEmpty()) {
                        val thumbnailSet = thumbnailSetList[0]
                        val large = thumbnailSet.large
                        childItem.thumbnailUrl = large?.url
                    }
                }
            } else {
                // For a file, the first thumbnail set's large url becomes thumb. It then feeds
                // both the loadable and iconUri.
                val thumbnails = driveItem.thumbnails
                if (thumbnails != null) {
                    val thumbnailSetList = thumbnails.currentPage
                    if (!thumbnailSetList.isEmpty()) {
                        val thumbnailSet = thumbnailSetList[0]
                        val large = thumbnailSet.large
                        thumb = large?.url
                        Log.i(TAG, "thumb: $thumb")
                    }
                }
                childItem.md5 = sha1Hash
                // The icon is chosen in order. The extension-based FileType icon comes first, then
                // an image or video MIME type guessed from the name replaces it.
                fileType = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(childItem.name))
                if (fileType != null) {
                    drawableId = fileType.iconRes
                }
                val nameMimeType = FileUtil2.getMimeType(childItem.name, false)
                if (nameMimeType != null && nameMimeType.startsWith("image")) {
                    drawableId = R.drawable.icon_jpg
                }
                if (nameMimeType != null && nameMimeType.startsWith("video")) {
                    drawableId = R.drawable.icon_mpg
                }
            }
            // Folders always get the folder drawable and the extra true flag; files get the
            // drawable chosen above.
            if (isFolder) {
                childItem.loadable = OneDriveImageLoadable(
                    driveItem.id, R.drawable.folder, thumb,
                    childItem.color, childItem.length.toLong(), true
                )
            } else {
                childItem.loadable = OneDriveImageLoadable(
                    driveItem.id,
                    drawableId,
                    thumb,
                    childItem.color,
                    childItem.length.toLong()
                )
            }
            // A non-empty thumbnail url takes precedence over the drawable uri.
            childItem.iconUri = "drawable://$drawableId"
            if (!TextUtils.isEmpty(thumb)) {
                childItem.iconUri = thumb
            }
            // Folders get -1. Files get their FileType ordinal, or 0 when no type matched the
            // extension.
            var category = -1
            if (!isFolder) {
                if (fileType != null) {
                    category = fileType.ordinal
                } else {
                    category = 0
                }
            }
            childItem.setFileType(category)
            fileItems.add(childItem)
        }
        // On an empty page, name and path become null and uri stays folderId.
        fileItem.name = parentName
        fileItem.path = parentPath
        if (parentId != null) {
            fileItem.uriStr = parentId
        }
        return folder
    }

    /**
     * Like [toFolder], but also loads and appends every following page.
     */
    fun toFolderAll(folderId: String?, driveItemCollectionPage: DriveItemCollectionPage): Folder {
        val folder = toFolder(folderId, driveItemCollectionPage)
        // Follows nextPage links one at a time, converting each page with the same folderId. Only
        // the children are appended, so the header comes from the first page.
        var next = driveItemCollectionPage.nextPage
        while (next != null) {
            try {
                val nextPage = next.buildRequest().get()
                if (nextPage != null) {
                    val folderPage = toFolder(folderId, nextPage)
                    Log.d(TAG, "nextFolder: " + folderPage.fileItems?.size)
                    folderPage.fileItems?.let { pageItems ->
                        folder.fileItems?.addAll(pageItems)
                    }
                    next = nextPage.nextPage
                }
            } catch (e: Exception) {
                e.printStackTrace()
                break
            }
        }
        Log.i(TAG, "toFolderAll: " + folder.fileItems?.size)
        return folder
    }



    companion object {
        /**
         * Returns the same instance for the same owner, so callers sharing an owner share state.
         */
        fun obtainViewModel(owner: ViewModelStoreOwner): OneDriveViewModel {
            return ViewModelProvider(owner).get(OneDriveViewModel::class.java)
        }

        /**
         * Builds a Graph client whose requests are authorized with the given access token.
         */
        fun createClient(token: String): GraphServiceClient<Request?> {
            // The provider returns the captured token for every request. A client is therefore
            // tied to the token it was built with, which is why callers build a new one from the
            // current accessToken for each operation.
            val authClient = HttpClients.createDefault { CompletableFuture.supplyAsync { token } }
            val builder = authClient.newBuilder()
            val unit = TimeUnit.MILLISECONDS
            // The connect, read and write timeouts are each 30 seconds.
            builder.connectTimeout(30000L, unit)
            builder.readTimeout(30000L, unit)
            builder.writeTimeout(30000L, unit)
            val httpClient = builder.build()
            val clientBuilder = GraphServiceClient.builder()
            clientBuilder.httpClient(httpClient)
            val client = clientBuilder.buildClient()
            // The endpoint comes from preferences and falls back to the SDK's default Graph
            // endpoint.
            client.serviceRoot = PrefsUtil.getString(vFISHv.getInstance(), KEY_SERVICE_ROOT, BaseClient.DEFAULT_GRAPH_ENDPOINT)
            return client
        }


        const val TAG = "OneDriveVM"
        /** Preference naming Microsoft Graph's service root; Microsoft's by default. */
        const val KEY_SERVICE_ROOT = "onedrive_service_root"
        /**
         * Read-only access to the private default configuration.
         */
        val defaultConfig: Feature2
            get() = DEFAULT_CONFIG
        val scopes: List<String>
            get() = SCOPES

        const val ROOT_FOLDER_NAME = "OneDrive \u2601\ufe0f/"

        /**
         * Used by refresh and onFolderLoaded, so each folder load resets the screen's options to
         * this set.
         */
        private val DEFAULT_CONFIG = Feature2(
            false /* multiSelect */,
            false /* selectionMode */,
            true /* showMenu */,
            true /* createFolder */,
            true /* openFolder */,
            true /* showCheckBox */,
            true /* showFileCheck */,
            false /* isActionHandleEnabled */,
            false /* canMoveFolder */,
            false /* canRenameFolder */,
            false /* canDeleteFolder */,
            true /* showInfo */,
            false /* showRefresh */,
            false /* showSearch */,
            true /* showUpload */,
            true /* showNewFolder */,
            false /* showShareFolder */,
            false /* showMoveFolder */,
            false /* showCopyFolder */,
            false /* showRenameFolder */,
            false /* showDeleteFolder */,
            false /* showLock */,
            false /* showCopyFile */,
            true /* showMoveFile */,
            true /* showRenameFile */,
            false /* showDeleteFile */,
            viewFiles = 1
        )

        /**
         * The permissions requested at sign-in. Files.ReadWrite covers the create, move and delete
         * calls below.
         */
        private val SCOPES: List<String> =
            listOf("User.Read", "Files.ReadWrite", "Files.Read")
    }

    /**
     * On success it stores the token and its expiry, then starts the root and quota loads. Errors
     * are only printed and cancellation is ignored, which leaves accessToken as it was.
     */
    class AuthCallback(private val viewModel: OneDriveViewModel) : AuthenticationCallback {
        override fun onSuccess(authenticationResult: IAuthenticationResult?) {
            // A result without a token sets accessToken to null. isEmpty treats that as signed
            // out, so the follow-up loads are skipped.
            viewModel.accessToken = authenticationResult?.accessToken
            viewModel.lastModified = authenticationResult?.expiresOn
            viewModel.lastModified?.let { expiresOn ->
                val dateString = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(expiresOn)
                Log.d("OneDriveVM", "expiresOn: $dateString")
            }
            if (viewModel.accessToken != null) {
                viewModel.fetchCloudRoot()
                viewModel.fetchSpaceUsage()
            }
        }

        override fun onError(exception: MsalException?) {
            exception?.printStackTrace()
        }

        override fun onCancel() {
        }
    }

    /**
     * Any failure, including a null token or item id hitting the !! assertions, is caught and
     * printed. Nothing is reported to the UI.
     */
    private suspend fun deleteFileCoroutine(fileItem: FileItem) {
        //在 IO 线程上执行删除
        withContext(Dispatchers.IO) {
            try {
                val itemId: String? = fileItem.getUriStr()
                // 使用 Microsoft Graph API 来删除指定文件
                val deletedItem = Companion.createClient(accessToken!!).me().drive().items(itemId!!)
                    .buildRequest().deleteAsync().get()

                // 如果删除成功，清除选中文件
                if (deletedItem != null) {
                    clearSelection()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A blocking call meant for the IO dispatcher. top(999) asks for up to 999 items per page, and
     * toFolderAll fetches any further pages.
     */
    fun fetchRootWork(){
        try {
            //获取根文件夹中的文件和文件夹
            val results = Companion.createClient(accessToken!!).me().drive().root().children()
                .buildRequest().expand("thumbnails").top(999).get()
            //如果根文件夹不为空，则处理根文件夹的内容
            if (results != null) {
                // Clearing these marks the view as being at the root, so hasParent returns false
                // and isSearchable reloads the root.
                path = null
                folderId = null

                //将根文件夹的内容转换为结果对象
                val result = toFolderAll(null, results)
                currentPath = "OneDrive"
                //更新当前文件夹和子标题
                subtitle = result.itemPath
                rootFolder.postValue(result)
                currentPath = "OneDrive"
                onFolderLoaded(result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Makes two blocking requests in one try block: the drive metadata (quota and owner), then the
     * user's profile photo. A failure in the first request skips the photo download.
     */
    fun fetchSpaceUsageWork(){
        try {
            val site = Companion.createClient(accessToken!!).me().drive().buildRequest()
                .get()
            var name: String? = null
            var uid: String? = null
            if (site != null) {
                val quota = site.quota
                this.quota = quota
                quota?.let {
                    val used = it.used?.let { bytes -> bytes.formatByteSize() }
                    val total = it.total?.let { bytes -> bytes.formatByteSize() }
                    val left = it.remaining?.let { bytes -> bytes.formatByteSize() }
                    Log.i("OneDriveVM", "quota: used=$used total=$total remaining=$left")
                }
                name = site.name
                val user = site.owner
                val identity = user?.user
                driveId = identity?.displayName
                uid = identity?.id
                Log.i("OneDriveVM", "uid: $uid")
                var id: String? = null
                val root = site.root
                if (root != null) {
                    id = root.id
                }
                val driveType = site.driveType
                webUrl = driveType
                val remark = site.id

                Log.i(
                    "OneDriveVM",
                    "name: $name displayName: $driveId rootID: $id driveType: $driveType driveId: $remark"
                )
            }
            // The photo bytes are copied into a temp file. With a null uid, the name becomes
            // "onedrive_null.avatar".
            val input = Companion.createClient(accessToken!!).me().photo().content()
                .buildRequest().get()
            if (input != null) {
                val activity: ContextWrapper = (if (activityRef != null) activityRef!!.get() else null) as FragmentActivity? ?: vFISHv.getInstance()
                val file = FileUtil2.getTempFile(activity, String.format(Locale.ENGLISH, "onedrive_%s.avatar", uid))
                displayName = file.absolutePath
                FileOutputStream(displayName).use { FileUtil2.copyStreamSimple(input, it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts the fetched item to selectedItem. Errors are only printed, so selectedItem keeps its
     * old value.
     */
    private fun fetchInfoWork(fileId: String){
        try {
            val site = Companion.createClient(accessToken!!).me().drive().items(fileId)
                .buildRequest().get()
            if (site != null) {
                selectedItem.postValue(site)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both branches post the same DriveItem. They differ only in whether it goes under an item id
     * or the drive root.
     */
    private suspend fun createFolderCoroutine(folderName: String,parentId: String?) {
        //在 IO 线程上执行创建文件夹的操作
        withContext(Dispatchers.IO) {
            try {
                //创建新的驱动条目对象
                val newItem = DriveItem()
                newItem.name = folderName
                val folder = com.microsoft.graph.models.Folder()
                newItem.folder = folder
                // With Graph's "rename" conflict behavior, the server picks a new name instead of
                // failing when the name is already taken.
                newItem.additionalDataManager()["@microsoft.graph.conflictBehavior"] = JsonPrimitive("rename")
                //检查 parentId 是否为空，不为空则上传到指定文件夹，否则上传到根目录
                if (parentId != null) {
                    val graphClient: GraphServiceClient<Request?> =
                        Companion.createClient(accessToken!!)
                    val result = graphClient.me().drive().items(parentId)
                        .children().buildRequest().postAsync(newItem).get()
                    //判断上传结果是否为空
                    if (result != null) {
                        clearSelection()
                    }
                } else {
                    val graphClient: GraphServiceClient<Request?> =
                        Companion.createClient(accessToken!!)
                    val result = graphClient.me().drive().root().children()
                        .buildRequest().postAsync(newItem).get()
                    //判断上传结果是否为空
                    if (result != null) {
                        clearSelection()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



    /**
     * Moves the blocking ListFolderOnlyLoader work onto the IO dispatcher.
     */
    private class ListFolderOnlyCoroutine(
        private val folderId: String?, private val vm: OneDriveViewModel,
        private val item: FileItem?
    ) {

        suspend operator fun invoke() {
            withContext(Dispatchers.IO) {
                ListFolderOnlyLoader(folderId, vm, item)()
            }
        }

        private class ListFolderOnlyLoader(
            private val folderId: String?, private val vm: OneDriveViewModel,
            private val item: FileItem?
        ) {
            /**
             * Loads only the first page via toFolder, not toFolderAll, and then removes every
             * non-directory item.
             */
            operator fun invoke() {
                try {
                    if (folderId == null) {
                        val client = createClient(vm.accessToken!!)
                        val childrenPage = client.me().drive().root().children().buildRequest()
                            .expand("thumbnails")
                            .top(999)
                            .get()
                        if (childrenPage != null) {
                            // Here folderId is null, so the posted folder's header uri comes only
                            // from the children's parent reference.
                            val folder = vm.toFolder(folderId, childrenPage)
                            // keep folders only
                            folder.fileItems?.removeIf { o -> !o.isDirectory() }
                            vm.folderLiveData.postValue(folder)
                        }
                    } else {
                        vm.putParentId(folderId, (item as? OneDriveFileItem)?.parentId)
                        val client = createClient(vm.accessToken!!)
                        val childrenPage = client.me().drive().items(folderId).children().buildRequest()
                            .expand("thumbnails")
                            .top(999)
                            .get()
                        if (childrenPage != null) {
                            val folder = vm.toFolder(folderId, childrenPage)
                            // keep folders only
                            folder.fileItems?.removeIf { o -> !o.isDirectory() }
                            // toFolder takes the header's name and path from the children's parent
                            // reference. When the page had no children, they would be null, so the
                            // folder itself is fetched to fill them in.
                            if (folder.isFilesEmpty) {
                                val driveItemRequestBuilder = createClient(vm.accessToken!!).me().drive().items(folderId)
                                val folderItem = driveItemRequestBuilder.buildRequest()
                                    .get()
                                if (folderItem != null) {
                                    val name = folderItem.name
                                    val parentReference = folderItem.parentReference
                                    var path: String? = null
                                    if (parentReference != null) {
                                        val parentPath = parentReference.path
                                        if (parentPath != null) {
                                            path = FileUtil.joinPath(parentPath, name)
                                        }
                                    }
                                    folder.fileItem?.name = name
                                    folder.fileItem?.path = path
                                    Log.i("OneDriveVM", "listFolderOnly: $name  $path")
                                }
                            }
                            vm.folderLiveData.postValue(folder)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Moves the blocking move request onto the IO dispatcher.
     */
    private class MoveCoroutine(private val item: FileItem, private val vm: OneDriveViewModel, private val parentId: String?) {

        suspend operator fun invoke() {
            withContext(Dispatchers.IO) {
                MoveRequestCoroutine(item, vm, parentId)()
            }
        }

        private class MoveRequestCoroutine(private val item: FileItem, private val vm: OneDriveViewModel, private val parentId: String?) {
            operator fun invoke() {
                try {
                    val itemId = item.getUriStr()
                    val client = createClient(vm.accessToken!!)
                    val movePatch = DriveItem()
                    val itemReference = ItemReference()
                    itemReference.id = parentId
                    movePatch.parentReference = itemReference
                    movePatch.name = item.getName()
                    // A PATCH that sets the parent reference to the destination id and keeps the
                    // current name. On success, refresh only resets the screen state; it does not
                    // reload the listing.
                    val movedItem = client.me().drive().items(itemId).buildRequest()
                        .patchAsync(movePatch)
                        .get()
                    if (movedItem != null) {
                        vm.refresh()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
