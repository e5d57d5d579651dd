/*
 * Fetches remote folder listings through ApiService and publishes each one as a Folder on
 * folderLiveData. initService must run first. Otherwise every request resolves to a null response,
 * and an empty Folder is posted. openFolder does the blocking call on the IO dispatcher and maps
 * each FileInfo through toFileItem. It then sorts directories first and updates currentPath and
 * subtitle from the response options. openItem feeds a directory's path back into openFolder. That
 * path is the server hash stored by toFileItem.
 */
package app.garvarex

import android.app.Application
import text.MessageFormatter
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.copy.FileUtil2
import app.options.FileInfo
import app.options.OpenInfo
import app.service.ApiService
import app.service.ServiceFactory
import cn.talbetor.common.FileIcons
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.file.R
import com.tellevo.file.file.FileType
import java.net.ConnectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lists an norvaVan-style remote folder. There is no parent navigation and no search, and refresh
 * and clearSelection do nothing.
 */
class NorvavanViewModel (application: Application) : BaseFileViewModel(application) {
    companion object{
        const val TAG = "NorvavanVM"
    }

    override fun hasParent(): Boolean = false
    override fun isSearchable(): Boolean = false

    override fun refresh() {
    }

    override fun clearSelection() {
    }

    /**
     * Only directories are acted on. Their path field holds the server hash and is sent as the
     * path argument of open.
     */
    override fun openItem(item: FileItem) {
        if (item.isDir) {
            openFolder(item.path)
        }
    }

    private var apiService :ApiService? = null

    fun initService(){
        // Builds the client with fixed connection settings. apiService stays null until this runs.
        apiService = ServiceFactory.create(ApiService::class.java, "http", "10.240.26.7", 80)
    }

    fun openRoot(){
        openFolder(null)
    }

    /**
     * A null path requests the root through openInit. Any other path goes through open. A thrown
     * exception leaves the previous folder on screen.
     */
    open fun openFolder(path: String?){
        viewModelScope.launch {
            val folder = withContext(Dispatchers.IO) {
                val folder = Folder()
                try {
                    val info: OpenInfo?
                    if (path == null) {
                        info  = apiService?.openInit("open","","1","1")?.execute()?.body()
                    } else {
                        info  = apiService?.open("open",path,"1")?.execute()?.body()
                    }
                    if (info != null) {
                        // The response options describe the opened folder itself. options.path
                        // becomes the name and currentPath, and options.url becomes the path and
                        // subtitle.
                        if (info.options != null) {
                            val item = FileItem()
                            item.name = info.options.path
                            val currentPath = item.name
                            item.path = info.options.url
                            val subtitle = item.path
                            folder.fileItem = item
                            currentPath.also { this@NorvavanViewModel.currentPath = it }
                            subtitle.also { this@NorvavanViewModel.subtitle = it }
                        }
                        folder.fileItems = info.files?.map { file -> toFileItem(file) }?.toMutableList()
                        folder.fileItems?.apply {
                            if (size > 1) {
                                sortBy { it.name }
                            }
                        }
                        // sortBy is stable, so this second sort keeps the name order within each
                        // group while moving directories (false) ahead of files (true). For
                        // example, file "b", dir "c" and dir "a" become a, b, c by name and then
                        // a, c, b.
                        folder.fileItems?.apply {
                            if (size > 1) {
                                sortBy { !it.isDir }
                            }
                        }
                    }
                    Log.e(TAG, info.toString())
                } catch (e: ConnectException) {
                    e.printStackTrace()
                    return@withContext null
                }catch (e:Exception){
                    e.printStackTrace()
                    return@withContext null
                }
                folder
            }
            // Runs back on the viewModelScope's main dispatcher, where setting LiveData.value
            // directly is allowed.
            if (folder != null){
                folderLiveData.value = folder
            }
        }
    }

    /**
     * Maps one server entry. A mimeType of "directory" marks a folder. The hash becomes the path
     * used for later open calls, and each item gets viewType 1 and starts unchecked.
     */
    fun toFileItem(file: FileInfo):FileItem{
        val isDirectory = "directory"==file.mimeType
        val fileName = file.name
        val item = FileItem()
        item.name = fileName
        item.isDir = isDirectory
        item.modifiedTime = file.timestamp
        item.length = file.size
        item.path = file.hash
        item.viewType = 1
        item.isChecked = false
        var iconRes :Int = R.drawable.otherfile
        var fileType: FileType? = null
        if (!isDirectory) {
            val ext: String? = FileUtil2.getSuffix(fileName)
            fileType = FileIcons.findTypeBySuffix(ext)
            if (fileType != null) {
                iconRes = fileType.iconRes
            }

            // image files get the generic image icon
            val mime: String? = FileUtil2.getMimeType(fileName,false)
            // Only a MIME value exactly equal to "image" switches the icon. A value such as
            // "image/png" keeps the suffix-based icon.
            if("image"==mime){
                iconRes = R.drawable.icon_jpg
            }
        } else {
            iconRes = R.drawable.folder
        }
        val iconUri = MessageFormatter.concat("drawable://", iconRes)
        val fileTypeIndex = if (fileType != null) fileType.ordinal else 0
        item.typeId = if (isDirectory) -1 else fileTypeIndex
        item.iconUri = iconUri
        return item
    }
}
