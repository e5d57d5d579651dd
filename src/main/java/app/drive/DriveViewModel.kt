/*
 * Drives a Google Drive file browser. After Google sign-in it builds a Drive client, finds the
 * root folder and lists folders, the trash and starred files, turning Drive File objects into
 * FileItem lists that observers receive through LiveData. Folder, trash and starred listings run
 * as paged queries on a single-thread executor, so they publish in order. Downloads run on a
 * four-thread pool, and the other operations are Play services Tasks whose success callbacks run
 * on the main thread. Navigation state lives in rootId, currentId and inTrash, and two
 * synchronized caches of folder names and parents let publishFolderItems rebuild a readable path.
 * A successful create, rename, move, trash, delete or upload ends by re-listing the current view,
 * and errors mostly surface through errorLive.
 */
package app.drive

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.collection.ArraySet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.bridge.DatabaseFactory
import app.bridge.DatabaseHelperFactory
import app.copy.FileUtil2
import app.event.EventBus
import app.event.StatusCodes
import app.format.formatByteSize
import app.logging.DebugLog
import util.PathUtils
import app.garvarex.Feature2
import app.garvarex.FolderPickerBase
import cn.talbetor.common.FileIcons
import cn.talbetor.common.FileLister
import cn.talbetor.common.FileUtil
import cn.talbetor.common.PrefsUtil
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.Folder
import com.tellevo.file.R
import com.tellevo.file.file.FileType
import com.tellevo.file.vFISHv
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.google.api.services.drive.model.About
import com.google.api.services.drive.model.File
import com.google.api.services.drive.model.FileList
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Stack
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

// ViewModel behind the Google Drive browser: sign-in, folder listing and file operations.
class DriveViewModel(application: Application) : FolderPickerBase(application) {
    /**
     * driveApi and drive stay null until onSignedIn builds them. Each remote operation below
     * checks driveApi or drive first and does nothing when it is null, so calls made before
     * sign-in are dropped, not queued.
     */
    private var driveApi: GDriveApi? = null
    private var drive: Drive? = null
    var account: GoogleSignInAccount? = null
    var about: About? = null
    /**
     * Set by publishFolderItems, and true only while the trash listing is shown. hasParent,
     * clearSelection and navigateUp branch on it.
     */
    var inTrash: Boolean = false
    /**
     * The Drive id of the account's root folder. onRootFolderLoaded fills it in, and it stays null
     * until that callback has run.
     */
    var rootId: String? = null
    /**
     * Id of the last folder whose listing succeeded. Trash and starred queries never change it, so
     * it still names that folder while those views are open.
     */
    var currentId: String? = null

    /**
     * Up to four downloads run at once on fixedPool. singlePool runs listing queries one at a time
     * in submission order, so a later listing is never published before an earlier one.
     */
    private val fixedPool: ExecutorService = Executors.newFixedThreadPool(4)
    private val singlePool: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * shutdown lets work already queued finish, but both pools then reject new tasks. Any method
     * that submits work must not be called after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        fixedPool.shutdown()
        singlePool.shutdown()
    }
    val aboutLive = MutableLiveData<About>()
    val accountLive = MutableLiveData<GoogleSignInAccount>()
    val errorLive = MutableLiveData<Exception>()

    /**
     * Filled from the About response by applyAbout.
     */
    private var importFormats: Map<String, List<String>>? = null
    /**
     * The default is 100 * 1024 * 1024 = 104,857,600 bytes. applyAbout replaces it with the About
     * response's limit when one is reported.
     */
    private var maxUploadSize: Long = 100L * 1024L * 1024L
    /**
     * Parsed colors of the account's folder palette. Entries that Color.parseColor rejects are
     * left out.
     */
    val folderColors = ArraySet<Int>()
    var currentFolder: DriveFolderData? = null
    var folderIdLive: MutableLiveData<String> = MutableLiveData()
    val folderLive = MutableLiveData<DriveFolderData>()
    val fileLive = MutableLiveData<File>()
    private val pathStack = Stack<String>()
    /**
     * The name cache maps folder id to display name, and the parent cache maps folder id to one
     * parent id. Both are synchronized because openItem and onRootFolderLoaded write them while
     * publishFolderItems reads them on the listing thread.
     */
    private val folderIdNameMap = Collections.synchronizedMap(HashMap<String, String>())
    private val folderParentIdMap = Collections.synchronizedMap(HashMap<String, String>())

    /**
     * Same as inTrash || currentId != rootId. The trash always has somewhere to go back to, and a
     * normal folder has a parent unless it is the root. For example, currentId equal to rootId
     * outside the trash gives false.
     */
    override fun hasParent(): Boolean = !(!inTrash && currentId == rootId)

    /**
     * Only the folder currently listed counts as open, so any other id gives false.
     */
    override fun canOpen(path: String?): Boolean = TextUtils.equals(path, currentId)

    override fun isSearchable(): Boolean {
        if (!hasParent()) {
            return false
        }
        navigateUp()
        return true
    }

    override fun refresh() {
        selectionMode = true
        setState(DEFAULT_OPTIONS)
    }

    /**
     * Re-queries whatever is shown, the trash or the current folder, on the listing thread. The
     * success callbacks of rename, move, trash, delete, create and upload all come through here to
     * refresh the view.
     */
    override fun clearSelection() {
        if (inTrash) {
            loadTrashAsync()
        } else {
            currentId?.let { listFolderAsync(it) }
        }
    }

    /**
     * A null item means go to the root, and nothing is listed while rootId is still unknown.
     * Otherwise the item's absPath is used as the folder id to list.
     */
    override fun openFolder(activity: FragmentActivity?, item: FileItem?) {
        if (item == null) {
            rootId?.let { listFolderAsync(it) }
            return
        }
        listFolderAsync(item.absPath)
    }

    /** A tapped folder is listed, named and placed under its own (first) parent. */
    override fun openItem(item: FileItem) {
        if (item.isDirectory()) {
            cacheFolderName(item.path, item.name)
            // parentPath holds every parent id joined by commas (see publishFolderItems), so
            // substringBefore keeps the first. Without it, the current folder is taken as the
            // parent. Both caches are filled before listing so that the path walk can find this
            // folder.
            cacheFolderParent(item.path, item.parentPath?.substringBefore(',') ?: currentId)
            openFolder(null, item)
        }
    }

    /**
     * A null id or name is ignored, and a later call for the same id overwrites the earlier name.
     */
    fun cacheFolderName(folderId: String?, name: String?) {
        if (folderId == null || name == null) {
            return
        }
        folderIdNameMap[folderId] = name
    }

    /**
     * Same null rules as cacheFolderName. Only one parent per folder is stored, so a folder with
     * several parents sits under whichever was cached last.
     */
    fun cacheFolderParent(folderId: String?, parentId: String?) {
        if (folderId == null || parentId == null) {
            return
        }
        folderParentIdMap[folderId] = parentId
    }

    /**
     * Maps a list of Drive files to a Folder of FileItems and posts it. The header depends on
     * folderId: the TRASH_PATH sentinel gives the trash header and sets inTrash, while any other
     * id, including STARRED_LABEL, goes through the cached path walk. Callers run it on the
     * listing thread or the main thread, and it only publishes with postValue.
     */
    fun publishFolderItems(folderId: String?, files: List<File>) {
        var currentFolderId = folderId
        val folder = Folder()
        val isTrash = TRASH_PATH == currentFolderId
        var parentItem: FileItem = FileItem()
        if (isTrash) {
            this.inTrash = true
            parentItem.name = TRASH_ICON_LABEL
            parentItem.path = TRASH_PATH
            this.currentPath = TRASH_ICON_LABEL
            subtitle = TRASH_PATH
        } else {
            this.inTrash = false
            currentFolderId?.let {
                val name = folderIdNameMap[it]
                parentItem.name = name
                this.currentPath = name
                val stack = Stack<String>()
                stack.push(it)
                // Walk up the cached parent chain to build the displayed path
                while (folderParentIdMap[currentFolderId] != null) {
                    currentFolderId = folderParentIdMap[currentFolderId]!!
                    stack.push(currentFolderId)
                }
                val sb = StringBuilder()
                while (!stack.isEmpty()) {
                    val id = stack.pop()
                    // The root is written with its fixed prefix rather than its cached name. While
                    // rootId is unknown, isRootId is false and the root falls through to the else
                    // branch.
                    if (isRootId(id)) {
                        sb.append("\u2601\uFE0F/")
                    } else {
                        val n = folderIdNameMap[id]
                        sb.append(n)
                        // The root's cached name "/" already ends its segment, so no second slash
                        // is added after it.
                        if (n != "/") sb.append("/")
                    }
                }
                val absPath = sb.toString()
                parentItem.path = absPath
                subtitle = absPath
            }
        }
        folder.fileItem = parentItem
        val data = ArrayList<FileItem>()
        for (file in files) {
            val item = FileItem()
            val fileName = file.name
            val fileId = file.id
            val isDir = MIME_FOLDER == file.mimeType
            val size = file.getSize()
            val mimeType = file.mimeType
            val isEmptyMD5 = EMPTY_MD5 == item.md5
            val thumbnailLink = file.thumbnailLink

            item.setIsDir(isDir)
            item.path = fileId
            // subtitle was set above for this folder. innerPath is therefore the folder's display
            // path plus the file name, and indicatorPath is the folder's display path itself.
            item.innerPath = PathUtils.concatPath(this.subtitle, fileName)
            item.indicatorPath = this.subtitle
            item.link = file.iconLink
            item.name = fileName
            item.exits = true
            item.contentType = mimeType
            item.length = size

            if (!isDir) {
                item.md5 = file.md5Checksum
            }
            // Folder colors come from folderColorRgb. A value Color.parseColor cannot read leaves
            // color untouched, and a missing value sets 0. Folders always get length 0 whatever
            // size Drive reported.
            if (isDir) {
                if (file.folderColorRgb != null) {
                    try {
                        val color = Color.parseColor(file.folderColorRgb)
                        item.color = color
                    } catch (e: Exception) {
                    }
                } else {
                    item.color = 0
                }
                item.length = 0L
            }

            // All parent ids are joined with commas, and openItem later keeps only the part before
            // the first comma.
            item.parentPath = file.parents?.joinToString(",")
            item.lastModified = file.modifiedTime?.value
            item.createdTime = file.createdTime?.value

            var icon = R.drawable.otherfile
            var fileType: FileType? = null
            // The extension decides the type first, and the MIME type is tried only when that
            // gives null or NONE. Any name that FileUtil2 classifies as "image" then gets the
            // image icon, overriding both.
            if (!isDir) {
                val ext = FileUtil2.getExtensionOf(fileName)
                fileType = FileIcons.findTypeBySuffix(ext)
                if (fileType == null || fileType == FileType.NONE) {
                    val mimeFileType = FileIcons.findTypeByMime(mimeType)
                    if (mimeFileType != null && mimeFileType != FileType.NONE) {
                        fileType = mimeFileType
                    }
                }
                if (fileType != null) {
                    icon = fileType.iconRes
                }
                if ("image" == FileUtil2.getMimeType(fileName, false)) {
                    icon = R.drawable.icon_jpg
                }
            } else {
                icon = R.drawable.folder
            }

            // The loadable picks the placeholder icon and the thumbnail source. Folders carry
            // their color and never a thumbnail link. Text files under 64 bytes get none. Images
            // and the four Google editor types get fixed icons, and everything else uses the icon
            // chosen above.
            if (isDir) {
                item.loadable = (DriveImage(
                        fileId,
                        R.drawable.folder,
                        mimeType!!,
                        null,
                        item.color,
                        true
                    )
                )
            } else if (mimeType != null && mimeType.startsWith("text/")) {
                if (isEmptyMD5 || size < 64) {
                    item.loadable = (DriveImage(fileId, icon, mimeType, null))
                } else {
                    item.loadable = (DriveImage(fileId, icon, mimeType, thumbnailLink))
                }
            } else if (mimeType != null && mimeType.startsWith("image/")) {
                item.loadable = (DriveImage(fileId, R.drawable.icon_jpg, mimeType, thumbnailLink))
            } else if (MIME_DOCUMENT == mimeType) {
                item.loadable = (DriveImage(fileId, R.drawable.google_docs, mimeType, thumbnailLink))
            } else if (MIME_SPREADSHEET == mimeType) {
                item.loadable = (DriveImage(fileId, R.drawable.google_sheets, mimeType, thumbnailLink))
            } else if (MIME_PRESENTATION == mimeType) {
                item.loadable = (DriveImage(fileId, R.drawable.google_slides, mimeType, thumbnailLink))
            } else if (MIME_MAP == mimeType) {
                item.loadable = (DriveImage(fileId, R.drawable.ic_map, mimeType, thumbnailLink))
            } else {
                item.loadable = (DriveImage(fileId, icon, mimeType!!, thumbnailLink))
            }

            var iconUri = "drawable://$icon"
            // typeId is the FileType ordinal, 0 when no type was found and -1 for folders. This
            // lets folders be told apart from files with no type.
            var typeId = 0
            if (fileType != null) {
                typeId = fileType.ordinal
            }
            if (isDir) {
                typeId = -1
            }

            if (file.contentHints != null) {
                val thumbnail = file.contentHints.thumbnail
                if (thumbnail != null) {
                    DebugLog.log("thumb:", thumbnail.image, "GDVM")
                }
            }

            val hasThumb = file.hasThumbnail
            if (hasThumb == true) {
            }

            item.setFileType(typeId)

            if (thumbnailLink != null && !isDir) {
                item.setIconUri(thumbnailLink)
            } else {
                item.setIconUri(iconUri)
            }
            data.add(item)
        }
        // Items are sorted before posting, so observers receive the final order. The state set
        // afterwards picks the trash or default option set using the same test as the header.
        sortItems(data)
        folder.fileItems = data
        folderLiveData.postValue(folder)
        if (isTrash) {
            setState(TRASH_OPTIONS)
        } else {
            setState(DEFAULT_OPTIONS)
        }
    }

    fun openFolderById(fileId: String) {
        listFolderAsync(fileId)
    }

    /**
     * Returns false while rootId is null or empty, so no id is treated as the root before the root
     * folder has loaded.
     */
    private fun isRootId(id: String): Boolean {
        if (rootId.isNullOrEmpty()) return false
        return rootId == id
    }

    fun createFile(name: String, mimeType: String, parent: String) {
        createDriveFile(name, mimeType, parent)
    }

    fun createFolder(name: String, parent: String) {
        createDriveFile(name, DriveViewModel.MIME_FOLDER, parent)
    }

    /**
     * Creates a file or folder on Drive under parent. On success onFileCreated reloads the
     * listing; on failure the exception goes to errorLive.
     */
    fun createDriveFile(name: String, mime: String, parent: String) {
        if (driveApi != null) {
            Log.d(TAG, "Creating a file.")
            val completionTask = driveApi!!.createFile(name, mime, parent)
            completionTask.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                OnSuccessListener<File> { file ->
                    onFileCreated(mime, file)
                })
                .addOnFailureListener(OnFailureListener { exception ->
                    reportCreateError(exception)
                })
        }
    }

    fun deleteFiles(idList: List<String>) {
    }

    /**
     * Trash and restore are the same update with the flag flipped. Both end in
     * onTrashedStateChanged, which re-lists the view.
     */
    fun trashFile(id: String) {
        setTrashed(id, true)
    }

    fun restoreFile(id: String) {
        setTrashed(id, false)
    }

    /**
     * The previous parents and the target folder go straight to the api. On success the current
     * listing is reloaded, and on failure errorLive receives the exception. A null task starts
     * nothing.
     */
    fun moveFile(id: String, previousParents: String, folderId: String) {
        if (driveApi != null) {
            val completionTask = driveApi!!.moveFile(id, previousParents, folderId)
            if (completionTask != null) {
                completionTask.addOnSuccessListener(
                    TaskExecutors.MAIN_THREAD,
                    OnSuccessListener { file -> onFileMoved(id, file) }
                )
                    .addOnFailureListener(OnFailureListener {
                        reportMoveError(
                            it
                        )
                    })
            }
        }
    }

    /**
     * Permanent deletion, unlike trashFile. If the api returns a null task, nothing is started;
     * otherwise success re-lists the view.
     */
    fun deleteFile(id: String) {
        if (driveApi != null) {
            val completionTask: Task<Void>? = driveApi!!.deleteFile(id)
            if (completionTask != null) {
                completionTask.addOnSuccessListener(
                    TaskExecutors.MAIN_THREAD,
                    OnSuccessListener<Void> { result -> onItemDeleted(id, result) })
                    .addOnFailureListener(OnFailureListener {
                        reportDeleteError(
                            it
                        )
                    })
            }
        }
    }

    /**
     * On success the view is re-listed, and on failure the exception is posted to errorLive.
     */
    fun renameFile(id: String, newName: String) {
        if (driveApi != null) {
            val completionTask: Task<File> = driveApi!!.renameFile(id, newName)
            completionTask.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                OnSuccessListener { file -> onFileRenamed(id, file) })
                .addOnFailureListener(
                    OnFailureListener { exception -> reportRenameError(exception) })
        }
    }

    fun setTrashed(fileId: String, trashed: Boolean) {
        if (driveApi != null) {
            val completionTask: Task<File> = driveApi!!.setTrashed(fileId, trashed)
            completionTask.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                OnSuccessListener { file -> onTrashedStateChanged(fileId, trashed, file) })
                .addOnFailureListener(
                    OnFailureListener { exception -> reportTrashError(exception) })
        }
    }

    /**
     * Lists the root's children through the api. The result fills folderLive with a
     * DriveFolderData rather than the Folder listing, and failures are only logged.
     */
    fun loadRootFiles() {
        if (driveApi != null) {
            val completionTask: Task<FileList>? = driveApi!!.listRootChildren()
            if (completionTask != null) {
                completionTask.addOnSuccessListener(
                    TaskExecutors.MAIN_THREAD,
                    OnSuccessListener { fileList -> onRootFilesLoaded(fileList) })
                    .addOnFailureListener(OnFailureListener {
                        reportTraverseError(
                            it
                        )
                    })
            }
        }
    }

    /**
     * Fetches the children through the api and publishes them with the full mapping via
     * onChildFilesLoaded.
     */
    fun loadChildFiles(id: String) {
        if (driveApi != null) {
            val completionTask: Task<FileList> = driveApi!!.listChildren(id)
            completionTask.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                OnSuccessListener { fileList -> onChildFilesLoaded(id, fileList) })
                .addOnFailureListener(
                    OnFailureListener { exception -> reportChildFilesError(exception) })
        }
    }

    /**
     * Same query as loadChildFiles, but the result goes through onFolderFilesLoaded. That path
     * builds plainer items with no thumbnails, colors or parent ids.
     */
    fun loadFolderFiles(id: String) {
        if (driveApi != null) {
            val completionTask: Task<FileList> = driveApi!!.listChildren(id)
            completionTask.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                OnSuccessListener { fileList -> onFolderFilesLoaded(id, fileList) })
                .addOnFailureListener(
                    OnFailureListener { exception -> reportFilesQueryError(exception) })
        }
    }

    /**
     * The main way to show a folder. The paged query runs on singlePool, so it never blocks the
     * caller, and listings run strictly one after another.
     */
    fun listFolderAsync(fileId: String) {
        singlePool.execute { listFilesInFolder(fileId) }
    }

    /**
     * Only logs the file's parents and properties; nothing is posted to observers.
     */
    fun loadFileInfo(id: String) {
        if (driveApi != null) {
            val completionTask: Task<File> = driveApi!!.getFileDetails(id)
            completionTask.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                OnSuccessListener { file -> logFileInfo(id, file) })
                .addOnFailureListener(
                    OnFailureListener { exception -> reportPropertyError(exception) })
        }
    }

    /**
     * Posts the fetched file to fileLive and logs its custom properties.
     */
    fun loadFileProperties(id: String) {
        if (driveApi != null) {
            val completionTask: Task<File> = driveApi!!.getFile(id)
            completionTask.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                OnSuccessListener { result -> this.onFilePropertiesLoaded(result) })
                .addOnFailureListener(
                    OnFailureListener { exception -> reportPropertyQueryError(exception) })
        }
    }

    /**
     * Requested right after sign-in. applyAbout stores the result and updates the upload limit and
     * folder palette, while failures are only logged.
     */
    fun fetchAbout() {
        if (driveApi != null) {
            val completionTask: Task<About>? = driveApi!!.fetchAbout()
            if (completionTask != null) {
                completionTask.addOnSuccessListener(
                    TaskExecutors.MAIN_THREAD,
                    OnSuccessListener { about -> applyAbout(about) })
                    .addOnFailureListener(OnFailureListener {
                        reportAboutError(
                            it
                        )
                    })
            }
        }
    }

    /**
     * Task-based trash listing. Unlike loadTrashAsync, it publishes only the files of a single
     * response.
     */
    fun fetchTrashFiles() {
        if (driveApi != null) {
            val completionTask: Task<FileList> = driveApi!!.listTrashed()
            completionTask.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                OnSuccessListener { fileList -> onTrashFilesLoaded(fileList) })
                .addOnFailureListener(OnFailureListener {
                    reportTrashQueryError(
                        it
                    )
                })
        }
    }

    /**
     * Task-based starred listing, published under STARRED_LABEL from a single response; failures
     * are only logged.
     */
    fun fetchStarredFiles() {
        if (driveApi != null) {
            val completionTask: Task<FileList> = driveApi!!.listStarred()
            completionTask.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                OnSuccessListener { fileList -> onStarredFilesLoaded(fileList) })
                .addOnFailureListener(OnFailureListener {
                    reportTrashListError(
                        it
                    )
                })
        }
    }

    /**
     * The copy runs on fixedPool, so up to four downloads proceed in parallel. Progress goes to
     * copyListener and failures to errorLive.
     */
    fun downloadToPath(fileId: String, path: String, copyListener: FileUtil2.ProgressListener?) {
        if (driveApi != null) {
            fixedPool.execute { this.downloadFile(fileId, path, copyListener) }
        }
    }

    /**
     * Runs uploadLocalFiles on its own thread because it reads the local database synchronously.
     */
    fun startLocalUpload(context: Context) {
        Thread { this.uploadLocalFiles(context) }.start()
    }

    /**
     * Uploads into the folder currentId names at the time of the call. On success the listing is
     * reloaded.
     */
    fun uploadFile(path: String) {
        if (driveApi != null) {
            val completionTask: Task<String> = driveApi!!.uploadFile(path, currentId)
            completionTask.addOnSuccessListener(
                TaskExecutors.MAIN_THREAD,
                OnSuccessListener { fileId -> refreshOnPathSuccess(fileId) })
                .addOnFailureListener(
                    OnFailureListener { exception -> reportSaveError(exception) })
        }
    }

    /**
     * Collects every page of starred, non-trashed files (1000 per page, folders first, then by
     * name and modified time) and publishes them under STARRED_LABEL. On any failure the error is
     * posted and nothing is published, so a partial list never reaches the view.
     */
    private fun queryStarredFiles() {
        if (drive != null) {
            val collection: MutableList<File> = ArrayList()
            var pageToken: String? = null
            val request = drive!!.files().list().setPageSize(1000)
                .setFields("nextPageToken, files(id, name, size, mimeType, kind, createdTime, modifiedTime, parents, trashed, explicitlyTrashed, driveId, folderColorRgb, md5Checksum, thumbnailLink, starred, iconLink)")
                .setSpaces("drive")
                .setQ("trashed = false and starred = true")
                .setOrderBy("folder,name,modifiedTime")
            // The loop ends when a response has no next page token (the break) or an empty one
            // (the loop condition). Each response's token is set on the same request object before
            // the next execute.
            do {
                try {
                    val response = request.execute()
                    collection.addAll(response.files)
                    pageToken = response.nextPageToken
                    request.pageToken = pageToken
                } catch (e: Exception) {
                    request.pageToken = null
                    Log.e(TAG, "Error occurred when drive list starred", e)
                    errorLive.postValue(e)
                    return
                }
                if (request.pageToken == null) break
            } while (request.pageToken.length > 0)
            publishFolderItems(STARRED_LABEL, collection)
        }
    }

    /**
     * Same paging as queryStarredFiles, but over trashed items. Publishing under TRASH_PATH
     * switches the view into trash mode, while currentId is left unchanged so navigateUp can
     * return from the trash.
     */
    private fun queryTrashFiles() {
        if (drive != null) {
            val collection: MutableList<File> = ArrayList()
            var pageToken: String? = null
            val request = drive!!.files().list().setPageSize(1000)
                .setFields("nextPageToken, files(id, name, size, mimeType, kind, createdTime, modifiedTime, parents, trashed, explicitlyTrashed, driveId, folderColorRgb, md5Checksum, thumbnailLink, starred, iconLink)")
                .setSpaces("drive")
                .setQ("trashed = true")
                .setOrderBy("folder,name,modifiedTime")
            do {
                try {
                    val response = request.execute()
                    collection.addAll(response.files)
                    pageToken = response.nextPageToken
                    request.pageToken = pageToken
                } catch (e: Exception) {
                    request.pageToken = null
                    Log.e(TAG, "Error occurred when drive list", e)
                    errorLive.postValue(e)
                    return
                }
                if (request.pageToken == null) break
            } while (request.pageToken.length > 0)
            publishFolderItems(TRASH_PATH, collection)
        }
    }

    /**
     * Lists the non-trashed children of fileId across all pages. currentId changes only after
     * every page has arrived, so a failed query leaves the previous folder current.
     */
    private fun listFilesInFolder(fileId: String) {
        if (drive != null) {
            val collection: MutableList<File> = ArrayList()
            var pageToken: String? = null
            val request = drive!!.files().list().setPageSize(1000)
                .setFields("nextPageToken, files(id, name, size, mimeType, kind, createdTime, modifiedTime, parents, trashed, explicitlyTrashed, driveId, folderColorRgb, md5Checksum, thumbnailLink, starred, iconLink)")
                .setSpaces("drive")
                .setQ("'$fileId' in parents and trashed = false")
                .setOrderBy("folder,name,modifiedTime")
            do {
                try {
                    val response = request.execute()
                    collection.addAll(response.files)
                    pageToken = response.nextPageToken
                    request.pageToken = pageToken
                } catch (e: Exception) {
                    request.pageToken = null
                    Log.e(TAG, "Error occurred when drive list", e)
                    errorLive.postValue(e)
                    return
                }
                if (request.pageToken == null) break
            } while (request.pageToken.length > 0)
            this.currentId = fileId
            publishFolderItems(fileId, collection)
        }
    }

    /**
     * Streams the file's media into outputPath. If the output file was opened and copying fails,
     * it is closed and deleted so no truncated copy remains. The exception then goes to errorLive.
     */
    private fun downloadFile(fileId: String, outputPath: String, listener: FileUtil2.ProgressListener?) {
        var output: FileOutputStream? = null
        try {
            val stream = driveApi!!.downloadMedia(fileId)
            output = FileOutputStream(java.io.File(outputPath))
            FileUtil2.copyStreamLong(stream, output, listener)
        } catch (e: Exception) {
            e.printStackTrace()
            if (output != null) {
                runCatching { output.close() }
                java.io.File(outputPath).delete()
            }
            errorLive.postValue(e)
        }
    }

    // Wraps the credential and raises connect, read and write timeouts for long transfers.
    private fun timeoutInitializer(credential: GoogleAccountCredential): HttpRequestInitializer {
        // 60000 ms is one minute to connect, and 21600000 ms is six hours for reads and writes.
        // The credential still initializes each request first, so authorization is kept.
        return HttpRequestInitializer { request ->
            credential.initialize(request)
            request.connectTimeout = 60000
            request.readTimeout = 21600000
            request.writeTimeout = 21600000
        }
    }

    /**
     * Stores and posts the About result, then reads the palette, upload limit, import size limits
     * and import formats from it. Palette colors are added to folderColors, which is not cleared
     * here, so a second call only adds entries.
     */
    private fun applyAbout(about: About) {
        if (about != null) {
            this.about = about
            aboutLive.postValue(about)
        }
        val colors = about.folderColorPalette
        for (colorStr in colors) {
            try {
                val color = Color.parseColor(colorStr)
                folderColors.add(color)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // When Drive reports no limit, the field's default stays in effect.
        if (about.maxUploadSize != null) {
            maxUploadSize = about.maxUploadSize.toLong()
        }
        Log.e(TAG, "max upload:" + maxUploadSize.formatByteSize())

        val maxSizes = about.maxImportSizes
        for ((key, value) in maxSizes) {
            Log.e(TAG, "maxImportSizes  ${key}=${value.formatByteSize()}")
        }

        importFormats = about.importFormats
        val formats = about.importFormats
        for ((key, value) in formats) {
            Log.e(TAG, "importFormat:${key}: + $value")
        }
    }

    /**
     * folderLive is updated only when rootId is known and the response has files. The rest only
     * logs each file and the count.
     */
    private fun onRootFilesLoaded(result: FileList) {
        if (rootId != null && result.files != null) {
            currentFolder = DriveFolderData(rootId!!, result.files)
            folderLive.postValue(currentFolder)
        }
        var index = 0
        val files = result.files
        val iterator = files.iterator()
        while (iterator.hasNext()) {
            val file = iterator.next()
            index++
            Log.d(TAG, "folder: " + file.name + " " + file.id)
        }
        Log.i(TAG, "folder counter " + index)
    }

    private fun onFilePropertiesLoaded(file: File) {
        if (file != null) {
            fileLive.postValue(file)
        }
        if (file.getProperties() != null) {
            val properties = file.getProperties()
            val value = StringBuilder()
            for ((key, value1) in properties) {
                value.append(key).append(':').append(value1).append('\n')
            }
            Log.e(TAG, "properties:  $value")
        }
    }

    /**
     * Logs the parent ids joined by '/' and the custom properties; observers receive nothing.
     */
    private fun logFileInfo(fileId: String, file: File) {
        if (file.getParents() != null) {
            val builder = StringBuilder()
            var index = 0
            val variableSize = file.getParents().size
            while (index < variableSize) {
                builder.append(file.getParents().get(index)).append('/')
                index++
            }
            Log.e(TAG, fileId + "  in  " + builder)
        }
        if (file.getProperties() != null) {
            val properties = file.getProperties()
            val value = StringBuilder()
            for ((key, value1) in properties) {
                value.append(key).append(':').append(value1).append('\n')
            }
            Log.e(TAG, "properties:  " + value)
        }
    }

    /**
     * Builds a Folder whose header uses the raw id as both name and path. Each child carries only
     * name, type, size, modified time and an icon URI. inTrash and the option state are left
     * unchanged, unlike in publishFolderItems.
     */
    private fun onFolderFilesLoaded(fileId: String, items: FileList) {
        this.currentId = fileId
        val folder = Folder()
        val item = FileItem()
        item.name = fileId
        item.path = fileId
        folder.fileItem = item
        val data = ArrayList<FileItem>()
        for (file in items.files) {
            val childItem = FileItem()
            val fileName = file.name
            val mimeType = file.mimeType
            val isDir = MIME_FOLDER == mimeType
            childItem.setIsDir(isDir)
            childItem.path = file.id
            childItem.name = fileName
            childItem.exits = true
            childItem.contentType = mimeType
            childItem.length = file.getSize()
            childItem.lastModified = file.modifiedTime.getValue()
            var icon = R.drawable.otherfile
            var fileType: FileType? = null
            if (!isDir) {
                val ext = FileUtil2.getExtensionOf(fileName)
                fileType = FileIcons.findTypeBySuffix(ext)
                if (fileType != null) {
                    icon = fileType.iconRes
                }
                if ("image" == FileUtil2.getMimeType(fileName, false)) {
                    icon = R.drawable.icon_jpg
                }
            } else {
                icon = R.drawable.folder
            }
            val iconUri = "drawable://$icon"
            var typeId = 0
            if (fileType != null) {
                typeId = fileType.ordinal
            }
            if (isDir) {
                typeId = -1
            }
            childItem.setFileType(typeId)
            childItem.setIconUri(iconUri)
            data.add(childItem)
        }
        sortItems(data)
        folder.fileItems = data
        folderLiveData.postValue(folder)
    }

    private fun reportFilesQueryError(it: Exception) {
        errorLive.postValue(it)
        Log.e(TAG, "Unable to query files.", it)
    }

    /**
     * Only the files of this response are published, and no further pages are requested.
     */
    private fun onChildFilesLoaded(fileId: String, result: FileList) {
        this.currentId = fileId
        val token = result.nextPageToken
        val files = result.files
        publishFolderItems(fileId, files)
    }

    private fun reportChildFilesError(it: Exception) {
        errorLive.postValue(it)
        Log.e(TAG, "Unable to query files.", it)
    }

    private fun onStarredFilesLoaded(result: FileList) {
        val files = result.files
        publishFolderItems(STARRED_LABEL, files)
    }

    private fun onTrashFilesLoaded(result: FileList) {
        val files = result.files
        publishFolderItems(TRASH_PATH, files)
    }

    /**
     * Callback for the root file request made after sign-in. Caching the root's name as "/" before
     * listing lets publishFolderItems end its path walk at the root. It then starts both the paged
     * Folder listing and the DriveFolderData listing of the root.
     */
    private fun onRootFolderLoaded(result: File) {
        rootId = result.id
        if (rootId != null) {
            folderIdLive.postValue(rootId)
        }
        folderIdNameMap.put(result.id, "/")
        driveApi?.setRootId(rootId)
        listFolderAsync(rootId!!)
        loadRootFiles()
    }

    /**
     * Each finished upload triggers its own re-list of the current view.
     */
    private fun onUploadSuccess(local: java.io.File, driveId: String?) {
        Log.e(TAG, "Upload Success:" + local.getAbsolutePath())
        clearSelection()
    }

    private fun reportRootError(it: Exception) {
        Log.e(TAG, "Unable to get root file.", it)
    }

    /**
     * Every creation reloads the current view, and creating a folder also reloads the root
     * children for folderLive.
     */
    private fun onFileCreated(mime: String, file: File) {
        clearSelection()
        if (DriveViewModel.MIME_FOLDER == mime) {
            loadRootFiles()
        }
    }

    private fun reportCreateError(it: Exception) {
        errorLive.postValue(it)
        Log.e(TAG, "Couldn't create file.", it)
    }

    private fun onTrashedStateChanged(fileId: String, trashed: Boolean, file: File) {
        Log.e(TAG, "trash " + fileId + " " + trashed)
        clearSelection()
    }

    private fun reportTrashError(it: Exception) {
        errorLive.postValue(it)
        Log.e(TAG, "Unable to trash.", it)
    }

    private fun onFileRenamed(fileId: String, file: File) {
        Log.e(TAG, "rename " + fileId + " " + file.name)
        clearSelection()
    }

    private fun reportRenameError(it: Exception) {
        errorLive.postValue(it)
        Log.e(TAG, "Unable to rename.", it)
    }

    private fun onFileMoved(fileId: String, file: File) {
        Log.i(TAG, "move2Folder " + fileId + " " + file.parents)
        clearSelection()
    }

    private fun reportMoveError(it: Exception) {
        errorLive.postValue(it)
        Log.e(TAG, "Unable to move2Folder.", it)
    }

    private fun reportTraverseError(it: Exception) {
        Log.e(TAG, "Unable to traverseFolder.", it)
    }

    private fun onItemDeleted(fileId: String, result: Void?) {
        Log.e(TAG, "delete " + fileId)
        clearSelection()
    }

    private fun reportDeleteError(it: Exception) {
        errorLive.postValue(it)
        Log.e(TAG, "Unable to delete.", it)
    }

    private fun reportTrashQueryError(it: Exception) {
        Log.e(TAG, "Unable to query trashed.", it)
    }

    private fun reportSignOutError(it: Exception) {
        Log.w(TAG, "Unable to signOut.", it)
    }

    private fun reportTrashListError(it: Exception) {
        Log.e(TAG, "Unable to query trashed.", it)
    }

    private fun reportUploadError(it: Exception) {
        Log.e(TAG, "Unable to upload file.", it)
    }

    private fun reportPropertyError(it: Exception) {
        Log.e(TAG, "Unable to query Property.", it)
    }

    private fun reportPropertyQueryError(it: Exception) {
        Log.e(TAG, "Unable to query Property.", it)
    }

    private fun reportAboutError(it: Exception) {
        Log.e(TAG, "Unable to get about.", it)
    }

    private fun refreshOnSuccess(result: String) {
        clearSelection()
    }

    private fun reportSaveError(error: Exception) {
        errorLive.postValue(error)
        Log.e(TAG, "Unable to save file via REST.", error)
    }

    private fun refreshOnPathSuccess(path: String) {
        clearSelection()
    }

    /**
     * Collects distinct non-null tag names from the selection table and detaches the DAO's cached
     * entities. It posts a status event, then asks FileLister for the matching files and uploads
     * each into currentId. Uploads start one after another without waiting, so they may finish in
     * any order.
     */
    private fun uploadLocalFiles(context: Context) {
        if (driveApi != null) {
            val tags = ArrayList<String>()
            val mCopy = DatabaseFactory.create(
                DatabaseHelperFactory.openWritableDatabase(
                    context,
                    "dolphin-greendao-db",
                    null
                )
            ).getSelectionFileDao()
            val list = mCopy.loadAll()
            for (tag in list) {
                val str = tag.getTagName()
                if (str != null && !tags.contains(str)) {
                    tags.add(str)
                }
            }
            mCopy.detachAll()
            EventBus.getDefault().post(StatusCodes(StatusCodes.CODE_10100))
            val files = FileLister.create(tags, false)
            for (file in files) {
                val task = driveApi!!.uploadFile(file.getAbsolutePath(), currentId)
                task.addOnSuccessListener(
                    TaskExecutors.MAIN_THREAD,
                    OnSuccessListener { str -> onUploadSuccess(file, str) })
                    .addOnFailureListener(OnFailureListener { reportUploadError(it) })
            }
        }
    }

    /**
     * Turns the sign-in activity's result intent into an account task. Success continues in
     * onSignedIn with the activity that registered the launcher; failures, and exceptions thrown
     * while reading the intent, go to errorLive.
     */
    private fun handleSignInResult(
        activity: Activity,
        resultCode: ActivityResult
    ) {
        val signInIntent = resultCode.getData()
        try {
            val task = GoogleSignIn.getSignedInAccountFromIntent(signInIntent)
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, OnSuccessListener { googleSignInAccount ->
                onSignedIn(activity, googleSignInAccount)
            })
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, OnFailureListener { exception ->
                reportSignInError(exception)
            })
        } catch (e: Exception) {
            errorLive.postValue(e)
        }
    }

    /**
     * Publishes the account, then builds the Drive client only if the activity is still alive. The
     * client uses the full Drive scope and a root URL read from preferences under KEY_ROOT_URL,
     * defaulting to Drive.DEFAULT_ROOT_URL. The root file request then leads to onRootFolderLoaded
     * and the first listing, and About is fetched alongside it.
     */
    private fun onSignedIn(activity: Activity?, account: GoogleSignInAccount) {
        this.account = account
        accountLive.postValue(account)
        if (activity != null && !activity.isFinishing()) {
            val credential = GoogleAccountCredential.usingOAuth2(
                activity, listOf(
                    DriveScopes.DRIVE
                )
            )
            credential.setSelectedAccount(account.getAccount())
            val transport = NetHttpTransport()
            val build = Drive.Builder(transport, GsonFactory(), credential)
                .setRootUrl(PrefsUtil.getString(activity, KEY_ROOT_URL, Drive.DEFAULT_ROOT_URL))
                .setApplicationName(vFISHv.getInstance().getString(R.string.app_name))
                .build()
            this.drive = build
            this.driveApi = GDriveApi(build)
            val completionTask: Task<File>? = driveApi!!.getRootFile()
            if (completionTask != null) {
                completionTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD,
                    OnSuccessListener { file -> onRootFolderLoaded(file) })
                    .addOnFailureListener(OnFailureListener {
                        reportRootError(
                            it
                        )
                    })
            }
            fetchAbout()
        }
    }

    private fun reportSignInError(it: Exception) {
        errorLive.postValue(it)
        Log.e(TAG, "Unable to sign in.", it)
    }

    /**
     * With one or more parents, the first one is listed; with several, the rest are ignored and a
     * log line is written. An empty list only logs.
     */
    private fun navigateToParent(result: File) {
        if (result.parents == null) return
        if (result.parents.size == 1) {
            val parentId = result.parents.get(0)
            listFolderAsync(parentId)
        } else if (result.parents.size > 0) {
            val parentId = result.parents.get(0)
            listFolderAsync(parentId)
            Log.e(TAG, "multy parents")
        } else {
            val sb = StringBuilder()
            for (v in result.parents) {
                sb.append(v).append('/')
            }
            Log.e(TAG, "$currentId  in  $sb")
        }
    }

    private fun reportParentError(it: Exception) {
        errorLive.postValue(it)
        Log.e(TAG, "Unable to query parent.", it)
    }

    /**
     * In the trash, going up returns to the folder listed before (currentId) or, if there is none,
     * to the root. Outside the trash, the api is asked for currentId's parents and
     * navigateToParent lists the first one.
     */
    fun navigateUp() {
        if (inTrash) {
            currentId?.let {
                listFolderAsync(it)
                return
            }
            this.rootId?.let {
                listFolderAsync(it)
            }
            return
        } else {
            if (driveApi != null) {
                val completionTask = driveApi!!.getFileParents(currentId)
                completionTask.addOnSuccessListener(
                    TaskExecutors.MAIN_THREAD,
                    OnSuccessListener { file -> navigateToParent(file) })
                    .addOnFailureListener(OnFailureListener {
                        reportParentError(
                            it
                        )
                    })
            }
        }
    }

    /**
     * The launcher must come from registerSignInLauncher, so its result reaches
     * handleSignInResult. Nothing starts if the activity is finishing.
     */
    fun startSignIn(activity: Activity, signInLauncher: ActivityResultLauncher<Intent>) {
        if (!activity.isFinishing()) {
            // These options must match the ones in signOut, so both build the same sign-in
            // client.
            val build = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                .requestScopes(Scope(DriveScopes.DRIVE))
                .build()
            val client = GoogleSignIn.getClient(activity, build)
            signInLauncher.launch(client.getSignInIntent())
        }
    }

    /**
     * The Activity Result API requires registration before the fragment is started, so this must
     * run during fragment setup, before startSignIn.
     */
    fun registerSignInLauncher(
        activity: Activity, fragment: Fragment): ActivityResultLauncher<Intent> {
        return fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> handleSignInResult(activity, result) }
    }

    /**
     * Signs out with a client built from the same options as startSignIn. The caller's listener
     * runs on the main thread on success, and failures are only logged.
     */
    fun signOut(activity: Activity, onSuccessListener: OnSuccessListener<Void>) {
        if (activity.isFinishing()) {
            return
        }
        val build = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
            .requestScopes(Scope(DriveScopes.DRIVE))
            .build()
        val client = GoogleSignIn.getClient(activity, build)
        val completionTask = client.signOut()
        completionTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, onSuccessListener)
            .addOnFailureListener(OnFailureListener { exception ->
                reportSignOutError(exception)
            })
    }

    /**
     * Starred and trash queries share singlePool with folder listings, so a switch of view is
     * published only after earlier listings finish.
     */
    fun loadStarredFilesAsync() {
        singlePool.execute { queryStarredFiles() }
    }

    fun loadTrashAsync() {
        singlePool.execute { queryTrashFiles() }
    }

    /**
     * The label and path constants also serve as sentinel folder ids passed to publishFolderItems.
     */
    companion object {
        const val TAG = "GDVM"
        /** Preference naming the Drive API's host (its root URL); Google's by default. */
        const val KEY_ROOT_URL = "google_drive_root_url"
        const val ROOT_LABEL = "Google Drive \u2601\uFE0F/"
        const val TRASH_ICON_LABEL = "\uD83D\uDDD1\uFE0F\uFE0F"
        const val TRASH_PATH = "\uD83D\uDDD1\uFE0F\uFE0F Google Drive Trash /"
        const val STARRED_LABEL = "\u2B50 Google Drive Starred"
        /**
         * Drive MIME types used to spot folders and Google editor files when choosing icons.
         */
        const val MIME_FOLDER = "application/vnd.google-apps.folder"
        const val MIME_MAP = "application/vnd.google-apps.map"
        const val MIME_DOCUMENT = "application/vnd.google-apps.document"
        const val MIME_SPREADSHEET = "application/vnd.google-apps.spreadsheet"
        const val MIME_PRESENTATION = "application/vnd.google-apps.presentation"
        const val MIME_DRAWING = "application/vnd.google-apps.drawing"
        const val EMPTY_MD5 = "d41d8cd98f00b204e9800998ecf8427e"
        /**
         * Option sets passed to setState. publishFolderItems picks TRASH_OPTIONS for the trash
         * listing and DEFAULT_OPTIONS for everything else.
         */
        val DEFAULT_OPTIONS = Feature2(false, false, false, true, false, true, true, false, true, false, false, false, false, true, false, false, true, true, false, false, false, false, false, false, false, true, true, false)
        val TRASH_OPTIONS = Feature2(false, false, false, false, false, true, true, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, true, false, true)

        /**
         * Returns the instance held in owner's ViewModelStore, so every caller with the same owner
         * shares one DriveViewModel and its navigation state.
         */
        fun obtainViewModel(owner: ViewModelStoreOwner): DriveViewModel {
            return ViewModelProvider(owner).get(DriveViewModel::class.java)
        }
    }
}
