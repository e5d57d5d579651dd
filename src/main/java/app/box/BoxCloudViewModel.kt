/*
 * Lets a folder picker browse a Box account. authorize opens the sign-in page in a custom tab with
 * a fresh random state, and onAuthorized accepts the answer only if it carries a token and that
 * state. It then calls fetchRoot, which builds and keeps the connection and shows the root folder.
 * openFolder reuses that connection, so it does nothing before sign-in. Each listed item keeps its
 * Box id in absPath, and openFolder hands that id back to BoxFolder to list the next level.
 */
package app.box

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import app.copy.FileUtil2
import app.garvarex.Feature2
import app.garvarex.FolderPickerBase
import cn.talbetor.common.FileIcons
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.box.sdk.BoxAPIConnection
import com.box.sdk.BoxFile
import com.box.sdk.BoxFolder
import com.tellevo.file.R
import com.tellevo.file.file.FileType
import java.lang.ref.WeakReference
import java.net.URI
import java.util.ArrayList
import java.util.Date
import java.util.UUID
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@RequiresApi(Build.VERSION_CODES.O)
class BoxCloudViewModel(application: Application) : FolderPickerBase(application) {
    /**
     * Held weakly so that the ViewModel, which outlives activities, does not keep a finished
     * activity reachable.
     */
    var activityRef: WeakReference<FragmentActivity>? = null
    /**
     * State of the sign-in request now pending; authorize replaces it, and onAuthorized clears it
     * after one matching answer.
     */
    private var authState: String? = null
    var isLoading = false
    /**
     * Null until fetchRoot runs. It is assigned inside the IO block, so a background thread writes
     * it.
     */
    private var connection: BoxAPIConnection? = null
    override fun openItem(item: FileItem) {
        // Files are not opened here; only directories navigate, and no activity is passed along.
        if (item.isDirectory) openFolder(null, item)
    }

    override fun openFolder(activity: FragmentActivity?, folder: FileItem?) {
        val api = connection ?: return
        val id = folder?.absPath ?: return
        viewModelScope.launch {
            // Listing a Box folder goes over the network, so it runs on the IO dispatcher; the
            // result is set back on the main dispatcher of viewModelScope.
            val dir = withContext(Dispatchers.IO) { convertFolder(BoxFolder(api, id)) }
            updateFolder(dir)
        }
    }

    override fun hasParent(): Boolean {
        // No parent is offered, so each opened folder simply replaces the current one.
        return false
    }

    override fun canOpen(path: String?): Boolean {
        // TextUtils.equals treats two nulls as equal, so a null path matches a null subtitle.
        return TextUtils.equals(path, subtitle)
    }

    override fun isSearchable(): Boolean {
        return true
    }

    override fun refresh() {
        // Does not reload the listing; it only turns selection mode on and re-applies the default
        // settings.
        selectionMode = true
        setState(defaultSettings)
    }

    override fun clearSelection() {}
    fun updateFolder(dir: Folder) {
        // Setting value directly requires the main thread; both callers run on viewModelScope's
        // main dispatcher.
        folderLiveData.value = dir
        setState(defaultSettings)
    }

    fun authorize(context: Context) {
        val scopeList = listOf("root_readonly", "root_readwrite")
        // A new random UUID for each call, so only the answer to the latest request matches.
        val state = UUID.randomUUID().toString()
        authState = state
        val authorizationURL = BoxAPIConnection.getAuthorizationURL(
            CLIENT_ID,
            URI.create("oauth://boxinandroid"),
            state,
            scopeList
        )
        CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(authorizationURL.toString()))
    }

    fun fetchRoot(accessToken: String) {
        viewModelScope.launch {
            val folder = withContext(Dispatchers.IO) {
                val rootFolder = BoxFolder.getRootFolder(
                    BoxAPIConnection(
                        accessToken
                    ).apply {
                        apiBaseUrl?.let { baseURL = it }
                        trustManager?.let { configureSslCertificatesValidation(it, BoxAPIConnection.DEFAULT_HOSTNAME_VERIFIER) }
                    }.also { connection = it }
                )
                convertFolder(rootFolder)
            }
            // The folder is shown on the main thread, which LiveData requires.
            updateFolder(folder)
        }
    }

    /**
     * The authorization page answers at the redirect URI with the request's state and, once signed
     * in, a token. An answer to an earlier request (another state) is ignored.
     */
    fun onAuthorized(answer: Uri?) {
        val token = answer?.getQueryParameter("access_token")
        val expected = authState
        if (token != null && expected != null && answer?.getQueryParameter("state") == expected) {
            // Cleared before fetching, so a repeated delivery of the same answer does nothing.
            authState = null
            fetchRoot(token)
        }
    }

    fun setActivity(activity: FragmentActivity) {
        activityRef = WeakReference(activity)
    }

    /**
     * Blocking; call it off the main thread. The returned Folder's fileItem describes the listed
     * folder itself (its id, folder icon, type -1), and fileItems holds one entry per child in
     * listing order.
     */
    private fun convertFolder(boxFolder: BoxFolder): Folder {
        val folder = Folder()
        val folderItem = FileItem()
        folderItem.setIsDir(true)
        folderItem.setIconUri("drawable://" + R.drawable.folder)
        folderItem.setFileType(-1)
        val iterator = boxFolder.iterator()
        folderItem.absPath = boxFolder.id

        folder.fileItem = folderItem
        val fileItems: MutableList<FileItem> = ArrayList()
        while (iterator.hasNext()) {
            val itemInfo = iterator.next()
            val modifiedAt: Date? = itemInfo.modifiedAt
            val title = itemInfo.name
            var fileId: String?
            fileId = itemInfo.id

            var fileType: FileType? = null
            var addIconId = false
            var icon = R.drawable.otherfile
            var fileItem = FileItem()
            fileItem.name = title
            fileItem.setIsDir(false)
            fileItem.absPath = fileId
            fileItem.contentType = itemInfo.type
            if (modifiedAt != null) fileItem.lastModified = modifiedAt.time
            // Stays 0 for folders; only files get their size below.
            fileItem.length = 0L
            if (itemInfo is BoxFile.Info) {
                fileItem.md5 = itemInfo.sha1
                fileItem.length = itemInfo.size
                // The icon is picked in order: the type found from the extension, then an image or
                // video MIME type overrides it. For "a.jpg", the icon becomes icon_jpg even though
                // fileType still supplies the ordinal.
                fileType = FileIcons.findTypeBySuffix(
                    FileUtil2.getExtensionOf(fileItem.name)
                )
                if (fileType != null) icon = fileType.iconRes
                val mimeType = FileUtil2.getMimeType(fileItem.name, false)
                if (mimeType?.startsWith("image") == true) icon = R.drawable.icon_jpg
                if (mimeType?.startsWith("video") == true) icon = R.drawable.icon_mpg
                addIconId = false
            } else if (itemInfo is BoxFolder.Info) {
                fileItem.setIsDir(true)
                icon = R.drawable.folder
                val permission = itemInfo.permissions
                addIconId = true
            }
            fileItem.setIconUri("drawable://" + icon)

            if (!TextUtils.isEmpty(null)) {
                fileItem.setIconUri(null)
            }
            // folders get -1, files the ordinal of their type or 0 when unknown
            val iconType =
                if (addIconId) -1 else fileType?.ordinal ?: 0
            fileItem.setFileType(iconType)
            fileItems.add(fileItem)
        }
        folder.fileItems = fileItems
        return folder
    }

    companion object {
        const val TAG = "BoxCloudVM"
        const val CLIENT_ID = "YOUR_BOX_CLIENT_ID"

        /** The API's base URL: the SDK's own (Box's host) unless a setting points it elsewhere. */
        var apiBaseUrl: String? = null

        /** The certificates trusted there instead of the system's (none: the system's). */
        var trustManager: X509TrustManager? = null

        /**
         * Shared by refresh and updateFolder, so every folder shown resets the picker to these
         * settings.
         */
        val defaultSettings = Feature2(
            false,
            false,
            false,
            true,
            true,
            true,
            true,
            false,
            true,
            false,
            false,
            false,
            false,
            true,
            false,
            false,
            true,
            true,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            true,
            true,
            false,
            1,
        )

        fun getInstance(activity: ViewModelStoreOwner): BoxCloudViewModel {
            // Returns the same instance for the same owner, so screens sharing an owner share the
            // connection and pending state.
            return ViewModelProvider(activity).get(BoxCloudViewModel::class.java)
        }
    }
}
