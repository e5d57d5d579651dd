/*
 * Backs a folder browser built on the Storage Access Framework: the view model tracks the current
 * DocumentFile, the first document it saw and the first uri navigated to, and loads each folder's
 * index and children on the IO dispatcher before publishing them through LiveData. navigateToUri,
 * navigateToPath and navigateUp each end in setCurrentDocument once they find a target, and that
 * method records the document before it starts the asynchronous load. Clicks on loaded items are
 * split into directory and file events. The companion holds static helpers for external-storage
 * document ids and tree uris, persisted grants on Android/data and Android/obb, copying and moving
 * between uris and file paths, and turning uris into filesystem paths.
 */
package app.garvarex

import android.app.Activity
import android.app.Application
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.system.Os
import android.system.OsConstants
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.copy.FileUtil2
import app.copy.FileUtil2.ProgressListener
import cn.talbetor.common.VersionUtils
import cn.talbetor.common.FileIcons
import cn.talbetor.common.FileUtil
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.FileProgress
import cn.talbetor.model.Folder
import cn.talbetor.model.UriList
import cn.talbetor.model.UriProgress
import com.tellevo.file.CrashHandler
import com.tellevo.file.R
import com.tellevo.file.vFISHv
import com.tellevo.file.file.DirInfo
import com.tellevo.file.file.FileType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.io.IoUtil
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.file.Path
import java.nio.file.Paths
import java.util.LinkedList

@RequiresApi(21)
class DocumentViewModel(application: Application) : AbsDocFileViewModel(application) {
    /**
     * Reports a parent only when the current document has one and is not the first uri that was
     * navigated to.
     */
    override fun hasParent(): Boolean = hasParentDocument()

    override fun isSearchable(): Boolean {
            if (!hasParentDocument()) return false
            navigateUp()
            return true
        }


    /**
     * Applies the shared DEFAULT_OPTIONS state again and does not reload the listing.
     */
    override fun refresh() {
        setState(DEFAULT_OPTIONS)
    }

    /**
     * Only directories open. An isShow value of false blocks the item, and any other value lets it
     * through. The item's uri goes through navigateToUri, so an item already in currentItems
     * reuses its cached DocumentFile.
     */
    override fun openItem(item: FileItem) {
        if (item.isDirectory && item.isShow != false) {
            val uri = item.uri
            navigateToUri(uri)
        }
    }

    /**
     * Clears the selection by reloading the current folder through refreshCurrent, which rebuilds
     * the item list.
     */
    override fun clearSelection() {
        refreshCurrent()
    }

    fun copyFiles(
        context: Context, uriList: UriList, folder: String, copyListener: FileUtil2.ProgressListener?
    ) {
        viewModelScope.launch {
        }
    }

    @Throws(FileNotFoundException::class)
    private fun copyTestFile(context: Context, target: Uri, copyListener: FileUtil2.ProgressListener?) {
        val cr = context.contentResolver
        val source = File("/sdcard/testTODO")

        // 打开目标输出流
        cr.openOutputStream(target).use { os ->
            var input: BufferedInputStream? = null
            try {
                input = BufferedInputStream(FileInputStream(source))
                FileUtil2.copyStreamLong(input, os, copyListener)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                IoUtil.closeQuietly(os)
                IoUtil.closeQuietly(input)
            }
        }
    }


    /**
     * The source document is deleted after the copy call only when that call reports success.
     */
    private fun copyToPath(context: Context, uri: Uri, path: String, copyListener: FileUtil2.ProgressListener?) {
        // copyUriToPath returns -1 on any failure, so a value of zero or more counts as success.
        // Only then is the source removed, which makes this a move from a document to a plain file
        // path.
        if (Companion.copyUriToPath(context, uri,path,copyListener) >= 0) {
            Companion.deleteDocument(context, uri)
        }
    }

    /**
     * Each click is wrapped in a new Event. Directories go to directoryEvent and everything else
     * to fileEvent, so observers of one stream never see the other kind.
     */
    fun onDocumentClicked(clickedDocument: CachingDocumentFile) {
        if (clickedDocument.isDirectory) {
            mutableDirectoryEvent.value = Event(clickedDocument)
        } else {
            mutableFileEvent.value = Event(clickedDocument)
        }
    }

    /**
     * Maps a DocumentFile onto a FileItem through createFileItem. Name, type, size and
     * modification time are read from the document at call time, and each of these reads may query
     * the provider.
     */
    private fun toFileItem(
        df: DocumentFile
    ): FileItem {
        return  createFileItem(
            name = df.name,
            isDir = df.isDirectory,
            type = df.type,
            lastModified = df.lastModified(),
            length = df.length(),
            uri = df.uri
        )
    }



    /**
     * Copy progress keyed by UriList. Like moveProgress, it starts as an empty map in init so
     * observers can read value without a null check at start.
     */
    val copyProgress :MutableLiveData<HashMap<UriList?, FileProgress?>?> = MutableLiveData()
    val moveProgress :MutableLiveData<HashMap<UriList?, FileProgress?>?> = MutableLiveData()



    /**
     * First uri passed to navigateToUri, or the tree uri of the first successful navigateToPath.
     * It is set only while null, and hasParentDocument treats it as the top of navigation. Only
     * this class can set it.
     */
    var initialUri: Uri? = null
        private set
    /**
     * Uri of the document last passed to setCurrentDocument. refreshCurrent falls back to it when
     * no DocumentFile is held.
     */
    var currentUri: Uri? = null

    /**
     * First non-null document passed to setCurrentDocument. It is never replaced afterwards, and
     * navigateUp returns to it when the current document has no parent.
     */
    private var rootDocFile: DocumentFile? = null
    private var currentDocFile: DocumentFile? = null

    /**
     * Children from the last completed folder scan. navigateToUri searches them by uri before
     * building a new DocumentFile.
     */
    private var currentItems: List<CachingDocumentFile>? = null

    private val mutableItems = MutableLiveData<List<CachingDocumentFile>>()
    val items: LiveData<List<CachingDocumentFile>> = mutableItems
    private val mutableDirectoryEvent = MutableLiveData<Event<CachingDocumentFile?>>()
    val directoryEvent: LiveData<Event<CachingDocumentFile?>> = mutableDirectoryEvent
    private val mutableFileEvent = MutableLiveData<Event<CachingDocumentFile?>>()
    val fileEvent: LiveData<Event<CachingDocumentFile?>> = mutableFileEvent

    /**
     * Maps a directory uri to its DirInfo. It starts empty in init, and removePendingListener
     * takes entries out one at a time.
     */
    val pendingListeners: MutableLiveData<HashMap<Uri, DirInfo?>?> = MutableLiveData()
    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below the three LiveData fields it fills, or it would run against fields that are not yet
     * initialised.
     */
    init {
        pendingListeners.setValue(HashMap())
        copyProgress.value = HashMap()
        moveProgress.value = HashMap()
    }
    /**
     * Moves to the parent of the current document. When there is no parent it goes back to the
     * root document, and when there is no root either nothing happens.
     */
    fun navigateUp() {
        val parentDocument = currentDocFile?.parentFile
        if (parentDocument == null) {
            val rootDocFile:DocumentFile = rootDocFile?:return
            setCurrentDocument(rootDocFile)
            return
        }
        setCurrentDocument(parentDocument)
    }

    /**
     * Returns false when there is no current document, when that document has no parent, or when
     * it is the initialUri, so upward navigation stops at the first uri the user entered.
     */
    fun hasParentDocument(): Boolean {

        val parent = currentDocFile?.parentFile?:return false
        if (initialUri != null && initialUri == currentDocFile?.uri) {
            return false
        }
        return parent!=null
    }

    private fun hasParentOf(docFile: DocumentFile?): Boolean {
        return docFile?.parentFile != null
    }

    /**
     * Sets currentDocFile, rootDocFile (first time only) and currentUri at once, then loads
     * asynchronously. The coroutine reads currentDocFile again inside the IO block, so if another
     * call lands before that block runs, the newer document is the one indexed. State, folder and
     * items are updated only when indexing returns a folder.
     */
    fun setCurrentDocument(doc: DocumentFile?) {
        currentDocFile = doc
        if (rootDocFile == null && doc != null) {
            rootDocFile = doc
        }
        currentUri = doc?.uri

        viewModelScope.launch {
            val folder = withContext(Dispatchers.IO) {
                val document = currentDocFile ?: return@withContext null
                FileSystemTasks.indexOrLoadDocDirFolder(
                    appContext.contentResolver,
                    document,
                    null
                )
            }

            if (folder != null) {
                setState(DEFAULT_OPTIONS)
                // folderLiveData is set before the children load starts, so observers get the
                // folder before its items.
                folderLiveData.value = folder
                loadFolderInternal(folder)
            }
        }
    }

    /**
     * Lists the children of whatever currentDocFile holds when the IO block runs and wraps each
     * one in a CachingDocumentFile. When there is no current document the coroutine returns
     * without touching the published items.
     */
    private fun loadFolderInternal(folder:Folder){

        viewModelScope.launch {
            val documents = withContext(Dispatchers.IO) {
                val document = currentDocFile ?: return@withContext null
                FileSystemTasks.scanDocFile(appContext.contentResolver, document)
                    .map { CachingDocumentFile(it) }
            } ?: return@launch
            // currentItems and the LiveData are both set on the main dispatcher, after the IO
            // block, so navigateToUri and observers see the same list.
            currentItems = documents
            mutableItems.value = documents
        }
    }

    /**
     * Builds the folder for the tree root on the IO dispatcher. If that succeeds it runs
     * loadFolderInternal, which lists whatever currentDocFile is at that moment. This method does
     * not change currentDocFile itself.
     */
    fun loadRoot(context: Context, rootUri: Uri) {
        viewModelScope.launch {
            val folder = withContext(Dispatchers.IO) {
                val document = DocumentFile.fromTreeUri(context, rootUri) ?: return@withContext null
                FileSystemTasks.indexOrLoadDocDirFolder(context.contentResolver, document, null)
            }
            folder?.let { loadFolderInternal(it) }
        }
    }

    /**
     * Records the very first uri as initialUri even when navigation then fails. A match in the
     * cached children is used directly. Otherwise the uri is opened as a tree uri, and if that
     * throws or returns null the call does nothing further.
     */
    fun navigateToUri(uri: Uri) {
        if (initialUri == null) {
            initialUri = uri
        }
        currentItems?.forEach {
            if (it.uri == uri) {
                setCurrentDocument(it.documentFile)
                return
            }
        }

        val docFile:DocumentFile ?=try {
            DocumentFile.fromTreeUri(appContext , uri)
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        } ?: return
        setCurrentDocument(docFile)
    }

    /**
     * Application context from the AndroidViewModel, so document calls do not hold on to an
     * Activity.
     */
    private val appContext
        get() = getApplication<Application>()

    /**
     * Resolves the tree uri to a filesystem path and walks the path's remainder below it by
     * display name. Example: the root resolves to /storage/emulated/0/Download and path is
     * /storage/emulated/0/Download/a/b, so post is "a/b" and findFile runs for "a" and then "b".
     * Any missing segment returns false right away, without navigating and without setting
     * initialUri.
     */
    fun navigateToPath(context: Context, uri: Uri, path: String): Boolean {
        val rootDocFile = try {
            DocumentFile.fromTreeUri(appContext, uri)
        } catch (th: Throwable) {
            th.printStackTrace()
            null
        }?: return false

        var found = false
        val rootPath = Companion.resolvePath(context , uri)
        if( rootPath != null &&rootPath== path) {
            setCurrentDocument(rootDocFile)
            found = true
        }else if( rootPath != null && path.startsWith(rootPath)){
            // trim('/') drops the separator left after cutting the root prefix, and also any
            // trailing slash. A path equal to the root plus "/" therefore yields an empty post and
            // opens the root.
            val post = path.substring(rootPath.length).trim('/')
            if(TextUtils.isEmpty(post)){
                setCurrentDocument(rootDocFile)
                found = true
            }else{
                if(post.contains('/')) {
                    var nextFile: DocumentFile = rootDocFile
                    post.split('/').forEach {
                        nextFile = nextFile.findFile(it) ?: return false
                    }
                    setCurrentDocument(nextFile)
                    found = true
                }else{

                    val result = rootDocFile.findFile(post)
                    if (result != null) {
                        setCurrentDocument(result)
                        found = true
                    }
                }

            }
        }
        // initialUri is set here only after a successful navigation, unlike navigateToUri, which
        // sets it before trying.
        if (found && initialUri == null) {
            initialUri = uri
        }
        return found
    }

    /**
     * If the provided docId can be converted to a path inside the tree, navigate to it.
     * Returns true when navigation executed, false if docId is not convertible to a path
     * or the path is not part of the tree.
     */
    fun navigateToDocId(context: Context, uri: Uri, docId: String): Boolean {
        // docIdToPath gives null for any id outside the primary volume, so such ids never reach
        // navigateToPath.
        val path = Companion.docIdToPath(docId) ?: return false
        return navigateToPath(context,uri, path)
    }

    private fun checkFile(docFile: DocumentFile?) {
        if (docFile?.isDirectory == true) {
        }
    }

    /**
     * Prefers the held DocumentFile. Only when none is held does it rebuild from currentUri, which
     * goes through navigateToUri and may also set initialUri.
     */
    private fun refreshCurrent() {
        currentDocFile?.let {
            setCurrentDocument(it)
            return
        }
        currentUri?.let {
            navigateToUri(it)
        }
    }

    /**
     * Removes and returns the DirInfo registered for the uri, or null when the map or the entry is
     * missing.
     */
    fun removePendingListener(uri: Uri): DirInfo? {
        return pendingListeners.value?.remove(uri)
    }

    /**
     * Opens the uri as a tree and, if that works, walks the whole tree depth first on the IO
     * dispatcher. Open errors are printed and ignored.
     */
    fun visit(uri: Uri) {
        var docFile: DocumentFile? = null
        try {
            docFile = DocumentFile.fromTreeUri(appContext, uri)
        } catch (th: Throwable) {
            th.printStackTrace()
        }
        if (docFile != null) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    docFile?.let { walkTreeDepthFirst(it) }
                }
            }
        }
    }

    /**
     * Recursive pre-order walk: each subdirectory is walked completely before its next sibling is
     * visited. Every level calls listFiles, which queries the provider.
     */
    fun walkTreeDepthFirst(docFile: DocumentFile) {
        val children = docFile.listFiles()
        children.forEach {
            checkFile(it)
            if(it.isDirectory ){
                walkTreeDepthFirst(it)
            }
        }
    }

    /**
     * All direct children of a directory are checked before any of them is descended into. After
     * that, each subdirectory is processed in the same way, one after another.
     */
    fun walkTreeLevelByLevel(docFile: DocumentFile) {
        val children = docFile.listFiles()
        children.forEach { checkFile(it) }
        children.forEach {
            if(it.isDirectory ){
                walkTreeLevelByLevel(it)
            }
        }

    }

    companion object {
        /**
         * Volume name and document-id prefix used by the external storage provider. For example,
         * PRIMARY_PREFIX is "primary:" and ANDROID_DATA_DOC_ID is "primary:Android/data".
         */
        const val PRIMARY_VOLUME          = "primary"
        const val PRIMARY_PREFIX          = ("$PRIMARY_VOLUME:")
        const val PRIMARY_ANDROID_PATH    = (PRIMARY_PREFIX + "Android")
        internal const val ANDROID_DATA_DOC_ID = "${PRIMARY_PREFIX}Android/data"
        const val ANDROID_OBB_DOC_ID = "${PRIMARY_PREFIX}Android/obb"

        private const val ANDROID_DATA_DOC_ID_ALT = "${PRIMARY_PREFIX}Android/dat\u200ba"
        private const val ANDROID_OBB_DOC_ID_ALT = "${PRIMARY_PREFIX}Android/ob\u200bb"

        const val PRIMARY_ROOT_PREFIX = "${PRIMARY_VOLUME}:"
        /**
         * Authority of the platform external storage documents provider. buildUri and
         * isExternalStorageDocument both depend on it.
         */
        const val EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents"

        private const val TAG = "DVM"

        internal const val LOAD_LIMIT = 200
        val DOCUMENT_PROJECTION = arrayOf(
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_MIME_TYPE,
            DocumentsContract.Document.COLUMN_SIZE,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
        )
        val DEFAULT_OPTIONS = Feature2(
            false, false, false, true, true, true,
            true, false, false, true, false, false,
            true, false, false, false, true, true,
            false, false, false, false, false, false,
            false
        )

        /**
         * Uri for querying the children of the document that a tree uri points at.
         */
        @JvmStatic
        fun buildChildrenUri(uri: Uri): Uri {
            return DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri))
        }

        /**
         * True only on Android R or later, with a persisted grant on the Android/data tree, and
         * when dir lies inside Android/data. Otherwise callers use plain file access.
         */
        @JvmStatic
        fun useDocumentApi(ctx: Context, dir: String): Boolean {
            return VersionUtils.isAtLeastR() && hasPersistedAccess(ctx, ANDROID_DATA_DOC_ID) &&
                    FileUtil.isAndroidDataDir(ctx, dir)
        }

        /**
         * Takes a persistable read and write grant on a uri returned by the tree picker. It
         * returns false only when taking the grant throws, and a null content resolver still
         * yields true.
         */
        @JvmStatic
        @RequiresApi(19)
        fun persistUriPermission(context: Context, uri: Uri): Boolean {
            try {
                val contentResolver = context.contentResolver
                if (contentResolver != null) {
                    contentResolver.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    return true
                }
                return true
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * If the grant for the document id is missing, it starts the tree picker and returns false
         * at once. The answer then arrives through the activity result under requestCode, and this
         * call does not wait for it.
         */
        @JvmStatic
        @RequiresApi(30)
        fun ensurePermission(activity: Activity, requestCode: Int, id: String?): Boolean {
            if (!hasPersistedAccess(activity, id)) {
                requestDocumentTree(activity, requestCode, id)
                return false
            }
            return true
        }

        /**
         * Same check as ensurePermission, but the picker is started from the fragment, so the
         * result is delivered to that fragment.
         */
        @RequiresApi(30)
        fun ensurePermissionFromFragment(fragment: Fragment, activity: Activity, requestCode: Int, id: String?): Boolean {
            if (!hasPersistedAccess(activity, id)) {
                requestDocumentTreeFromFragment(fragment, requestCode, id)
                return false
            }
            return true
        }

        /**
         * Below Android R it always returns true. On R and later it checks for a persisted grant
         * on the tree uri built from the id, for example the tree of primary:Android/data.
         */
        @JvmStatic
        fun hasPersistedAccess(context: Context, id: String?): Boolean {
            if (VersionUtils.isAtLeastR()) {
                return hasPersistedPermission(context, buildUri(id, true))
            }
            return true
        }

        /**
         * True when every path inside Android/data or Android/obb has the persisted grant on that
         * tree; other paths need none.
         */
        @JvmStatic
        fun hasAccessToAll(context: Context, paths: List<String>): Boolean {
            // An empty list gives true, and below Android R every path passes because
            // hasPersistedAccess returns true there.
            return paths.all { path ->
                when {
                    FileUtil2.isAndroidDataChild(path, context) -> hasPersistedAccess(context, ANDROID_DATA_DOC_ID)
                    FileUtil2.isAndroidObbChild(path, context) -> hasPersistedAccess(context, ANDROID_OBB_DOC_ID)
                    else -> true
                }
            }
        }

        /**
         * Asks the provider to copy the document into the target parent. It returns the new
         * document's uri, or null when the provider throws.
         */
        @JvmStatic
        @RequiresApi(24)
        fun copyDocument(context: Context, uri: Uri, targetParentDocumentUri: Uri): Uri? {
            val contentResolver = context.contentResolver
            return try {
                DocumentsContract.copyDocument(contentResolver, uri, targetParentDocumentUri)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        fun copyUriToPath(context: Context, uri: Uri, path: String, copyListener: ProgressListener?): Long {
            var copied = -1L
            try {
                context.contentResolver.openInputStream(uri).use { stream ->
                    var output: BufferedOutputStream? = null
                    try {
                        output = BufferedOutputStream(FileOutputStream(path))
                        copied = FileUtil2.copyStreamLong(stream, output, copyListener)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    } finally {
                        // Both streams are closed here inside use, and use closes the input again
                        // on exit.
                        IoUtil.closeQuietly(stream)
                        IoUtil.closeQuietly(output)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return copied
        }

        // Copies the document into the temp folder, hands its file to the listener and deletes the copy.
        @JvmStatic
        @RequiresApi(24)
        fun withCopiedFile(context: Context, uri: Uri, onFileListener: OnFileListener) {
            val tempDir = getTempDirUri(context)
            if (tempDir != null) {
                val copied = copyDocument(context, uri, tempDir)
                if (copied != null) {
                    val file = getFileFromUri(context, copied)
                    try {
                        onFileListener.onFileReady(file)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    deleteDocument(context, copied)
                } else {
                    // Nothing is done with the source when the copy fails. Also, when the temp
                    // folder cannot be found or created, the call returns silently.
                    Log.e(TAG, "moved is null")
                }
            }
        }

        @JvmStatic
        fun copyUriToUri(context: Context, uri: Uri, target: Uri): Long {
            var input: InputStream? = null
            var output: OutputStream? = null
            try {
                val contentResolver = context.contentResolver
                input = contentResolver.openInputStream(uri)
                output = contentResolver.openOutputStream(target, "rwt")
                return FileUtil2.copyStreamLong(input, output, ProgressListener { _, _ -> })
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                IoUtil.closeQuietly(input)
                IoUtil.closeQuietly(output)
            }
            return -1L
        }

        @JvmStatic
        fun copyPathToUri(context: Context, path: String, target: Uri, copyListener: ProgressListener?): Long {
            var copied = -1L
            try {
                context.contentResolver.openOutputStream(target, "rwt").use { stream ->
                    var input: BufferedInputStream? = null
                    try {
                        input = BufferedInputStream(FileInputStream(path))
                        copied = FileUtil2.copyStreamLong(input, stream, copyListener)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        IoUtil.closeQuietly(stream)
                        IoUtil.closeQuietly(input)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return copied
        }

        /**
         * On any failure the error is reported and passed to the listener. A SecurityException
         * then triggers one retry after granting write permission on the uri to the app's own
         * package, so the listener can be told of two errors. The result is null when the create
         * fails and the retry is skipped or also fails.
         */
        @JvmStatic
        fun createDocument(
            context: Context,
            uri: Uri,
            mimeType: String,
            name: String,
            listener: AbsDocFileViewModel.ErrorCallback? = null
        ): Uri? {
            try {
                return DocumentsContract.createDocument(context.contentResolver, uri, mimeType, name)
            } catch (e: Throwable) {
                CrashHandler.reportToCrashlytics(e)
                e.printStackTrace()
                listener?.onError(e.message)
                if (e is SecurityException) {
                    try {
                        context.grantUriPermission(context.packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        return DocumentsContract.createDocument(context.contentResolver, uri, mimeType, name)
                    } catch (e1: Throwable) {
                        listener?.onError(e1.message)
                        e1.printStackTrace()
                    }
                }
                return null
            }
        }

        /**
         * Creates a child folder by creating a document with the directory MIME type.
         */
        @JvmStatic
        fun createDirectory(
            context: Context,
            uri: Uri,
            name: String,
            listener: AbsDocFileViewModel.ErrorCallback? = null
        ): Uri? {
            return createDocument(context, uri, DocumentsContract.Document.MIME_TYPE_DIR, name, listener)
        }

        /**
         * Returns the provider's answer, or false when the call throws, for example because of a
         * bad uri, a missing grant or a missing document.
         */
        @JvmStatic
        @RequiresApi(19)
        fun deleteDocument(context: Context, uri: Uri): Boolean {
            try {
                return DocumentsContract.deleteDocument(context.contentResolver, uri)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: SecurityException) {
                e.printStackTrace()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * Builds a FileItem whose path, uriStr and innerPath all hold the uri string, with
         * sourceType set to 1. Directories get the folder icon and file type -1. Other files take
         * the icon of the type matched by extension, with fileType 0 when no type matches. When
         * getMimeType returns "image", the jpg icon is used instead of the suffix icon.
         */
        @JvmStatic
        fun createFileItem(
            name: String?,
            isDir: Boolean,
            type: String?,
            lastModified: Long,
            length: Long,
            uri: Uri?
        ): FileItem {
            val item = FileItem()
            item.name = name
            item.contentType = type
            item.setDirectory(isDir)
            item.setModifiedTime(lastModified)
            item.setSize(length)
            var fileType: FileType? = null
            val uriString = uri?.toString()
            item.path = uriString
            item.uriStr = uriString
            item.innerPath = uriString
            item.sourceType = 1
            var icon = R.drawable.otherfile
            if (!isDir) {
                fileType = FileIcons.findTypeBySuffix(FileUtil2.getExtensionOf(name))
                if (fileType != null) {
                    icon = fileType.iconRes
                }
                if ("image" == FileUtil2.getMimeType(name, false)) {
                    icon = R.drawable.icon_jpg
                }
            } else {
                icon = R.drawable.folder
            }
            val iconUri = "drawable://$icon"
            item.setFileType(if (isDir) -1 else (fileType?.ordinal ?: 0))
            item.setIconUri(iconUri)
            return item
        }

        // Walks the slash separated dirs below the tree uri; returns the tree uri itself when dirs is empty.
        @JvmStatic
        fun findDirectory(context: Context, uri: Uri, dirs: String?): Uri? {
            if (dirs != null && !TextUtils.isEmpty(dirs)) {
                var document: DocumentFile? = try {
                    DocumentFile.fromTreeUri(context, uri)
                } catch (th: Throwable) {
                    th.printStackTrace()
                    null
                }
                if (document != null) {
                    // A single name without a slash is looked up directly, which is the path taken
                    // by createDirectories for each segment.
                    if (!dirs.contains("/")) {
                        return document.findFile(dirs)?.uri
                    }
                    var rest = dirs.trim('/')
                    while (rest.contains("/")) {
                        val index = rest.indexOf("/")
                        val segment = rest.substring(0, index)
                        rest = rest.substring(index + 1)
                        document = document!!.findFile(segment) ?: return null
                    }
                    return document.findFile(rest)?.uri
                }
                return null
            }
            return uri
        }

        /**
         * Tries the uri as a tree first and, if that does not confirm it, as a single document.
         */
        fun documentExists(context: Context, uri: Uri): Boolean {
            val document = try {
                DocumentFile.fromTreeUri(context, uri)
            } catch (th: Throwable) {
                th.printStackTrace()
                null
            }
            if (document != null && document.exists()) {
                return true
            }
            return DocumentFile.fromSingleUri(context, uri)!!.exists()
        }

        /**
         * Reads the legacy "_data" column from the first row of the query. A null uri throws
         * inside the try block and ends in null, as do an empty cursor, a missing column or any
         * other query error.
         */
        fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
            val projection = arrayOf("_data")
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow("_data"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                IoUtil.closeCursor(cursor)
            }
            return null
        }

        @JvmStatic
        fun getTempDirUri(context: Context): Uri? {
            val uri = buildUri(ANDROID_DATA_DOC_ID, true)
            val dirs = "${context.packageName}/cache/temp"
            return findDirectory(context, uri, dirs) ?: createDirectories(context, uri, dirs)
        }

        /**
         * Same find-then-create order as getTempDirUri, for any tree and relative path. An empty
         * dirs returns the uri unchanged.
         */
        @JvmStatic
        fun findOrCreateDirectory(context: Context, uri: Uri, dirs: String?): Uri? {
            return findDirectory(context, uri, dirs) ?: createDirectories(context, uri, dirs)
        }

        @JvmStatic
        fun getExternalDocumentId(context: Context, uri: Uri, parent: String? = null): String? {
            if (DocumentsContract.isDocumentUri(context, uri) && isExternalStorageDocument(uri)) {
                return DocumentsContract.getDocumentId(uri)
            }
            return null
        }

        /**
         * External storage document uris give their id directly. Any other uri is treated as a
         * tree uri, and null comes back when that fails.
         */
        @JvmStatic
        fun getDocumentId(context: Context, uri: Uri, parent: String? = null): String? {
            if (DocumentsContract.isDocumentUri(context, uri) && isExternalStorageDocument(uri)) {
                return DocumentsContract.getDocumentId(uri)
            }
            return try {
                DocumentsContract.getDocumentId(DocumentFile.fromTreeUri(context, uri)!!.uri)
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

        /**
         * "/Android" is 8 characters, so the text after it is appended to "primary:Android".
         * Example: /storage/emulated/0/Android/data/pkg becomes primary:Android/data/pkg. Paths
         * that isAndroidRootChild rejects give null.
         */
        fun pathToAndroidDocId(ctx: Context, absPath: String): String? {
            if (FileUtil2.isAndroidRootChild(absPath, ctx)) {
                var index = absPath.indexOf("/Android")
                if (index != -1) {
                    index += 8
                    val rest = absPath.substring(index)
                    return PRIMARY_ANDROID_PATH + rest
                }
            }
            return null
        }

        @JvmStatic
        fun getFileFromUri(context: Context, uri: Uri): File? {
            val descriptor = openFileDescriptor(context, uri)
            if (descriptor != null) {
                descriptor.use {
                    val fileDescriptor = descriptor.fileDescriptor
                    return fileFromDescriptor(fileDescriptor!!)
                }
            }
            return null
        }

        // Resolves the descriptor through /proc/self/fd; only regular and character files are returned.
        @JvmStatic
        fun fileFromDescriptor(fd: FileDescriptor): File? {
            val field = try { FileDescriptor::class.java.getDeclaredField("descriptor") } catch (e: NoSuchFieldException) { null }
            val descriptorId: Int
            if (field != null) {
                field.isAccessible = true
                descriptorId = field.getInt(fd)
            } else {
                descriptorId = -1
            }
            try {
                val path = Os.readlink("/proc/self/fd/$descriptorId")
                if (!OsConstants.S_ISREG(Os.stat(path).st_mode) && !OsConstants.S_ISCHR(Os.stat(path).st_mode)) {
                    return null
                }
                return File(path)
            } catch (e: Exception) {
                return null
            }
        }

        @JvmStatic
        fun openFileDescriptor(context: Context, uri: Uri): ParcelFileDescriptor? {
            return try {
                context.contentResolver.openFileDescriptor(uri, "r")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        @Throws(IllegalAccessException::class)
        fun getDescriptorId(fd: FileDescriptor): Int {
            val field = try { FileDescriptor::class.java.getDeclaredField("descriptor") } catch (e: NoSuchFieldException) { null }
            if (field != null) {
                field.isAccessible = true
                return field.getInt(fd)
            }
            return -1
        }

        /**
         * Tree uri to filesystem path through its document id. It gives null for non-primary ids
         * or when the tree cannot be opened.
         */
        fun getTreePath(context: Context, uri: Uri): String? {
            return try {
                docIdToPath(DocumentsContract.getDocumentId(DocumentFile.fromTreeUri(context, uri)!!.uri))
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }

        @RequiresApi(26)
        fun buildOpenTreeIntent(id: String?): Intent {
            return buildTreeIntent(buildUri(id, false))
        }

        @JvmStatic
        fun buildUri(id: String?, tree: Boolean): Uri {
            return if (tree) {
                DocumentsContract.buildTreeDocumentUri(EXTERNAL_STORAGE_AUTHORITY, id)
            } else {
                DocumentsContract.buildDocumentUri(EXTERNAL_STORAGE_AUTHORITY, id)
            }
        }

        @JvmStatic
        fun getDisplayName(context: Context, uri: Uri): String? {
            val document = try {
                DocumentFile.fromTreeUri(context, uri)
            } catch (th: Throwable) {
                th.printStackTrace()
                null
            }
            if (document != null && !TextUtils.isEmpty(document.name)) {
                return document.name
            }
            val single = DocumentFile.fromSingleUri(context, uri)!!
            if (!TextUtils.isEmpty(single.name)) {
                return single.name
            }
            return null
        }

        @JvmStatic
        @RequiresApi(26)
        fun getFdPath(fdId: Int): Path? {
            return try {
                Paths.get("/proc/self/fd/$fdId")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @JvmStatic
        @RequiresApi(26)
        @Throws(IllegalAccessException::class)
        fun getDescriptorPath(fd: FileDescriptor): Path? {
            return getFdPath(getDescriptorId(fd))
        }

        @JvmStatic
        fun docIdToPath(docId: String?): String? {
            if (docId != null && docId.startsWith(PRIMARY_PREFIX)) {
                val root = try {
                    Environment.getExternalStorageDirectory().toString()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    "/sdcard"
                }
                val relative = docId.substring(8)
                return "$root/$relative"
            }
            return null
        }

        @JvmStatic
        fun getPathFromUri(context: Context, uri: Uri, parent: String? = null): String? {
            val isDocumentUri = DocumentsContract.isDocumentUri(context, uri)
            var contentUri: Uri? = null
            if (isDocumentUri) {
                if (isExternalStorageDocument(uri)) {
                    val documentId = DocumentsContract.getDocumentId(uri)
                    val split = documentId.split(":".toRegex()).toTypedArray()
                    val type = split[0]
                    if (parent != null) {
                        return "$parent/${split[1]}"
                    }
                    if (PRIMARY_VOLUME.equals(type, ignoreCase = true)) {
                        val root = try {
                            Environment.getExternalStorageDirectory().toString()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            "/sdcard"
                        }
                        return "$root/${split[1]}"
                    }
                } else {
                    // Download documents are expected to have numeric ids. A non-numeric id throws
                    // inside the try block and returns null, and a numeric one is looked up
                    // through the public downloads uri.
                    if (isDownloadsDocument(uri)) {
                        val documentId = DocumentsContract.getDocumentId(uri)
                        return try {
                            val id = java.lang.Long.valueOf(documentId)
                            val downloadsUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), id
                            )
                            getDataColumn(context, downloadsUri, null, null)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }
                    if (isMediaDocument(uri)) {
                        val documentId = DocumentsContract.getDocumentId(uri)
                        // Media ids look like "image:42", which queries the images table for _id
                        // 42. A type other than image, video or audio leaves contentUri null, and
                        // getDataColumn then returns null.
                        val split = documentId.split(":".toRegex()).toTypedArray()
                        val type = split[0]
                        if ("image" == type) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        } else if ("video" == type) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        } else if ("audio" == type) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        }
                        return getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
                    }
                }
            } else {
                // Non-document content uris use the last path segment for the photos provider and
                // the "_data" column for others. File uris give their path directly.
                if ("content".equals(uri.scheme, ignoreCase = true)) {
                    if (isGooglePhotosUri(uri)) {
                        return uri.lastPathSegment
                    }
                    return getDataColumn(context, uri, null, null)
                }
                if ("file".equals(uri.scheme, ignoreCase = true)) {
                    return uri.path
                }
            }
            return null
        }

        @JvmStatic
        fun getPath(context: Context, uri: Uri): String? {
            return getPathFromUri(context, uri, null)
        }

        /**
         * Used by navigateToPath. When getPathFromUri gives null or empty, the uri is treated as a
         * tree uri and resolved from its document id.
         */
        @JvmStatic
        fun resolvePath(context: Context, uri: Uri): String? {
            val path = getPathFromUri(context, uri, null)
            if (TextUtils.isEmpty(path)) {
                return getTreePath(context, uri)
            }
            return path
        }

        @JvmStatic
        @RequiresApi(24)
        fun copyToCache(context: Context, uri: Uri): String? {
            var path: String? = null
            try {
                path = context.contentResolver.openInputStream(uri).use { stream ->
                    if (stream == null) {
                        null
                    } else {
                        val myCacheDir = vFISHv.getInstance().myCacheDir
                        val target = File.createTempFile("doc", null, myCacheDir)
                        FileOutputStream(target).use { stream.copyTo(it) }
                        target.absolutePath
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return path
        }

        @JvmStatic
        @RequiresApi(26)
        fun buildTreeIntent(uri: Uri): Intent {
            // Both SHOW_ADVANCED extras ask the picker to show internal storage roots. The
            // persistable flag lets the returned uri be passed to persistUriPermission.
            val intent = Intent("android.intent.action.OPEN_DOCUMENT_TREE")
                .putExtra("android.provider.extra.SHOW_ADVANCED", true)
                .putExtra("android.content.extra.SHOW_ADVANCED", true)
                .putExtra("android.provider.extra.INITIAL_URI", uri)
            intent.addFlags(
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            return intent
        }

        @JvmStatic
        fun isDirectory(context: Context, uri: Uri): Boolean {
            return getDirectory(context, uri) != null
        }

        @JvmStatic
        fun getDirectory(context: Context, uri: Uri): DocumentFile? {
            val document = try {
                DocumentFile.fromTreeUri(context, uri)
            } catch (th: Throwable) {
                th.printStackTrace()
                null
            }
            if (document != null && document.isDirectory) {
                return document
            }
            val single = DocumentFile.fromSingleUri(context, uri)!!
            if (single.isDirectory) {
                return single
            }
            return null
        }

        fun isDownloadsDocument(uri: Uri): Boolean {
            return "com.android.providers.downloads.documents" == uri.authority
        }

        fun isExternalStorageDocument(uri: Uri): Boolean {
            return EXTERNAL_STORAGE_AUTHORITY == uri.authority
        }

        fun isGooglePhotosUri(uri: Uri): Boolean {
            return "com.google.android.apps.photos.content" == uri.authority
        }

        @JvmStatic
        @RequiresApi(19)
        fun hasPersistedPermission(context: Context, uri: Uri): Boolean {
            val persistedUriPermissions = context.contentResolver.persistedUriPermissions
            for (permission in persistedUriPermissions) {
                if (permission.uri == uri && (permission.isReadPermission || permission.isWritePermission)) {
                    return true
                }
            }
            return false
        }

        fun isMediaDocument(uri: Uri): Boolean {
            return "com.android.providers.media.documents" == uri.authority
        }

        /**
         * Example: "pkg/cache/temp" finds or creates pkg under uri, then cache under pkg, then
         * temp under cache, and returns temp's uri. A middle segment that can be neither found nor
         * created is skipped, and the next one goes under the last base that worked. When the last
         * step fails, the last created folder is returned.
         */
        private fun createDirectories(context: Context, uri: Uri, dirs: String?): Uri? {
            if (dirs != null && !TextUtils.isEmpty(dirs)) {
                if (!dirs.contains("/")) {
                    return createDirectory(context, uri, dirs)
                }
                var parent = uri
                var rest = dirs.trim('/')
                var created: Uri? = null
                while (rest.contains("/")) {
                    val index = rest.indexOf("/")
                    val segment = rest.substring(0, index)
                    rest = rest.substring(index + 1)
                    if (!TextUtils.isEmpty(segment)) {
                        // created holds the folder made or found for the previous segment. The
                        // first segment uses the tree uri as its base.
                        val base = created ?: parent
                        val next = findDirectory(context, base, segment)
                            ?: createDirectory(context, base, segment)
                            ?: continue
                        created = next
                    }
                }
                if (!TextUtils.isEmpty(rest)) {
                    if (created != null) {
                        parent = created
                    }
                    findDirectory(context, parent, rest)?.let { return it }
                    createDirectory(context, parent, rest)?.let { return it }
                }
                return created
            }
            return null
        }

        @JvmStatic
        @RequiresApi(24)
        fun moveDocument(
            context: Context,
            uri: Uri,
            sourceParentDocumentUri: Uri,
            targetParentDocumentUri: Uri
        ): Uri? {
            val contentResolver = context.contentResolver
            return try {
                DocumentsContract.moveDocument(contentResolver, uri, sourceParentDocumentUri, targetParentDocumentUri)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        // Moves the document into the temp folder, hands its file to the listener and moves it back.
        @JvmStatic
        @RequiresApi(24)
        fun withMovedFile(context: Context, uri: Uri, sourceParentDocumentUri: Uri, onFileListener: OnFileListener) {
            val tempDir = getTempDirUri(context)
            if (tempDir != null) {
                val moved = moveDocument(context, uri, sourceParentDocumentUri, tempDir)
                if (moved != null) {
                    val file = getFileFromUri(context, moved)
                    try {
                        onFileListener.onFileReady(file)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    moveDocument(context, moved, tempDir, sourceParentDocumentUri)
                } else {
                    Log.e(TAG, "moved is null")
                }
            }
        }

        @JvmStatic
        @RequiresApi(19)
        fun getOutgoingPersistedUris(context: Context): List<Uri> {
            return context.contentResolver.outgoingPersistedUriPermissions.map { it.uri }
        }

        @JvmStatic
        @RequiresApi(26)
        fun requestDocumentTree(activity: Activity, requestCode: Int, id: String?) {
            val intent = buildTreeIntent(buildUri(id, false))
            try {
                activity.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        @RequiresApi(26)
        fun requestDocumentTreeFromFragment(fragment: Fragment, requestCode: Int, id: String?) {
            val intent = buildTreeIntent(buildUri(id, false))
            try {
                fragment.startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Shortens document ids below primary:Android for display.
        @JvmStatic
        fun toDisplayDocId(docId: String?): String? {
            if (docId != null && !TextUtils.isEmpty(docId)) {
                if (docId.startsWith(ANDROID_DATA_DOC_ID)) {
                    return docId.replace(ANDROID_DATA_DOC_ID, "data")
                }
                if (docId.startsWith(ANDROID_OBB_DOC_ID)) {
                    return docId.replace(ANDROID_OBB_DOC_ID, "obb")
                }
                if (docId.startsWith(PRIMARY_ANDROID_PATH)) {
                    return docId.replace(PRIMARY_ANDROID_PATH, "~Android")
                }
            }
            return docId
        }

        // Lists every document below the tree breadth first.
        @JvmStatic
        fun flattenTree(context: Context, uri: Uri): List<UriProgress> {
            val list = ArrayList<UriProgress>()
            val queue = LinkedList<Uri>()
            queue.add(uri)
            val contentResolver = context.contentResolver
            while (!queue.isEmpty()) {
                val dirUri = queue.removeAt(0)
                val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                    dirUri,
                    DocumentsContract.getDocumentId(dirUri)
                )
                val cursor = contentResolver.query(
                    childrenUri,
                    arrayOf("document_id", "mime_type", "_size"),
                    null,
                    null,
                    null
                )
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            // Column indexes follow the projection order: id, MIME type, then
                            // size.
                            val documentId = cursor.getString(0)
                            val mimeType = cursor.getString(1)
                            val size = cursor.getLong(2)
                            // Child uris are always built on the original tree uri with the
                            // child's document id, so deeper folders stay under the same granted
                            // tree.
                            val childUri = DocumentsContract.buildDocumentUriUsingTree(uri, documentId)
                            val document = try {
                                DocumentFile.fromTreeUri(context, childUri)
                            } catch (th: Throwable) {
                                th.printStackTrace()
                                null
                            }
                            if (document != null) {
                                val progress = UriProgress()
                                progress.uri = childUri
                                progress.docId = documentId
                                progress.isDirectory = DocumentsContract.Document.MIME_TYPE_DIR == mimeType
                                if (progress.isDirectory) {
                                    progress.size = 0L
                                    queue.add(childUri)
                                } else {
                                    progress.size = size
                                }
                                progress.current = 0L
                                list.add(progress)
                            }
                        }
                    } finally {
                        // The cursor is closed even if building an entry throws, and the queue
                        // goes on with the next directory.
                        IoUtil.closeCursor(cursor)
                    }
                }
            }
            return list
        }

        private fun listChildren(context: Context, uri: Uri): List<DocumentFile> {
            val list = ArrayList<DocumentFile>()
            val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri))
            val cursor = context.contentResolver
                .query(childrenUri, arrayOf("document_id", "_size"), null, null, null)
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        val documentId = cursor.getString(0)
                        cursor.getLong(1)
                        val childUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, documentId)
                        val document = try {
                            DocumentFile.fromTreeUri(context, childUri)
                        } catch (th: Throwable) {
                            th.printStackTrace()
                            null
                        }
                        if (document != null) {
                            list.add(document)
                        }
                    }
                } finally {
                    IoUtil.closeCursor(cursor)
                }
                return list
            }
            return list
        }

        @JvmStatic
        fun useDocumentApiForAny(ctx: Context, list: List<String>): Boolean {
            return VersionUtils.isAtLeastR() && hasPersistedAccess(ctx, ANDROID_DATA_DOC_ID) &&
                    list.any { FileUtil.isAndroidDataDir(ctx, it) }
        }

    }

    /**
     * Callback for withCopiedFile and withMovedFile. The file is null when the document's
     * descriptor cannot be resolved to a path.
     */
    interface OnFileListener {
        fun onFileReady(file: File?)
    }
}
