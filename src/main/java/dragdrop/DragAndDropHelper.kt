/*
 * Lets a view accept drops of text, HTML, intents and file URIs, and saves dropped files into a
 * folder by copying or moving them. setupDropTarget registers handleDrop with DropHelper. A lone
 * text or HTML item opens in the text editor. URI items are sorted by name and shown in a dialog
 * whose cut and copy buttons pass the items to launchTransfer. transferItems is the worker that
 * streams each URI into the target folder, renames on name clashes, deletes the source for a move
 * and posts refresh events. The shared dragData holds the in-app drag that is running, and is
 * cleared once its transfer ends.
 */
package dragdrop

import android.app.Activity
import android.content.ClipData
import android.content.ContentResolver
import android.content.DialogInterface
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ContentInfoCompat
import androidx.draganddrop.DropHelper
import androidx.recyclerview.widget.RecyclerView

import cn.talbetor.common.FileUtil
import cn.talbetor.common.VersionUtils
import cn.talbetor.model.UriList

import com.tellevo.draganddrop.ClipItemAdapter
import com.tellevo.file.FileRequests
import com.tellevo.file.R
import com.tellevo.file.editor.TextEditorActivity
import com.tellevo.file.vFISHv

import java.io.File

import app.task.CancelToken

import copier.FileCopier

import androidx.appcompat.app.AlertDialog

import app.event.EventBus
import app.event.UriItem

import app.io.IoUtil

/**
 * Utils for handling files dragging
 */
object DragAndDropHelper {
    private const val TAG = "DragAndDropHelper"

    /**
     * MIME types handed to DropHelper.configureView, so only drags whose clip description matches
     * one of these patterns are offered to handleDrop.
     */
    @JvmStatic
    val MIME_TYPES = arrayOf(
        "text/*",
        "image/*",
        "video/*",
        "audio/*",
        "application/*",
        "application/x-arc-uri-list"
    )

    /**
     * Retrieve display file name
     *
     * @param uri to be queryed
     * @param cr  ContentResolver
     * @return a human readable file name
     */
    fun getDisplayName(uri: Uri, cr: ContentResolver): String? {
        var result: String? = null
        // Only content URIs are queried; other schemes go straight to the path fallback below.
        if ("content" == uri.scheme) {
            var cursor: Cursor? = null
            try {
                cursor = cr.query(uri, null, null, null, null)
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        try {
                            // A missing or unreadable display-name column throws here; the
                            // exception is caught and result stays null, so the path fallback
                            // still runs.
                            result = cursor.getString(cursor.getColumnIndex("_display_name"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on every path, including query failures, so the cursor is handed back to
                // IoUtil.close even when nothing was read.
                IoUtil.close(cursor)
            }
        }
        // Fallback takes the last path segment. For example, path "/storage/docs/report.pdf" gives
        // "report.pdf", and a path with no '/' is returned whole. The result is null only when the
        // URI has no path either.
        if (result == null) {
            result = uri.path
            if (result != null) {
                val cut = result.lastIndexOf('/')
                if (cut != -1) {
                    result = result.substring(cut + 1)
                }
            }
        }
        return result
    }

    /**
     * Retrieve file size
     *
     * @param uri to be queryed
     * @param cr  ContentResolver
     * @return file size in byte
     */
    fun getFileSize(uri: Uri, cr: ContentResolver): Long {
        // Stays 0 for non-content URIs, a failed query or an unreadable size column, so 0 means
        // "unknown" as well as "empty". transferItems compares against this value before it
        // deletes a moved source.
        var result: Long = 0
        if ("content" == uri.scheme) {
            var cursor: Cursor? = null
            try {
                cursor = cr.query(uri, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    try {
                        result = cursor.getLong(cursor.getColumnIndex("_size"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                IoUtil.close(cursor)
            }
        }
        return result
    }

    /**
     * Setup drop support for given drop-view
     *
     * @param act                            the activity owning the `dropView`
     * @param dropView                       view that receive Drag events (highligh when dragged the
     * object over)
     * @param acceptDragsWithLocalState      whether drags carrying local state, like from the same
     * app, are accepted
     * @param toFolder                       [String] show path to where the content saved
     */
    fun setupDropTarget(
        act: Activity,
        dropView: View,
        acceptDragsWithLocalState: Boolean = false,
        toFolder: String? = null
    ) {
        // The large layout padding is reused as the highlight corner radius below.
        val highlightColor =
            ResourcesCompat.getColor(act.resources, R.color.highlight, null)
        val highlightPadding =
            act.resources.getDimensionPixelSize(R.dimen.layout_padding_large)

        val config = DropHelper.Options.Builder()
            .setHighlightColor(highlightColor)
            .setAcceptDragsWithLocalState(acceptDragsWithLocalState)
            .setHighlightCornerRadiusPx(highlightPadding)
            .build()
        // DropHelper calls this lambda with the target view and the dropped payload. handleDrop's
        // return value is the part left unconsumed, and null means it was fully handled.
        DropHelper.configureView(act, dropView, MIME_TYPES, config) { view, event ->
            DragAndDropHelper.handleDrop(act, toFolder, view, event)
        }
    }

    /**
     * Remove drop support from the given drop-view
     *
     * @param dropView the drop-view
     */
    fun clearDragListener(dropView: View?) {
        // Detaches whatever drag listener the view has, which stops further drag events reaching
        // handleDrop.
        dropView?.setOnDragListener(null)
    }

    /**
     * Handle the drop request
     * @param activity  the host activity
     * @param toFolderI target to where the dragged content will be save
     * @param dialogV   [View] - the view that received the drop
     * @param event_    [ContentInfoCompat] - the dropped content
     * @return the content left unconsumed, or null when it was consumed
     */
    private fun handleDrop(
        activity: Activity, toFolderI: String?, dialogV: View, event_: ContentInfoCompat
    ): ContentInfoCompat? {
        // Held in a nullable var so it can be set to null after the file dialog is shown, which
        // reports the drop as consumed.
        var event: ContentInfoCompat? = event_
        val clipData = event!!.clip

        val clipTitle = clipData.description?.label

        // Logs every MIME type in the clip description, to help tell what kind of drag arrived.
        for (i in 0 until clipData.description.mimeTypeCount) {
            Log.i(TAG, "mimeType $i :" + clipData.description.getMimeType(i))
        }
        val items = clipData.itemCount

        val resolver = activity.contentResolver

        // Prepare RecycleView for display
        var localPathURI: String? = ""
        var nrUri = 0
        var fileproUri = false
        var text = 0
        var htmlText = 0
        var intent = 0

        val dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_files_drop, null)

        val title = dialogView.findViewById<TextView>(R.id.title)!!
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.rv_drop)!!
        val destination = dialogView.findViewById<TextView>(R.id.edit_text_drop_path)!!
        // The title defaults to the item count and is replaced by the clip label when that label
        // is non-empty.
        title.text = items.toString()
        if (!TextUtils.isEmpty(clipTitle)) {
            title.text = clipTitle
        }

        val clipItemAdapter = ClipItemAdapter()
        val clipItems = java.util.ArrayList<ClipData.Item>()
        for (iClip in 0 until items) {
            val clipItem = clipData.getItemAt(iClip)
            if (clipItem.text != null) {
                text++
            }
            if (clipItem.htmlText != null) {
                htmlText++
            }
            if (clipItem.uri != null) {
                // The check stops once one matching authority has been found, so later URIs cannot
                // reset the flag.
                if (!fileproUri) {
                    fileproUri =
                        "com.tellevo.filepro.fileprovider" == clipItem.uri.authority
                }
                nrUri++
            }
            if (clipItem.intent != null) {
                intent++
            }
            if (VersionUtils.supportsTextLinks()) {
                val links = clipItem.getTextLinks()
            }
            clipItems.add(clipItem)
            if ("vnd.android.document/directory" != (if ((clipItem.uri != null))
                    resolver.getType(clipItem.uri)
                else
                    ""))
            {
                val uri = clipItem.uri
                if (uri != null) {
                    getFileSize(uri, resolver)
                }
            }
        }

        if (clipItems.size > 1) {
            // Sorts by a display name taken from the URI's provider name, then the decoded URI
            // file name, then the plain text, then the HTML text. compareValues puts items with no
            // name first. Each comparison runs up to two content queries.
            clipItems.sortWith(Comparator { lClip, rClip ->
                val lUri = lClip.uri
                var lName: String? = null
                if (lUri != null) {
                    lName = getDisplayName(lUri, resolver)
                    if (lName == null) {
                        lName = FileUtil.getFileName(Uri.decode(lUri.toString()))
                    }
                }
                if (lName == null) {
                    val cs = lClip.text
                    lName = cs?.toString()
                }
                if (lName == null) lName = lClip.htmlText
                val rUri = rClip.uri
                var rName: String? = null
                if (rUri != null) {
                    rName = getDisplayName(rUri, resolver)
                    if (rName == null) {
                        rName = FileUtil.getFileName(Uri.decode(rUri.toString()))
                    }
                }
                if (rName == null) {
                    val cs = rClip.text
                    rName = cs?.toString()
                }
                if (rName == null) rName = rClip.htmlText
                compareValues(lName, rName)
            })
        }

        clipItemAdapter.setNewData(clipItems)

        // A single text or html item is opened in the text editor
        val is1Item = clipData.itemCount == 1
        // The single-item checks run in order text, HTML, intent. A lone item that has both text
        // and HTML opens its plain text.
        if (is1Item && text == 1) {
            val str = clipData.getItemAt(0).text.toString()
            TextEditorActivity.openWithText(activity, str)
            return null
        }
        if (is1Item && htmlText == 1) {
            val str = clipData.getItemAt(0).htmlText
            TextEditorActivity.openWithText(activity, str!!)
            return null
        }
        if (is1Item && intent == 1) {
            val intentTxt = clipData.getItemAt(0).intent
            // A lone intent item is returned unconsumed, so DropHelper's caller deals with it.
            return event
        }

        // Any URI in the clip sends the whole clip to the file dialog, even when text items sit
        // alongside it.
        if (nrUri >= 1) {
            // An in-app drag is recognised by the provider authority together with non-empty paths
            // in dragData, which the drag source set through setDragData.
            val isInternalDrop = (fileproUri
                    && dragData != null && dragData!!.paths.size > 0)

            if (isInternalDrop) {
                val folderPath = FileUtil.getParentPath(dragData!!.paths[0])
                // Plain string comparison of the first dragged path's parent with the target. For
                // example, dragging "/a/b/x.txt" onto "/a/b" returns here and no dialog is shown.
                if (folderPath == toFolderI) {
                    // Dropped back into its source folder: leave the content unconsumed
                    return event
                }
            }

            // Get destination storage path
            localPathURI = if (toFolderI == null || TextUtils.isEmpty(toFolderI))
                // A null or empty target falls back to FileUtil.getDefaultSaveDir(). This is what
                // makes the non-null assertions in moveItems and copyItems hold.
                FileUtil.getDefaultSaveDir() else
                toFolderI
            destination.text = localPathURI
            recyclerView.adapter = clipItemAdapter
            val builder = AlertDialog.Builder(activity, R.style.RoundShapeTheme)
            builder.setView(dialogView)
            builder.setNegativeButton(R.string.cancel) { di, i -> dismissDialog(di, i) }
            // "Cut" triggers a move and the neutral "Copy" triggers a copy. Both take the sorted
            // list, so transfers run in the order shown.
            builder.setPositiveButton(R.string.cut) { di, i ->
                moveItems(clipItems, localPathURI, di, i)
            }
            builder.setNeutralButton(R.string.copy) { di, i ->
                copyItems(clipItems, localPathURI, di, i)
            }
            val dialog = builder.create()
            dialog.show()

            // Consumed the event we can`t proceed any further since we are controlling the files transfer
            event = null
        }
        return event
    }

    /**
     * Starts the move request and then closes the dialog. The dialog index parameter is not used.
     */
    private fun moveItems(
        clipItems: ArrayList<ClipData.Item>,
        localPathURI: String?, di: DialogInterface?, i: Int
    ) {
        // Moving  the data to location
        launchTransfer(clipItems, localPathURI!!, true)
        // Dismissed after the request is launched, whatever its outcome.
        di?.dismiss()
    }


    private fun copyItems(
        clipItems: ArrayList<ClipData.Item>,
        localPathURI: String?, di: DialogInterface?, i: Int
    ) {
        // Same as moveItems, except the move flag is false, so source files are kept.
        launchTransfer(clipItems, localPathURI!!, false)
        di?.dismiss()
    }

    /**
     * Collects the non-null URIs of the items into a UriList. It passes them with the target and
     * move flag to FileRequests.newUriListRequest, and launches the result through
     * vFISHv.getInstance(). If uris is null, no URI is added.
     */
    fun launchTransfer(list: ArrayList<ClipData.Item>,
                       targetPath: String,
                       move: Boolean) {
        // add all uris and launch the request
        val uriList = UriList()
        for (item in list) {
            val uri = item.uri
            if (uri != null) {
                uriList.uris?.add(uri)
            }
        }
        vFISHv.getInstance().launchRequest(
            FileRequests.newUriListRequest(uriList, targetPath, move))

    }

    /**
     * Start transfer files
     *
     * @param list               the clip-items to transfer
     * @param targetPath         the destination folder
     * @param move               signaling if is a move operation
     * @param cr                 the content-resolver
     * @param cancellationSignal signal to abort the transfer
     */
    fun startTransfer(list: ArrayList<ClipData.Item>,
                      targetPath: String,
                      move: Boolean,
                      cr: ContentResolver,
                      cancellationSignal: CancelToken = CancelToken()) {
        // run the transfer off the calling thread
        Thread{
            // Runs transferItems on a new thread per call. A caller that omits cancellationSignal
            // gets a fresh token that no other code holds.
            transferItems(list,
                    cancellationSignal,
                    move,
                    targetPath,
                    cr)
        }.start()
    }

    /**
     * Transfer data from one location to another
     * @param clipItems          list of all the clip-items
     * @param cancellationSignal signal to abort the transfer
     * @param move               signaling if is a move operation
     * @param targetPath         the destination folder
     * @param cr                 the content-resolver
     */
    fun transferItems(
        clipItems: ArrayList<ClipData.Item>,
        cancellationSignal: CancelToken,
        move: Boolean,
        targetPath: String,
        cr: ContentResolver
    ) {
        // The drag data seen at start is saved so that only this same drag is cleared at the end,
        // and a newer drag set meanwhile survives.
        val transferDragData = dragData
        for (clipItem in clipItems) {
            // Cancellation is checked before each item only. An item that is already copying runs
            // to completion.
            if (cancellationSignal.isCancelled) {
                // Aborting copy-operation
                break
            }
            val uri = clipItem.uri

            if (uri != null) {
                try {
                    var displayName = getDisplayName(uri, cr)
                    if (displayName == null) {
                        displayName = FileUtil.getFileName(
                            Uri.decode(uri.toString()))
                    }
                    // Anything up to the last '/' is dropped, so the file name cannot carry
                    // directory segments into File(targetPath, …).
                    displayName = displayName!!.substringAfterLast('/')
                    val size = getFileSize(uri, cr)
                    var outF = File(targetPath, displayName)

                    var iCtr = 1
                    var needDeleteExt = move
                    // Each pass rebuilds the name from the original, with a counter inserted at
                    // the first dot. For example, if "photo.tar.gz" exists, "photo (1).tar.gz" is
                    // tried, then "photo (2).tar.gz". A name without a dot, like "notes", becomes
                    // "notes (1)".
                    while (outF.exists()) {
                        Log.i(TAG, "exists: " + outF.getAbsolutePath())
                        // File exist, rename
                        if (displayName.contains(".")) {
                            val cut = displayName.indexOf(".")
                            val name = displayName.substring(0, cut)
                            val ext = displayName.substring(cut)
                            val newName = name + " (" + iCtr + ")" + ext
                            outF = File(targetPath,
                                newName )
                        } else {
                            outF = File(targetPath,
                                "$displayName ($iCtr)" )
                        }
                        // A renamed item is copied but never deleted from its source, even for a
                        // move.
                        needDeleteExt = false // was renamed, will not delete ext.
                        iCtr++
                    }

                    // Compares canonical paths, so a name such as ".." that resolves outside
                    // targetPath throws. The catch below logs it and the loop goes on to the next
                    // item.
                    if (!isDirectChild(targetPath, outF)) {
                        throw SecurityException("Invalid file name: $displayName")
                    }

                    val inputStream = cr.openInputStream(uri)
                    if (inputStream != null) {
                        // 1. Copy to destination
                        val realSize = FileCopier.copy(inputStream,
                            outF.outputStream()) { }
                        IoUtil.closeStream(inputStream)

                        // 2. Delete external file
                        if (needDeleteExt) {
                            // The source is deleted only when the copied count equals the queried
                            // size. When that size was 0 because it was unknown, a non-empty copy
                            // keeps its source.
                            if (realSize == size) {
                                val ret: Int
                                // VersionUtils picks between the ContentResolver delete overload
                                // that takes an extras Bundle and the older one that takes a
                                // selection and its arguments.
                                if (VersionUtils.supportsDeleteWithExtras()) {
                                    ret = cr.delete(uri, null)
                                } else {
                                    ret = cr.delete(uri, null, null)
                                }
                                Log.i(TAG, "delete: $ret")
                            } else {
                                Log.e(TAG, "move: $realSize / $size")
                            }

                            // force file source refresh UI
                            if (dragData != null && dragData!!.paths.size > 0) {
                                // Tells listeners to refresh the folder the drag came from, found
                                // from the first dragged path.
                                val event = UriItem()
                                event.selected = true
                                event.subtitle = FileUtil.getParentPath(dragData!!.paths[0])
                                EventBus.getDefault().post(event)
                            }

                        } else {
                            if (realSize != size) {
                                Log.e(TAG, "copy: $realSize / $size")
                            } else {
                                Log.d(TAG, "copy: $realSize / $size")
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            // force file destination refresh UI
            val event = UriItem()
            event.selected = true
            event.subtitle = targetPath
            EventBus.getDefault().post(event)
        }
        // Synchronized with setDragData, so the check and the clear cannot interleave with a new
        // drag being stored.
        synchronized(this) {
            if (dragData === transferDragData) {
                dragData = null
            }
        }
    }

    private fun isDirectChild(folder: String, file: File): Boolean {
        // Both sides are canonicalised, so symbolic links and "." or ".." segments are resolved
        // before the parent is compared.
        val base = File(folder).canonicalFile
        return file.canonicalFile.parentFile == base
    }

    private fun dismissDialog(di: DialogInterface?, i: Int) {
        // Cancel
        di?.dismiss()
    }

    /**
     * Volatile, so getDragData from any thread sees the latest value. Writes go through
     * synchronized blocks so they stay ordered with the clear in transferItems.
     */
    @Volatile
    private var dragData: DragData? = null

    fun getDragData(): DragData? {
        return dragData
    }

    /**
     * Called by the drag source to record an in-app drag. handleDrop reads it to detect drops back
     * into the source folder.
     */
    fun setDragData(data: DragData?) {
        synchronized(this) {
            this.dragData = data
        }
    }
}
