/*
 * Deletes a set of document URIs whose list is looked up in ParcelCache by a ParcelUuid, and
 * reports each deletion in a throttled notification. execute first deletes each top-level URI
 * directly, then walks the same list with DirectoryTraverser. When the walk finishes, onFinished
 * deletes the files it found and then the directories, longest URI first, retrying failed ones in
 * up to five more rounds. showDeleteNotification cycles a CLOCK_FRAMES_ALIAS prefix into the
 * title. At the end the notification is dismissed after 3000 ms and a UriItem with the refresh URI
 * is posted.
 */
package app.archive

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.ParcelUuid
import android.os.Parcelable
import android.util.Log
import app.copy.FileUtil2
import app.event.EventBus
import app.event.UriItem
import app.garvarex.DocTreeNode
import app.garvarex.DirectoryTraverser
import app.garvarex.DirectoryTraverser.DocFileInfo
import app.garvarex.DirectoryTraverser.PkgFiles
import app.garvarex.DirectoryTraverser.WalkListener
import app.garvarex.DocumentViewModel
import app.garvarex.ScanViewModel.MatchedFiles
import cn.talbetor.greendao.FileItem
import cn.talbetor.model.UriList
import com.tellevo.datadroid.requestmanager.Request
import com.tellevo.file.R
import com.tellevo.file.StringUtil
import com.tellevo.file.file.Rule

class DeleteUriOperation : NotificationOperation() {
    /**
     * Shared throttle for showDeleteNotification, set at the start of execute and after each shown
     * update.
     */
    private var lastUpdateTime: Long = 0
    /**
     * Filled lazily by loadLabel from R.string.delete.
     */
    var label: String? = null
    /**
     * Index into CLOCK_FRAMES_ALIAS that wraps at the array size.
     */
    private var slotIndex: Int = 0
    /**
     * One id per instance, used for the first notification, every update and the final cancel.
     */
    val notificationId: Int = random.nextInt()
    private var dirty: Boolean = false

    @Throws(Exception::class)
    override fun execute(context: Context, request: Request): Bundle {
        // The params must hold a ParcelUuid under KEY_URI_LIST, and the cache must return a
        // UriList for it; otherwise one of the casts throws.
        val uuid: ParcelUuid = request.params.getParcelable<Parcelable?>(KEY_URI_LIST) as ParcelUuid
        val uriList = ParcelCache.getInstance().remove(uuid.uuid) as UriList

        val list: ArrayList<Uri>? = uriList.uris

        lastUpdateTime = System.currentTimeMillis()
        showNotificationWithIntent(
            context,
            notificationId,
            loadLabel(context) + " " + ((list?.size)?.toString()),
            null, Int.Companion.MIN_VALUE, R.drawable.ic_notification_delete,
            false, null, false, false
        )

        // Of the listener callbacks, only onFinished does any work.
        val listener: WalkListener = object : WalkListener {
            override fun onProgress(file: DocFileInfo?, dirNum: Int, fileNum: Int, fakeSize: Long) {
            }

            override fun onTreeReady(
                dataTree: DocTreeNode?, docIdDataFileMap: MutableMap<String, PkgFiles>?,
                pkgDataFolderMap: MutableMap<String, PkgFiles>?,
                pkgDataFileMap: MutableMap<String, PkgFiles>?,
                pkgDataCacheFileMap: MutableMap<String, PkgFiles>?,
                matchedFolder: MutableMap<Rule, MatchedFiles>?,
                matchedFiles: MutableMap<Rule, MatchedFiles>?,
                matchedFileMap: Map<Rule, List<FileItem>>?
            ) {
            }

            override fun onFiles(files: List<DocFileInfo>?) {
            }

            override fun onFinished(
                files: MutableList<DocFileInfo>,
                dirList: List<Uri>,
                dirList2: List<Uri>,
                folderList: MutableList<DocFileInfo>,
                folderList2: MutableList<DocFileInfo>,
                dirEmpty: List<Uri>,
                dataTree: DocTreeNode?,
                docIdDataFileMap: MutableMap<String, PkgFiles>?,
                pkgDataFolderMap: MutableMap<String, PkgFiles>?,
                pkgDataFileMap: MutableMap<String, PkgFiles>?,
                pkgDataCacheFileMap: MutableMap<String, PkgFiles>?,
                used: Long
            ) {
                val failedUris: MutableList<Uri?> = ArrayList<Uri?>()
                for (fileInfo in files) {
                    val uri: Uri? = fileInfo.uri
                    if (uri != null) {
                        val success = DocumentViewModel.deleteDocument(context, uri)
                        Log.i(TAG, "delete file: $success  $uri")
                        if (success) {
                            showDeleteNotification(context, uri)
                        } else {
                            failedUris.add(uri)
                        }
                    }
                }
                // Directories come from dirList plus the URIs in folderList2 that are not null.
                val uriList: ArrayList<Uri> = ArrayList<Uri>()
                for (fileInfo in dirList) {
                    uriList.add(fileInfo)
                }
                for (fileInfo in folderList2) {
                    val uri: Uri? = fileInfo.uri
                    if (uri != null) {
                        uriList.add(uri)
                    }
                }

                // Longest paths first, so children are deleted before their parents
                if (uriList.size > 1) {
                    // Longer URI strings sort first, so ".../a/b" is deleted before ".../a" and a
                    // parent is tried only after its children.
                    uriList.sortWith(Comparator { o1, o2 ->
                        o2.toString().length - o1.toString().length
                    })
                }

                var dirs: ArrayList<Uri> = ArrayList<Uri>()
                deleteUris(context, uriList, dirs)

                // Retry the failed deletions for at most five rounds
                var i = 0
                // Each round sorts the URIs that are still failing and tries them again. i counts
                // the rounds, and the loop stops after 5 even if some URIs remain.
                while (!dirs.isEmpty()) {
                    if (dirs.size > 1) {
                        dirs.sortWith(Comparator { o1, o2 ->
                            o2.toString().length - o1.toString().length
                        })
                    }
                    val next = ArrayList<Uri>()
                    deleteUris(context, dirs, next)
                    dirs = next
                    i++
                    if (i >= 5) {
                        break
                    }
                }
                Log.i(TAG, "r: $i")
            }
        }

        // The top-level URIs are deleted directly, and the traverser is still given the whole
        // list.
        if (list != null) {
            for (uri in list) {
                val success = DocumentViewModel.deleteDocument(context, uri)
                if (success) {
                    showDeleteNotification(context, uri)
                }
            }
            val walker = DirectoryTraverser(context, list, listener, false, false)
            walker.startWalk(true)
        }
        cancelNotificationAfter(context, notificationId, 3000)

        val uri4refresh = request.params.getParcelable<Uri?>(KEY_URI_FOR_REFRESH)
        val uriItem = UriItem()
        uriItem.selected = true
        uriItem.uri = uri4refresh
        EventBus.getInstance().post(uriItem)

        return Bundle()
    }

    /**
     * Each failed URI is appended to retries when retries is not null; successes go to the
     * notification.
     */
    private fun deleteUris(context: Context, dirs: ArrayList<Uri>, retries: ArrayList<Uri>?) {
        for (uri in dirs) {
            val success = DocumentViewModel.deleteDocument(context, uri)
            Log.i(TAG, "delete: $success  $uri")
            if (success) {
                showDeleteNotification(context, uri)
            } else {
                if (retries != null) retries.add(uri)
            }
        }
    }

    private fun loadLabel(context: Context): String? {
        if (label == null) {
            label = context.getString(R.string.delete)
        }
        return label
    }

    private fun showDeleteNotification(context: Context, uri: Uri) {
        // Updates within 125 ms of the last shown one are dropped, including any deletion made in
        // the first 125 ms of execute.
        if ((System.currentTimeMillis() - lastUpdateTime) <= 125) {
            return
        }
        val clock = CLOCK_FRAMES_ALIAS[slotIndex]
        // For example, with four frames the prefix cycles through indexes 0, 1, 2, 3 and back to
        // 0.
        slotIndex = (slotIndex + 1) % CLOCK_FRAMES_ALIAS.size
        var title: String? = null
        try {
            title = DocumentViewModel.getPath(context, uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This string becomes the notification title: the frame plus the label, with the last path
        // segment added when getPath gave nothing.
        var smallIcon: String? = clock + loadLabel(context)
        val finalPath: String?
        if (title != null) {
            finalPath = FileUtil2.toDisplayPath(title)
        } else {
            // When getPath throws or returns null, the raw uri.path is shown in its place.
            finalPath = StringUtil.toStringValue(uri.path)
            if (finalPath.contains("/")) {
                val name = finalPath.substring(finalPath.lastIndexOf("/") + 1)
                smallIcon = smallIcon + " " + name
            }
        }
        showNotificationWithTitle(
            context, notificationId,
            smallIcon, finalPath + " (" + uri + ")", null, Int.Companion.MIN_VALUE,
            R.drawable.ic_notification_delete, false, null, false, false
        )
        lastUpdateTime = System.currentTimeMillis()
    }

    companion object {
        private val TAG = "\u0781"
        /**
         * The key for the ParcelUuid that execute uses to look up the UriList in ParcelCache.
         */
        const val KEY_URI_LIST = "uriList"
        const val KEY_URI_FOR_REFRESH = "uri4refresh"
    }
}
