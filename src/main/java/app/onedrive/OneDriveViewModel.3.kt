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
import app.util.MimeUtil
import app.garvarex.FolderPickerBase
import app.garvarex.Feature2
import cn.talbetor.common.FileIcons
import cn.talbetor.common.FileUtil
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
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import u136.u791_2
import u136.u793_2
import u439.u529_2
import u95c.u4eb_2

@RequiresApi(api = 26)
class OneDriveViewModel(application: Application) : FolderPickerBase(application) {
    val rootFolder: MutableLiveData<Folder> = MutableLiveData<Folder>()
    val currentFolder: MutableLiveData<Folder> = MutableLiveData<Folder>()
    val selectedItem: MutableLiveData<DriveItem> = MutableLiveData<DriveItem>()
    private val folderParents: MutableMap<String, String> = androidx.fragment.app.u78b_2.Ϳ()
    var activityRef: WeakReference<FragmentActivity>? = null
    var msalApp: IMultipleAccountPublicClientApplication? = null
    var account: IAccount? = null
    var signedIn = false
    var accessToken = ""
        private set
    var lastModified: Date? = null
    var folderId: String? = null
    var driveId: String? = null
    var path: String? = null
    var quota: Quota? = null
    var displayName: String? = null
    var webUrl: String? = null

    fun setActivity(activity: FragmentActivity) {
        // Held weakly so the ViewModel, which outlives configuration changes, does not keep the
        // activity alive.
        activityRef = WeakReference<FragmentActivity>(activity)
    }

    private fun hasFolderId(): Boolean {
        return !TextUtils.isEmpty(folderId)
    }

    override fun hasParent(): Boolean {
        return hasFolderId()
    }


    /**
     * Starts loading as a side effect, path first and otherwise the root, and always reports true.
     */
    override fun isSearchable(): Boolean {
        if (path != null) {
            openPath(path!!, null)
            return true
        }
        fetchCloudRoot()
        return true
    }

    override fun refresh() {
        selectionMode = true
        applyFeature(DEFAULT_CONFIG)
    }

    /**
     * The parent link is stored before loading so it is known when the load finishes.
     */
    override fun openItem(fileItem: FileItem) {
        putParentId(fileItem.getUriStr(), fileItem.parentId)
        openPath(fileItem.getUriStr(), fileItem)
    }

    /**
     * Reloads the open folder, or the root when no folder id is set.
     */
    override fun clearSelection() {
        if (folderId != null) {
            openPath(folderId!!, null)
        } else {
            fetchCloudRoot()
        }
    }

    override fun openFolder(activity: FragmentActivity?, item: FileItem?) {
        if (item == null) {
            fetchCloudRoot()
        } else {
            openItem(item)
        }
    }

    /**
     * Only the folder that is already shown counts as openable.
     */
    override fun canOpen(uriStr: String?): Boolean {
        return TextUtils.equals(uriStr, currentPath)
    }

    fun putParentId(str: String?, str2: String?) {
        // Skips an id that equals its parent, so walking up the map cannot loop on a single entry.
        if (str != null && str2 != null && !str.equals(str2)) {
            folderParents.put(str, str2)
        }
    }

    /**
     * Returns null for a null id or one never recorded, including after clearState.
     */
    fun getParentId(id: String?): String? {
        if (id != null && folderParents.containsKey(id)) {
            return folderParents[id]
        }
        return null
    }

    fun moveItem(fileItem: FileItem, str: String?, str2: String?) {
        viewModelScope.launch {
            moveItemWork(fileItem, str, str2)
        }
    }

    fun createFolder(fileItem: FileItem, str: String) {
        createFolderIn(fileItem.getUriStr(), str)
    }

    /**
     * Arguments are passed to the worker in the reverse order: name first, parent second.
     */
    fun createFolderIn(str: String?, str2: String) {
        viewModelScope.launch {
            createFolderWork(str2, str)
        }
    }

    fun deleteItem(fileItem: FileItem) {
        viewModelScope.launch {
            deleteFileWork(fileItem)
        }
    }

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
                // Runs only when accessToken is non-empty, so after clearState this is a no-op
                // until a new token is set.
                withContext(Dispatchers.IO) {
                    fetchSpaceUsageWork()
                }
            }
        }
    }

    fun getAuthCallback(activity: Activity?): AuthenticationCallback {
        return AuthCallback(this)
    }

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
     * Unlike the fetch calls, this and the other edit actions launch on viewModelScope's main
     * dispatcher; the worker decides any thread switch.
     */
    fun listFolderOnly(fileItem: FileItem?) {
        if (!TextUtils.isEmpty(accessToken)) {
            val uriStr = fileItem?.getUriStr()
            Log.i("OneDriveVM", "listFolderOnly: $uriStr")
            viewModelScope.launch {
                listFolderOnlyWork(uriStr, fileItem)
            }
        }
    }

    fun copyItem(fileItem: FileItem, str: String?) {
        viewModelScope.launch {
            copyItemWork(fileItem, str)
        }
    }

    fun login(activity: Activity) {
        viewModelScope.launch {
            loginWork(activity)
        }
    }

    /**
     * Runs on Dispatchers.IO, since the work blocks on network calls.
     */
    fun openPath(str: String, fileItem: FileItem?) {
        if (!TextUtils.isEmpty(accessToken)) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    openWork(str, fileItem)
                }
            }
        }
    }

    fun renameItem(fileItem: FileItem, str: String) {
        viewModelScope.launch {
            renameItemWork(fileItem, str)
        }
    }


    /**
     * postValue is used because callers may run on Dispatchers.IO, where setValue would throw.
     */
    private fun onFolderLoaded(folder: Folder) {
        folderObservable.postValue(folder)
        applyFeature(DEFAULT_CONFIG)
    }

    fun search(str: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                searchWork(str)
            }
        }
    }

    fun clearState() {
        signedIn = false
        accessToken = ""
        lastModified = null
        driveId = null
        displayName = null
        webUrl = null
        quota = null
        // Dropping the parent map means back-navigation falls back to hasParent and folderId only.
        folderParents.clear()
    }

    /**
     * Converts one page of drive items into a folder; the page's parent becomes the folder's own item.
     */
    fun toFolder(str: String?, driveItemCollectionPage: DriveItemCollectionPage): Folder {
        val folder: Folder = Folder()
        val fileItems: ArrayList<FileItem> = ArrayList()
        val fileItem: FileItem = OneDriveFileItem()
        fileItem.isDirectory = true
        fileItem.iconUri =
            "drawable://" + R.drawable.folder
        fileItem.category = -1
        val num = 1
        fileItem.childCount = num
        val count = driveItemCollectionPage.Ϳ()
        if (count != null) {
            val j = count.toLong()
            Log.i(TAG, "children count: $j")
            // Counts of 0 and 1 both leave childCount at 1; only counts above 1 are copied, e.g. 5
            // children gives 5.
            if (j > 1) {
                fileItem.childCount = j.toInt()
            }
        }
        // Starts as the requested id; replaced below by the parent id reported by the items, if
        // any.
        fileItem.uri = str
        folder.fileItem = fileItem
        folder.fileItems = fileItems
        var parentName: String? = null
        var parentPath: String? = null
        var parentId: String? = null
        for (driveItem in driveItemCollectionPage.currentPage) {
            val folderFacet = driveItem.folder
            var z = false
            if (folderFacet != null) {
                z = true
            }
            var mimeType: String? = null
            if (driveItem.file != null) {
                mimeType = driveItem.file?.mimeType
            }
            val childCount = folderFacet?.childCount ?: 0
            val sha1Hash: String? = driveItem.file?.hashes?.ث
            val fileItem2 = OneDriveFileItem()
            fileItem2.name = driveItem.name

            fileItem2.isDirectory = z
            // Defaults to the requested id; a non-null parentReference id overrides it.
            fileItem2.parentId = str
            val reference: ItemReference? = driveItem.parentReference
            fileItem2.driveId = reference?.ٽ
            // Overwritten on every item, so the last item decides; a null reference there leaves
            // the folder uri as str.
            parentId = reference?.id
            if (reference != null) {
                val referenceId = reference.id
                if (referenceId != null) {
                    fileItem2.parentId = referenceId
                }
            }
            if (reference != null) {
                val referencePath = reference.path
                if (referencePath != null) {
                    fileItem2.parentPath = referencePath
                    fileItem2.path = FileUtil.concatPath(referencePath, driveItem.name)
                    parentPath = referencePath
                }
            }
            if (driveItem.parentReference != null) {
                val referenceName = driveItem.parentReference!!.name
                if (referenceName != null) {
                    parentName = referenceName
                }
            }

            fileItem2.isRemote = java.lang.Boolean.TRUE
            fileItem2.mimeType = mimeType
            fileItem2.childCount = num
            fileItem2.length = 0L
            if (driveItem.size != null) {
                fileItem2.length = driveItem.size!!.toLong()
            }
            if (driveItem.ແ != null) {
                // Whole seconds times 1000 gives epoch milliseconds, e.g. 1700000000 s becomes
                // 1700000000000; sub-second precision is dropped.
                fileItem2.lastModified = driveItem.ແ!!.toEpochSecond() * 1000
            }
            fileItem2.uri = driveItem.id
            var fileType: FileType? = null
            var drawableId = R.drawable.otherfile
            var thumb: String? = null

            // For folders the thumbnail goes to thumbnailUrl only and thumb stays null, so a
            // folder's iconUri is always its drawable.
            if (z) {
                drawableId = R.drawable.folder
                if (childCount > 1) {
                    fileItem2.childCount = childCount
                }
                val thumbnails = driveItem.thumbnails
                if (thumbnails != null) {
                    val thumbnailSetList = thumbnails.currentPage
                    if (!thumbnailSetList.isEmpty()) {
                        val thumbnailSet = thumbnailSetList[0]
                        val large = thumbnailSet.Ք
                        fileItem2.thumbnailUrl = large?.url
                    }
                }
            } else {
                val thumbnails2 = driveItem.thumbnails
                if (thumbnails2 != null) {
                    val thumbnailSetList2 = thumbnails2.currentPage
                    if (!thumbnailSetList2.isEmpty()) {
                        val thumbnailSet2 = thumbnailSetList2[0]
                        val large2 = thumbnailSet2.Ք
                        thumb = large2?.url
                        Log.i(TAG, "thumb: $thumb")
                    }
                }
                fileItem2.hash = sha1Hash
                fileType = FileIcons.getFileType(MimeUtil.getExtension(fileItem2.name))
                if (fileType != null) {
                    drawableId = fileType.iconRes
                }
                val z2 = MimeUtil.getMimeType(fileItem2.name, false)
                // An image or video MIME type overrides the icon chosen from the extension; video
                // is checked last.
                if (z2 != null && z2.startsWith("image")) {
                    drawableId = R.drawable.icon_jpg
                }
                if (z2 != null && z2.startsWith("video")) {
                    drawableId = R.drawable.icon_mpg
                }
            }
            if (z) {
                fileItem2.glideModel = OneDriveImageLoadable(
                    driveItem.id, R.drawable.folder, thumb,
                    fileItem2.orientation, fileItem2.length.toLong(), true
                )
            } else {
                fileItem2.glideModel = OneDriveImageLoadable(
                    driveItem.id,
                    drawableId,
                    thumb,
                    fileItem2.orientation,
                    fileItem2.length.toLong()
                )
            }
            fileItem2.iconUri = "drawable://$drawableId"
            if (!TextUtils.isEmpty(thumb)) {
                fileItem2.iconUri = thumb
            }
            // Folders get -1, files of a known type get the type's ordinal, unknown files get 0.
            var catetory = -1
            if (!z) {
                if (fileType != null) {
                    catetory = fileType.ordinal
                } else {
                    catetory = 0
                }
            }
            fileItem2.category = catetory
            fileItems.add(fileItem2)
        }
        // On an empty page, name and path become null and uri stays str.
        fileItem.name = parentName
        fileItem.path = parentPath
        if (parentId != null) {
            fileItem.uri = parentId
        }
        return folder
    }

    /**
     * Like [toFolder], but also loads and appends every following page.
     */
    fun toFolderAll(str: String?, driveItemCollectionPage: DriveItemCollectionPage): Folder {
        val folder = toFolder(str, driveItemCollectionPage)
        var next = driveItemCollectionPage.nextPage
        // Pages are appended in order; if a request throws, loading stops and the items read so
        // far are returned.
        while (next != null) {
            try {
                val nextPage = next.buildRequest().get()
                if (nextPage != null) {
                    val folderPage = toFolder(str, nextPage)
                    Log.d(TAG, "nextFolder: " + folderPage.fileItems?.size)
                    folderPage.fileItems?.let { it1 ->
                        folder.fileItems?.addAll(it1)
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
        fun obtainViewModel(owner: ViewModelStoreOwner): OneDriveViewModel {
            return ViewModelProvider(owner).get(OneDriveViewModel::class.java)
        }

        /**
         * Builds a Graph client whose requests are authorized with the given access token.
         */
        fun createGraphClient(token: String): u4eb_2<u793_2> {
            // The token is captured once, so every request from this client sends the same token;
            // a token change needs a new client.
            val authClient = u529_2.Ϳ { CompletableFuture.supplyAsync { token } }
            val builder = u791_2.u37f_2(authClient)
            val unit = TimeUnit.MILLISECONDS
            // Each of these three limits is set to 30000 ms, that is 30 seconds.
            builder.`֏`(30000L, unit)
            builder.ࢮ(30000L, unit)
            builder.`ࡲ`(30000L, unit)
            val httpClient = u791_2(builder)
            val clientBuilder = u4eb_2.u37f_2<u793_2>()
            clientBuilder.ԯ(httpClient)
            return clientBuilder.ԩ()
        }


        const val TAG = "OneDriveVM"
        val defaultConfig: Feature2
            get() = DEFAULT_CONFIG
        val scopes: List<String>
            get() = SCOPES

        const val ROOT_FOLDER_NAME = "OneDrive \u2601\ufe0f/"

        /**
         * Single selection only: multiSelect is false and maxSelectFile is 1.
         */
        private val DEFAULT_CONFIG = Feature2(
            multiSelect = false,
            selectionMode = false,
            showMenu = true,
            createFolder = true,
            openFolder = true,
            showCheckBox = true,
            showFileCheck = true,
            isActionHandleEnabled = false,
            canMoveFolder = false,
            canRenameFolder = false,
            canDeleteFolder = false,
            showInfo = true,
            showRefresh = false,
            showSearch = false,
            showUpload = true,
            showNewFolder = true,
            showShareFolder = false,
            showMoveFolder = false,
            showCopyFolder = false,
            showRenameFolder = false,
            showDeleteFolder = false,
            showLock = false,
            showCopyFile = false,
            showMoveFile = true,
            showRenameFile = true,
            showDeleteFile = false,
            maxSelectFile = 1
        )

        /**
         * Requested at sign-in; the Files scopes cover listing, moving, renaming, copying and
         * deleting items.
         */
        private val SCOPES: List<String> =
            listOf("User.Read", "Files.ReadWrite", "Files.Read")
    }
}
