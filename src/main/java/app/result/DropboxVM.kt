/*
 * Browses, searches and edits a Dropbox account for the file browser, and keeps the folder being
 * shown as ViewModel state. Each remote action loads the stored credential from shared
 * preferences, builds a DbxClientV2 through newClient, wraps it in DropboxApi and runs the call in
 * viewModelScope. Failures show a Toast, and successes either reload currentFolderPath or store
 * the result in a field. Dropbox items are addressed by id, so opening a folder caches its id→name
 * and id→parent id, and buildFolder and buildChildFolder walk those maps to spell a readable path.
 * The main listing goes to folderLiveData, a separate folder-only picker is fed through folderLive
 * and pathLive, and nothing remote happens until saveCredential has stored a credential.
 */
package app.result

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import app.copy.FileUtil2
import app.garvarex.FolderPickerBase
import app.garvarex.Feature2
import cn.talbetor.common.FileIcons
import cn.talbetor.common.FileUtil
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.dropbox.core.DbxHost
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.http.HttpRequestor
import com.dropbox.core.android.Auth
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.FolderMetadata
import com.dropbox.core.v2.files.Metadata
import com.dropbox.core.v2.files.SearchMatchV2
import com.dropbox.core.v2.files.SearchOptions
import com.dropbox.core.v2.users.FullAccount
import com.dropbox.core.v2.users.SpaceUsage
import com.tellevo.file.R
import com.tellevo.file.file.FileType
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Stack

class DropboxVM(application: Application) : FolderPickerBase(application) {

    var active: Boolean = false
    /**
     * Filled only by a successful fetchAccountInfo and cleared by reset, so it is null until that
     * coroutine has finished.
     */
    var accountInfo: FullAccount? = null
    /**
     * Filled only by a successful fetchSpaceUsage and cleared by reset. It is null while that call
     * is still running or after it failed.
     */
    var spaceUsage: SpaceUsage? = null
    /**
     * A weak reference, because the ViewModel outlives configuration changes. openItem and
     * isSearchable reach the activity only through this reference, so they do nothing until
     * setActivity is called or after the activity is collected.
     */
    var activityRef: WeakReference<FragmentActivity>? = null

    /**
     * This holds the id or path last fetched with success, or SEARCH_PATH while results are shown.
     * EMPTY_PATH means the root. It differs from displayPath, which is the display path built from
     * names.
     */
    var currentFolderPath = EMPTY_PATH
    /**
     * Id of the folder last listed with success by fetchFoldersOnly. The picker moves this value,
     * never currentFolderPath.
     */
    var foldersOnlyPath = EMPTY_PATH
    /**
     * Emits the same id as foldersOnlyPath after each successful folder-only fetch, so observers
     * see ids, not display names.
     */
    var pathLive = MutableLiveData(EMPTY_PATH)
    /**
     * Receives the id of every folder fetchCloudFolder lists with success. Search results do not
     * post here.
     */
    var searchLive = MutableLiveData<String>()

    /**
     * The picker's folder, built by buildChildFolder, including the ".." row when the folder is
     * not the root.
     */
    val folderLive = MutableLiveData<Folder>()
    val errorLive = MutableLiveData<Exception>()
    /**
     * Maps a Dropbox id to its display name. cacheFolderName fills it when a folder is opened, and
     * navigateToRoot fills it for the root. The keys are nullable so lookups with a null path
     * compile, but cacheFolderName never stores a null.
     */
    private val folderIdNameMap = mutableMapOf<String?, String?>()
    /**
     * Maps an id to the id it was opened from. cacheParentId refuses nulls and self-links, so the
     * upward walk in buildFolder ends. Opening the same folder from another parent overwrites the
     * entry.
     */
    private val folderParentIdMap = mutableMapOf<String?, String?>()

    /**
     * Reads the absPath that buildFolder wrote, so it is a name path such as "/Photos/2020/". It
     * falls back to "/" before the first listing and while search results are shown.
     */
    val displayPath: String
        get() = folderLiveData.value?.fileItem?.absPath ?: "/"

    /**
     * True only for the id currently listed, so during a search only SEARCH_PATH matches.
     */
    override fun canOpen(path: String?) = TextUtils.equals(path, currentFolderPath)

    /** A folder row opens that folder, its name and parent kept for the path and for Back. */
    override fun openItem(item: FileItem) {
        // Rows that are not directories are ignored, so opening a file does nothing here.
        if (item.isDirectory) {
            cacheFolderName(item.absPath, item.name)
            // During a search the parent would be the sentinel, and navigateToParent would then
            // fetch it. With no entry, Back from a folder opened in search results falls back to
            // the root.
            if (currentFolderPath != SEARCH_PATH) cacheParentId(item.absPath, currentFolderPath)
            // item.absPath is the Dropbox id set by toFileItems. If the activity reference is
            // gone, nothing is fetched.
            openFolder(activityRef?.get(), item)
        }
    }

    /**
     * No selection state is held in this class, so there is nothing to clear.
     */
    override fun clearSelection() {}

    override fun openFolder(activity: FragmentActivity?, folder: FileItem?) {
        // Without an activity no preferences can be read, so the call is dropped silently.
        activity ?: return

        if (folder != null) {
            val folderPath = folder.absPath
            fetchCloudFolder(activity, folderPath)
        } else {
            navigateToRoot(activity)
        }
    }

    fun navigateToRoot(activity: FragmentActivity) {
        // Gives the root the name "/", so buildFolder sets currentPath and the header name to "/"
        // when the root is listed.
        folderIdNameMap[EMPTY_PATH] = "/"
        fetchCloudFolder(activity, EMPTY_PATH)
    }

    /**
     * Used after copy, move, delete and createFolder succeed, so the listing shows their effect.
     * It fetches whatever id currentFolderPath holds at that moment.
     */
    fun reload(activity: FragmentActivity) {
        fetchCloudFolder(activity, currentFolderPath)
    }

    /**
     * Forgets account data and both caches. Afterwards, paths can only be spelled for folders that
     * are opened again, because earlier ids have no names or parents left.
     */
    fun reset() {
        spaceUsage = null
        accountInfo = null
        folderIdNameMap.clear()
        folderParentIdMap.clear()
    }

    override fun refresh() {
        // Re-applies the feature set without fetching anything from Dropbox.
        setState(defaultOptions)
    }

    fun navigateToParent(activity: FragmentActivity) {
        // Uses the cached parent when there is one. The root, the search sentinel and any folder
        // opened without a cached parent all fall back to the root listing.
        if (folderParentIdMap.containsKey(currentFolderPath)) {
            val parentPath = folderParentIdMap[currentFolderPath]
            // cacheParentId never stores null, so this check only satisfies the map's nullable
            // value type.
            if (parentPath != null) {
                fetchCloudFolder(activity, parentPath)
                return
            }
        }

        navigateToRoot(activity)
    }

    /**
     * True anywhere except the root, including while search results are shown.
     */
    override fun hasParent(): Boolean {
        return hasParentPath()
    }

    override fun isSearchable(): Boolean {
        // At the root there is nowhere to go back to, so false is returned and nothing is fetched.
        if (!hasParentPath()) {
            return false
        }

        // Besides giving its answer, this call starts a fetch of the parent folder when the
        // activity is still alive.
        activityRef?.get()?.let {
            navigateToParent(it)
        }

        return true
    }

    /**
     * Builds the main listing: a header item for the folder plus its sorted children. As side
     * effects it sets the base class's currentPath and subtitle. With a null folderPath (search)
     * the header gets no name and no absPath.
     */
    private fun buildFolder(folderPath: String?, result: List<Metadata>): Folder {
        val folder = Folder()
        val fileItem = FileItem()
        fileItem.setIsDir(true)
        fileItem.iconUri = "drawable://" + R.drawable.folder
        // -1 marks a folder, matching the ordinal toFileItems gives directories.
        fileItem.setFileType(-1)

        // A folder with no cached parent reports the root as its parent.
        if (folderParentIdMap.containsKey(folderPath)) {
            fileItem.parentPath = folderParentIdMap[folderPath]
        } else {
            fileItem.parentPath = EMPTY_PATH
        }

        if (folderPath != null) {
            // This is null if the folder's name was never cached, for example when a folder is
            // fetched straight by id.
            currentPath = folderIdNameMap[folderPath]
            fileItem.name = currentPath
            var parentId: String? = folderPath
            // Ids are pushed from the folder upward, so popping yields them root first and the
            // path reads top-down.
            val stackIds = Stack<String?>()
            stackIds.push(folderPath)

            // Walk up the cached parent ids until the root (or a self-reference) is reached
            while (folderParentIdMap[parentId] != null) {
                val id = folderParentIdMap[parentId]
                // Stops on a self-link so the walk cannot loop forever.
                if (id == parentId) {
                    break
                }
                stackIds.push(id)
                parentId = id
            }

            val sb = StringBuilder()

            // Worked example: the stack holds root, idA ("Photos") and idB ("2020"). Popping
            // appends "/", then "Photos/", then "2020/", giving "/Photos/2020/".
            while (!stackIds.isEmpty()) {
                val id = stackIds.pop()
                // The root adds only the leading separator, never its cached name.
                if (EMPTY_PATH == id) {
                    sb.append("/")
                    continue
                }

                val folderName = folderIdNameMap[id]
                sb.append(folderName)

                // Keeps a cached "/" name from doubling the separator. Every other name gets a
                // trailing "/".
                if (folderName != "/") {
                    sb.append("/")
                }
            }

            // The subtitle and the header's absPath get the same name path, and displayPath later
            // reads that path back.
            subtitle = sb.toString()
            fileItem.absPath = subtitle
        }

        folder.fileItem = fileItem
        // The children carry ids in absPath. The header carries the name path, not an id.
        val fileItems = toFileItems(folderPath, result)
        sortItems(fileItems)
        folder.fileItems = fileItems
        return folder
    }

    private fun updateFolder(dir: Folder) {
        // The folder is published before setState, so observers of the state see the new folder
        // already in place.
        folderLiveData.value = dir
        setState(defaultOptions)
    }

    private fun isEmptyPath(id: String?) = EMPTY_PATH == id

    fun cacheFolderName(id: String?, fullName: String?) {
        // Null ids or names are ignored, so a null key is never stored.
        if (id != null && fullName != null) {
            folderIdNameMap[id] = fullName
        }
    }

    fun cacheParentId(id: String?, parentId: String?) {
        // Refusing a self-parent keeps the walks in buildFolder and buildChildFolder finite.
        if (id != null && parentId != null && id != parentId) {
            folderParentIdMap[id] = parentId
        }
    }

    /**
     * Copies fromPath to toPath through DropboxApi.copy. The listing only changes because reload
     * runs on success.
     */
    fun copy(activity: FragmentActivity, fromPath: String, toPath: String) {
        val config = DbxRequestConfig(USER_AGENT, null)
        // When no credential is stored, the method returns without a Toast or a log entry.
        val dbxCredential = loadCredential(activity)

        if (dbxCredential != null) {
            val client = newClient(config, dbxCredential)
            val dropboxClient = DropboxApi(client)

            // The coroutine ends when the ViewModel is cleared. The Toast uses the activity
            // captured at call time.
            viewModelScope.launch {
                val result = dropboxClient.copy(fromPath, toPath)

                when (result) {
                    is ApiResult2.Failure -> {
                        Toast.makeText(
                            activity,
                            "Error copy ${fromPath} to $toPath !",
                            Toast.LENGTH_SHORT
                        )
                            .show()

                        Log.d(
                            TAG,
                            "Failure:" + "type: " + result.exception.javaClass + " + " + result.exception.localizedMessage
                        )
                    }

                    is ApiResult2.Success -> {
                        // On success the folder at currentFolderPath is fetched again so the listing
                        // shows the change.
                        reload(activity)
                    }
                }
            }
        }
    }

    /**
     * path is the new folder's name, or a relative path, which is joined onto the current display
     * path.
     */
    fun createFolder(activity: FragmentActivity, path: String?) {
        val config = DbxRequestConfig(USER_AGENT, null)
        val dbxCredential = loadCredential(activity)

        if (dbxCredential != null) {
            val client = newClient(config, dbxCredential)
            val dropboxClient = DropboxApi(client)

            viewModelScope.launch {
                // The child path is built from the display path displayPath, not from the id held
                // in currentFolderPath.
                val newFolderPath = FileUtil.joinPath(displayPath, path)
                val result = dropboxClient.createFolder(newFolderPath)

                when (result) {
                    is Result.Failure -> {
                        Log.e(TAG, "dropbox createFolder failed:$newFolderPath ${result.exception}")
                    }

                    is Result.Success -> {
                        reload(activity)
                    }
                }
            }
        }
    }

    /**
     * Removes the item at path. On success the current folder is fetched again.
     */
    fun delete(activity: FragmentActivity, path: String) {
        val config = DbxRequestConfig(USER_AGENT, null)
        val dbxCredential = loadCredential(activity)

        if (dbxCredential != null) {
            val client = newClient(config, dbxCredential)
            val dropboxClient = DropboxApi(client)

            viewModelScope.launch {
                val result = dropboxClient.delete(path)

                when (result) {
                    is ApiResult.Failure -> {
                        Toast.makeText(activity, "Error deleting account info!", Toast.LENGTH_SHORT)
                            .show()

                        Log.d(
                            TAG,
                            "Failure:" + "type: " + result.exception.javaClass + " + " + result.exception.localizedMessage
                        )
                    }

                    is ApiResult.Success -> {
                        reload(activity)
                    }
                }
            }
        }
    }

    /**
     * Removes only the stored credential. It does not revoke the token or call reset, and apply
     * writes the change in the background.
     */
    fun clearCredentials(activity: FragmentActivity) {
        val prefs = activity.getSharedPreferences(PREFS_NAME, 0)
        val edit = prefs.edit()
        edit.remove(CREDENTIAL_KEY)
        edit.apply()
    }

    /**
     * Stores the account on success. Nothing is posted to LiveData, so readers must poll
     * accountInfo.
     */
    fun fetchAccountInfo(activity: FragmentActivity) {
        val config = DbxRequestConfig(USER_AGENT, null)
        val dbxCredential = loadCredential(activity)

        if (dbxCredential != null) {
            val client = newClient(config, dbxCredential)
            val dropboxClient = DropboxApi(client)

            viewModelScope.launch {
                val result = dropboxClient.getAccountInfo()

                when (result) {
                    is AccountResult.Failure -> {
                        Toast.makeText(activity, "Error getting account info!", Toast.LENGTH_SHORT)
                            .show()

                        Log.d(
                            TAG,
                            "Failure:" + "type: " + result.exception.javaClass + " + " + result.exception.localizedMessage
                        )
                    }

                    is AccountResult.Success -> {
                        accountInfo = result.accountInfo
                    }
                }
            }
        }
    }

    /**
     * Lists a folder for the main browser and makes this client the shared one through setClient.
     * The flow may emit more than once, and each success rebuilds and republishes the folder. A
     * failure leaves currentFolderPath unchanged.
     */
    fun fetchCloudFolder(activity: FragmentActivity, folderPath: String) {
        val config = DbxRequestConfig(USER_AGENT, null)
        val dbxCredential = loadCredential(activity)

        if (dbxCredential != null) {
            val client = newClient(config, dbxCredential)
            val dropboxClient = DropboxApi(client)
            setClient(dropboxClient)

            viewModelScope.launch {
                dropboxClient
                    .getFilesForFolderFlow(folderPath)
                    .collect { result ->
                        when (result) {
                            is FilesResult.Failure -> {
                                Toast.makeText(
                                    activity,
                                    "Error getting Dropbox files!",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }

                            is FilesResult.Success -> {
                                // The current id moves only once the listing has arrived, so a
                                // failed fetch keeps the previous folder as current.
                                currentFolderPath = folderPath
                                searchLive.value = folderPath
                                val folder = buildFolder(folderPath, result.result)
                                updateFolder(folder)
                            }
                        }
                    }
            }
        }
    }

    /**
     * parentPath is supplied by the caller and becomes the absPath of the ".." row. A null
     * folderPath is treated as the root.
     */
    fun fetchFoldersOnly(activity: FragmentActivity, folderPath: String? = EMPTY_PATH, parentPath: String?) {
        val folderPathNonNull = folderPath ?: EMPTY_PATH
        val config = DbxRequestConfig(USER_AGENT, null)
        val dbxCredential = loadCredential(activity)

        if (dbxCredential != null) {
            val client = newClient(config, dbxCredential)
            val dropboxClient = DropboxApi(client)
            setClient(dropboxClient)

            viewModelScope.launch {
                dropboxClient
                    .getFilesForFolderFlow(folderPathNonNull)
                    .collect { result ->
                        when (result) {
                            is FilesResult.Failure -> {
                                Toast.makeText(
                                    activity,
                                    "Error getting Dropbox files!",
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }

                            is FilesResult.Success -> {
                                // The folder-only picker keeps its own path, so browsing it never
                                // moves currentFolderPath or the main listing.
                                foldersOnlyPath = folderPathNonNull
                                pathLive.value = folderPathNonNull
                                val folder = buildChildFolder(
                                    folderPathNonNull,
                                    result.result,
                                    parentPath
                                )
                                folderLive.value = folder
                            }
                        }
                    }
            }
        }
    }

    /**
     * Stores the quota on success. As with accountInfo, there is no LiveData to observe.
     */
    fun fetchSpaceUsage(activity: FragmentActivity) {
        val config = DbxRequestConfig(USER_AGENT, null)
        val dbxCredential = loadCredential(activity)

        if (dbxCredential != null) {
            val client = newClient(config, dbxCredential)
            val dropboxClient = DropboxApi(client)

            viewModelScope.launch {
                val result = dropboxClient.getSpaceUsage()

                when (result) {
                    is UsageResult.Failure -> {
                        Toast.makeText(
                            activity,
                            "Error getting space usage info!",
                            Toast.LENGTH_SHORT
                        ).show()

                        Log.d(
                            TAG,
                            "Failure:" + "type: " + result.exception.javaClass + " + " + result.exception.localizedMessage
                        )
                    }

                    is UsageResult.Success -> {
                        spaceUsage = result.usage
                    }
                }
            }
        }
    }

    /**
     * Reads the result of the OAuth flow begun by startLogin. The caller must pass it to
     * saveCredential, since nothing here stores it.
     */
    fun getAuthCredential(): DbxCredential? {
        return Auth.getDbxCredential()
    }

    /**
     * Reads back the JSON written by saveCredential. A missing entry gives null, and a malformed
     * one makes readFully throw to the caller.
     */
    fun loadCredential(activity: FragmentActivity): DbxCredential? {
        val prefs = activity.getSharedPreferences(PREFS_NAME, 0)
        val storedCreds = prefs.getString(CREDENTIAL_KEY, null) ?: return null
        return DbxCredential.Reader.readFully(storedCreds)
    }

    /**
     * Same flow as copy, but the item is moved, and the current folder is reloaded on success.
     */
    fun move(activity: FragmentActivity, fromPath: String, toPath: String) {
        val config = DbxRequestConfig(USER_AGENT, null)
        val dbxCredential = loadCredential(activity)

        if (dbxCredential != null) {
            val client = newClient(config, dbxCredential)
            val dropboxClient = DropboxApi(client)

            viewModelScope.launch {
                val result = dropboxClient.move(fromPath, toPath)
                when (result) {
                    is ApiResult2.Failure -> {
                        Toast.makeText(
                            activity,
                            "Error move ${fromPath} to $toPath !",
                            Toast.LENGTH_SHORT
                        )
                            .show()

                        Log.d(
                            TAG,
                            "Failure:" + "type: " + result.exception.javaClass + " + " + result.exception.localizedMessage
                        )
                    }

                    is ApiResult2.Success -> {
                        reload(activity)
                    }
                }
            }
        }
    }

    /**
     * Fetches metadata for a path. A failure shows a Toast and is logged.
     */
    fun getMetadata(activity: FragmentActivity, path: String) {
        val config = DbxRequestConfig(USER_AGENT, null)
        val dbxCredential = loadCredential(activity)

        if (dbxCredential != null) {
            val client = newClient(config, dbxCredential)
            val dropboxClient = DropboxApi(client)

            viewModelScope.launch {
                val result = dropboxClient.getMetadata(path)

                when (result) {
                    is DropboxResult2.Failure -> {
                        Toast.makeText(activity, "Error getting Metadata info!", Toast.LENGTH_SHORT)
                            .show()

                        Log.d(
                            TAG,
                            "Failure:" + "type: " + result.exception.javaClass + " + " + result.exception.localizedMessage
                        )
                    }

                    is DropboxResult2.Success -> {

                    }
                }
            }
        }
    }

    fun hasParentPath(): Boolean {
        // Compares against the root id, so the search sentinel counts as having a parent.
        return currentFolderPath != EMPTY_PATH
    }

    fun setActivity(activity: FragmentActivity) {
        activityRef = WeakReference(activity)
    }

    /**
     * DbxCredential.toString writes the credential as JSON, which loadCredential parses back. With
     * apply, the write finishes in the background.
     */
    fun saveCredential(activity: FragmentActivity, dbxCredential: DbxCredential) {
        val prefs = activity.getSharedPreferences(PREFS_NAME, 0)
        val edit = prefs.edit()
        edit.putString(CREDENTIAL_KEY, dbxCredential.toString())
        edit.apply()
    }

    /**
     * Searches file names and, because filenameOnly is false, content as well, limited to path.
     * Like fetchCloudFolder, it replaces the shared client.
     */
    fun search(activity: FragmentActivity, query: String, path: String?) {
        val config = DbxRequestConfig(USER_AGENT, null)
        val dbxCredential = loadCredential(activity)


        if (dbxCredential != null) {
            val client = newClient(config, dbxCredential)
            val dropboxClient = DropboxApi(client)
            setClient(dropboxClient)

            viewModelScope.launch {
                val builder = SearchOptions.newBuilder()
                    .withFilenameOnly(false)
                    .withPath(path)
                val searchOptions = builder.build()
                // Each success replaces the listing with a folder built from that emission's
                // matches.
                dropboxClient.searchFlow(query, searchOptions)
                    .collect { result ->
                        when (result) {
                            is SearchResult.Failure -> {
                                Toast.makeText(
                                    activity,
                                    "Error searching Dropbox files!",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                            is SearchResult.Success -> {
                                // During a search, currentFolderPath holds this sentinel. hasParentPath
                                // then returns true, and since no parent is cached for it,
                                // navigateToParent falls back to the root.
                                currentFolderPath = SEARCH_PATH
                                // buildSearchFolder overwrites the header and currentPath with the
                                // query label.
                                val folder = buildSearchFolder(query, result.result)
                                updateFolder(folder)
                            }
                        }
                    }
            }
        }
    }

    /**
     * The folder item built by buildFolder is replaced by one with only the query as its name. Its
     * absPath is null, so displayPath reads "/" while results are shown.
     */
    private fun buildSearchFolder(query: String, result: List<SearchMatchV2>): Folder {
        // Every match is reduced to its metadata, so search hits go through the same toFileItems
        // mapping as folder listings.
        val items = result.map { it.metadata.metadataValue }
        // A null path gives every item a null parentPath and skips the path walk.
        val folder = buildFolder(null, items)
        val fileItem = FileItem()
        // The label shown for results is the query itself, with a search symbol in front.
        currentPath = "🔍  ${query}"
        fileItem.name = currentPath
        folder.fileItem = fileItem
        return folder
    }

    /**
     * Revokes the token on Dropbox's side. The stored credential remains in preferences unless
     * clearCredentials is also called.
     */
    fun revokeDropboxAuthorization(activity: FragmentActivity) {
        val config = DbxRequestConfig(USER_AGENT, null)
        val dbxCredential = loadCredential(activity)

        if (dbxCredential != null) {
            val client = newClient(config, dbxCredential)
            val dropboxClient = DropboxApi(client)

            viewModelScope.launch {
                dropboxClient.revokeDropboxAuthorization()
            }
        }
    }

    /**
     * Builds the picker's folder the same way as buildFolder, but leaves currentPath and subtitle
     * untouched. It also adds a ".." row whose absPath is the caller's parentPath.
     */
    private fun buildChildFolder(folderPath: String?, result: List<Metadata>, parentPath: String?): Folder {
        val folder = Folder()

        if (folderParentIdMap.containsKey(folderPath)) {
            val parentOfFolder = folderParentIdMap[folderPath]
        }

        val fileItem = FileItem()
        fileItem.setIsDir(true)
        fileItem.iconUri = "drawable://" + R.drawable.folder
        fileItem.setFileType(-1)

        if (folderPath != null) {
            val folderName = folderIdNameMap[folderPath]
            var parentId: String? = folderPath
            val stackIds = Stack<String?>()
            stackIds.push(folderPath)

            // The same bounded upward walk as in buildFolder, stopping at the root or at a
            // self-link.
            while (folderParentIdMap[parentId] != null) {
                val id = folderParentIdMap[parentId]

                if (id == parentId) {
                    break
                }

                stackIds.push(id)
                parentId = id
            }

            val sb = StringBuilder()

            // Produces the same top-down name path as buildFolder, for example "/Photos/2020/".
            while (!stackIds.isEmpty()) {
                val id = stackIds.pop()
                if (EMPTY_PATH == id) {
                    sb.append("/")
                    continue
                }

                val tmp = folderIdNameMap[id]
                sb.append(tmp)

                if (tmp != "/") {
                    sb.append("/")
                }
            }

            fileItem.absPath = sb.toString()
        }

        folder.fileItem = fileItem
        val fileItems = toFileItems(folderPath, result)

        // The root gets no ".." row, because there is nothing above it.
        if (!isEmptyPath(folderPath)) {
            val fileItemParent = FileItem()
            fileItemParent.name = PARENT_DIR
            fileItemParent.setIsDir(true)
            fileItemParent.length = 0L
            // Long.MIN_VALUE and length 0 match what toFileItems gives real folders.
            fileItemParent.lastModified = Long.MIN_VALUE
            fileItemParent.length = 0L
            fileItemParent.absPath = parentPath
            val icon = DropboxImageLoadable(EMPTY_PATH, R.drawable.ic_folder, fileItemParent.color, 0L, true)
            fileItemParent.loadable = icon
            fileItemParent.iconUri = "drawable://" + R.drawable.folder
            fileItemParent.setFileType(-1)
            // The row is put first, ahead of sortItems.
            fileItems.add(0, fileItemParent)
        }

        sortItems(fileItems)
        folder.fileItems = fileItems
        return folder
    }

    /**
     * The FileItem fields carry Dropbox values. absPath holds the Dropbox id, link holds
     * pathDisplay and contentType holds pathLower. Code reading these items must use the same
     * mapping.
     */
    fun toFileItems(folderPath: String?, result: List<Metadata>): ArrayList<FileItem> {
        // Each Metadata becomes one FileItem, in input order. Sorting is left to the callers.
        val fileItems = ArrayList<FileItem>()
        result.forEach { metadata ->
            val item = FileItem()
            val name = metadata.name
            val isFolder = metadata is FolderMetadata
            var type = R.drawable.otherfile
            var pathDisplay: String? = null
            var pathLower: String? = null
            var fileType: FileType? = null
            item.name = name
            item.setIsDir(isFolder)
            item.parentPath = folderPath
            // Starts at 0 so folders and any other metadata kind have no size.
            item.length = 0L

            if (metadata is FileMetadata) {
                // lastModified takes the client's modification time, while time below takes the
                // server's.
                item.lastModified = metadata.clientModified.time
                item.length = metadata.size
                // md5 receives Dropbox's content hash value.
                item.md5 = metadata.contentHash
                item.absPath = metadata.id
                pathLower = metadata.pathLower
                pathDisplay = metadata.pathDisplay
                item.time = metadata.serverModified.time
                // The suffix chooses the type icon first. Image and video MIME types then override
                // it, because they are checked afterwards.
                val ext = FileUtil2.getExtensionOf(item.name)
                fileType = FileIcons.findTypeBySuffix(ext)

                if (fileType != null) {
                    type = fileType.iconRes
                }

                val mime = FileUtil2.getMimeType(item.name, false)

                if (mime != null && mime.startsWith("image")) {
                    type = R.drawable.icon_jpg
                }

                if (mime != null && mime.startsWith("video")) {
                    type = R.drawable.icon_mpg
                }
            } else if (isFolder) {
                item.lastModified = Long.MIN_VALUE
                item.length = 0L
                metadata as FolderMetadata
                item.absPath = metadata.id
                pathLower = metadata.pathLower
                pathDisplay = metadata.pathDisplay
                // uriStr holds the shared folder id, or null when the folder is not shared.
                item.uriStr = metadata.sharedFolderId
                type = R.drawable.folder
            }

            item.link = pathDisplay
            item.contentType = pathLower

            // Folders pass true and the folder drawable to the loadable. Files pass their own icon
            // and their size.
            if (isFolder) {
                val icon = DropboxImageLoadable(pathDisplay, R.drawable.ic_folder, item.color, item.length, true)
                item.loadable = icon
            } else {
                val icon = DropboxImageLoadable(pathDisplay, type, item.color, item.length)
                item.loadable = icon
            }

            item.iconUri = "drawable://$type"
            // The type ordinal is 0 when the suffix is unknown and -1 for folders. Because folders
            // are checked last, -1 always wins for them.
            var ordinal = 0

            if (fileType != null) {
                ordinal = fileType.ordinal
            }

            if (isFolder) {
                ordinal = -1
            }

            item.setFileType(ordinal)
            fileItems.add(item)
        }

        return fileItems
    }

    companion object {
        const val APP_KEY = "YOUR_DROPBOX_APP_KEY"
        const val USER_AGENT = "FV File/1.0.0"
        /**
         * PREFS_NAME and CREDENTIAL_KEY together name where saveCredential, loadCredential and
         * clearCredentials keep the credential.
         */
        const val PREFS_NAME = "FV-dropbox"
        const val CREDENTIAL_KEY = "credential"
        const val TAG = "DropboxVM"
        /**
         * Stands for the root wherever an id is expected, as a map key, in currentFolderPath and
         * in pathLive.
         */
        const val EMPTY_PATH = ""
        /**
         * Placed in currentFolderPath during a search. cacheParentId is skipped while it is
         * current, so no parent is ever stored for it.
         */
        const val SEARCH_PATH = "?Search"
        /**
         * The name of the synthetic parent row added by buildChildFolder.
         */
        const val PARENT_DIR = ".."
        /**
         * Applied by refresh and after every listing. It turns on multi-select, copy, search,
         * preview and zip, and turns off creating, uploading, renaming, cutting, pasting and every
         * sort option.
         */
        val defaultOptions = Feature2(
            newFile = false,
            upload = false,
            multiSelect = true,
            selectAll = true,
            preview = true,
            zipCompress = true,
            copy = true,
            cut = false,
            rename = false,
            share = false,
            selectFiles = false,
            search = true,
            history = false,
            viewLarge = false,
            viewMedium = true,
            viewSmall = true,
            sortByName = false,
            sortBySize = false,
            sortByType = false,
            sortByCreationTime = false,
            sortByModifiedTime = false,
            sortByPath = false,
            paste = false,
            media = true,
            folderZip = true,
            newSection=false,
            viewFiles=1
        )

        /**
         * A single client shared by every DropboxVM through the companion. The last call to
         * fetchCloudFolder, fetchFoldersOnly or search decides which client this is.
         */
        private var client: DropboxApi? = null

        /**
         * Returns null until one of those fetches has run with a stored credential.
         */
        fun getClient() = client

        fun setClient(client: DropboxApi?) {
            Companion.client = client
        }

        /** The hosts the clients call: Dropbox's own unless a setting points them elsewhere. */
        var host: DbxHost = DbxHost.DEFAULT

        /** The requestor the clients send with instead of the config's (none: the config's own). */
        var requestor: HttpRequestor? = null

        /** A client for the credential; on other hosts its token goes as it is (the SDK refreshes at Dropbox's). */
        fun newClient(config: DbxRequestConfig, credential: DbxCredential): DbxClientV2 {
            // The config is copied only when a requestor is set. Otherwise the caller's config is
            // used as it is.
            val sent = requestor?.let { config.copy().withHttpRequestor(it).build() } ?: config
            return if (host == DbxHost.DEFAULT) DbxClientV2(sent, credential) else DbxClientV2(sent, credential.accessToken, host)
        }

        fun createViewModel(owner: ViewModelStoreOwner): DropboxVM {
            // The same owner always gets back the same instance, so state such as the id caches is
            // shared by everything using that owner.
            return ViewModelProvider(owner).get(DropboxVM::class.java)
        }

        /**
         * Starts Dropbox's PKCE sign-in with the listed scopes. The result is read later through
         * getAuthCredential and must be saved with saveCredential.
         */
        fun startLogin(context: Context) {
            val config = DbxRequestConfig(USER_AGENT, null)
            val options = listOf(
                "account_info.read",
                "files.content.read",
                "files.content.write",
                "files.metadata.read",
                "files.metadata.write"
            )

            // This only launches the flow. No credential exists until the user returns to the app
            // and getAuthCredential is read.
            Auth.startOAuth2PKCE(context, APP_KEY, config, options)
        }
    }
}
