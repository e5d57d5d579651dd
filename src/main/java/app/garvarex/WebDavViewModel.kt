/*
 * Browses a WebDAV server as a file list. open lists a folder URL on the IO dispatcher with the
 * stored credentials, turns each WebDavResource into a FileItem through toFileItem, and publishes
 * a Folder on folderLiveData or the caught error on errorLive. The listing's entry for the folder
 * itself becomes currentFile, whose parentUrl drives hasParent and openCurrentFile, so moving up
 * depends on the last successful open. serverUrl is also prefixed to resource paths to build
 * download and image URLs.
 */
package app.garvarex

import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.copy.FileUtil2
import webdavclient.WebDavClient
import webdav.WebDavException
import webdav.WebDavResource
import cn.talbetor.common.FileIcons
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.file.R
import com.tellevo.file.file.FileType
import java.io.IOException
import java.net.ConnectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebDavViewModel(application: Application) : BaseFileViewModel(application) {

    var username: String = ""
    var password: String = ""
    var serverUrl: String = "http://localhost:8800"

    /**
     * Starts as an empty item, so hasCurrentUrl is false until an open succeeds.
     */
    var currentFile: FileItem? = FileItem()

    val client: WebDavClient = WebDavClient()

    val errorLive = MutableLiveData<Throwable>()

    private var openJob: Job? = null

    override fun hasParent(): Boolean {
        return hasCurrentUrl()
    }

    override fun clearSelection() {

    }

    override fun openItem(item: FileItem) {

    }

    /**
     * Opens the parent folder, since open sets currentFile.parentUrl to the URL one level above;
     * does nothing when it is null.
     */
    fun openCurrentFile() {
        currentFile?.parentUrl?.let { open(it) }
    }

    /**
     * Has a side effect: when a parent exists it starts opening it before returning true.
     */
    override fun isSearchable(): Boolean {
        return if (hasCurrentUrl()) {
            openCurrentFile()
            true
        } else {
            false
        }
    }

    fun hasCurrentUrl(): Boolean {
        return !TextUtils.isEmpty(currentFile?.parentUrl)
    }

    override fun refresh() {
        this.selectionMode = true
    }

    /**
     * Lists the server root. The action state is reset right away, before the listing finishes.
     */
    fun reconnect() {
        open(serverUrl)
        updateActionState(defaultState)
    }

    /**
     * Every failure is caught, logged and published on errorLive; no Folder is published then.
     */
    fun open(url: String) {
        // Cancelling the earlier job means a slower earlier listing cannot replace the result of
        // this call once withContext returns.
        openJob?.cancel()
        openJob = viewModelScope.launch {
            val result = withContext(Dispatchers.IO){
                val folder = Folder()
                var matchedItem: FileItem? = null
                // Credentials are applied on every open, so changed username or password take
                // effect on the next listing.
                client.setCredentials(username, password, true)
                try {
                    var log = url
                    Log.e(TAG, ">>"+log)
                    var webDavList = client.list(log)

                        // A null listing leaves folder.fileItems null, and the apply blocks then
                        // do nothing.
                        val mapItems = webDavList?.map { webdavItem ->
                            toFileItem(webdavItem, url)
                        }?.toMutableList().apply {
                            // the listing also contains the requested folder itself; keep it apart from the children
                            this?.find { url == it.getFilePath() || url + "/" == it.getFilePath() }?.let {
                                matchedItem = it
                            }
                            this?.removeAll { url == it.getFilePath() || url + "/" == it.getFilePath() }
                        }
                        folder.fileItems = mapItems
                    folder.fileItems?.apply {
                        if (this.size > 1) {
                            folder.fileItems!!.sortBy { it.getFileName() }
                        }
                    }
                    // directories first
                    folder.fileItems?.apply {
                        if (this.size > 1) {
                            // false sorts before true, and sortBy is stable, so directories come
                            // first and both groups keep the name order of the previous sort.
                            folder.fileItems!!.sortBy { !it.isDirectory() }
                        }
                    }
                } catch (e: WebDavException) {
                    Log.e(TAG, e.message)
                    e.printStackTrace()
                    errorLive.postValue(e)
                    // Returning null makes the elvis after withContext end the launch, so
                    // currentFile and folderLiveData keep their previous values.
                    return@withContext null
                } catch (es: ConnectException) {
                    es.printStackTrace()
                    errorLive.postValue(es)
                    return@withContext null
                } catch (es: IOException) {
                    es.printStackTrace()
                    errorLive.postValue(es)
                    return@withContext null
                } catch (e: Exception) {
                    e.printStackTrace()
                    errorLive.postValue(e)
                    return@withContext null
                } catch (e: Throwable) {
                    e.printStackTrace()
                    errorLive.postValue(e)
                    return@withContext null
                }
                val fileFolder = FileItem()
                // Null when the listing held no entry for the requested URL itself.
                val folderName = matchedItem?.getFileName()
                fileFolder.fileName = folderName
                fileFolder.filePath = url
                fileFolder.extraPath = url

                // parent: everything before the last '/' once trailing slashes are dropped
                var parentUrl = url.substring(0, url.trimEnd('/').lastIndexOf("/"))
                if(parentUrl.startsWith("http")){
                    if(parentUrl.length >7)
                        fileFolder.parentUrl =parentUrl
                }else{
                    fileFolder.parentUrl = parentUrl
                }
                    Log.e(TAG,"p>>"+parentUrl)
                    folder.fileItem = fileFolder

                folder
            } ?: return@launch
            // Runs back on the main dispatcher of viewModelScope, where setValue may be called.
            currentFile = result.fileItem
            currentPath = result.fileItem?.fileName
            subtitle = url
            folderLiveData.setValue(result)
            updateActionState(defaultState)
        }
    }

    /**
     * parent becomes each child's parentUrl. The icon is chosen as in CachingDocumentFile.
     */
    fun toFileItem(res: WebDavResource, parent: String?): FileItem {
        val isDir = res.isDirectory()
        var fileName = res.getName()
        val ossPathItem = res.getPath()
        var fileFolderResId: Int = R.drawable.otherfile
        var fileFolderType : FileType? = null;
        if (!isDir) {

            fileFolderType = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(fileName))
            if (null != fileFolderType) {
                fileFolderResId = fileFolderType.iconResId
            }
            if ("image" == FileUtil2.getMimeType(fileName, false)) fileFolderResId = R.drawable.icon_jpg
        } else {
            fileFolderResId = R.drawable.folder
        }
        val imageUri = "drawable://" + fileFolderResId

        val fileItem = FileItem()
        // A leading '/' is dropped so the shown name and the hidden check use the bare name.
        if (fileName != null && fileName.startsWith("/")) {
            fileName = fileName.substring(1)
        }
        fileItem.fileName = fileName
        fileItem.isDirectory = isDir
        fileItem.fileType = (if (isDir) -1 else fileFolderType?.ordinal ?: 0)
        fileItem.imagURL = imageUri
        // 0 stands when the server reports no modification date.
        fileItem.lastEditTime = 0
        res.getModified()?.let {
            fileItem.lastEditTime = it.time
        }
        val uri = res.getUri()
        // filePath becomes null if the URI cannot be turned into text.
        fileItem.filePath = try {
            uri.toString()
        }catch (e :Exception){
            e.printStackTrace()
            null
        }

        fileItem.fileUrl = serverUrl + ossPathItem
        if(fileFolderResId == R.drawable.icon_jpg) {
            fileItem.imagURL = serverUrl + ossPathItem
        }
        fileItem.fileSize = res.getContentLength()
        fileItem.sourceType = 1
        fileItem.isRemote = true
        fileItem.isChecked = false
        // Records when the listing was built, not a time from the server.
        fileItem.createTime = System.currentTimeMillis()
        // Names starting with '.' are hidden; the emptiness check keeps the index from running
        // past an empty name.
        fileItem.isHidden = !TextUtils.isEmpty(fileName) && '.' == fileName!![0]
        if (!TextUtils.isEmpty(res.getContentType())) fileItem.mimeType = res.getContentType()
        fileItem.parentUrl = parent
        return fileItem
    }

    companion object {

        const val TAG = "WebDavOKVM"
        /**
         * One shared Feature2 instance, returned by getDefault and passed to updateActionState by
         * reconnect and open.
         */
        private val defaultState = Feature2()
        fun getDefault() : Feature2 {
            return defaultState
        }
    }
}
