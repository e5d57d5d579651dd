/*
 * Walks a document tree breadth-first through the content resolver, counting directories, files
 * and total file size into one DirInfo. It publishes that DirInfo into the view model's pending
 * map under the tree uri, at most every 200 ms during the walk and once more with done set at the
 * end.
 */
package app.garvarex

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.util.Log
import com.tellevo.file.file.DirInfo
import java.util.LinkedList

class DirectoryScanTask(private val context: Context, private val uri: Uri, private val viewModel: DocumentViewModel) {

    fun run(): Int {
        val resolver = context.contentResolver
        val info = DirInfo(0L, 0L, 0L, 0L, 0L, 0L, false, null)
        var lastTime = System.currentTimeMillis()
        val root = DocumentsContract.buildChildDocumentsUriUsingTree(uri,
                DocumentsContract.getDocumentId(uri))
        val list = LinkedList<Uri>()
        list.add(root)
        while (!list.isEmpty()) {
            val dirUri = list.removeAt(0)

            val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(dirUri,
                    DocumentsContract.getDocumentId(dirUri))

            resolver.query(childrenUri, DocumentViewModel.DOCUMENT_PROJECTION, null, null, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Columns are read by position, so DOCUMENT_PROJECTION must list id, mime type
                    // and size in that order.
                    val id = cursor.getString(0)
                    val mime = cursor.getString(1)
                    val length = cursor.getLong(2)
                    if (DocumentsContract.Document.MIME_TYPE_DIR == mime) {
                        // Queued at the tail, so each level is finished before the next one
                        // starts.
                        list.add(DocumentsContract.buildChildDocumentsUriUsingTree(uri, id))
                        info.dirCounter += 1
                    } else {
                        info.fileCounter += 1
                        info.totalSize += length
                    }
                    // Publish intermediate progress at most every 200 ms
                    val now = System.currentTimeMillis()
                    if (now - lastTime > 200) {
                        lastTime = now
                        // Stores the same mutable DirInfo and reposts the map itself so observers
                        // are notified; if the map is null the set is skipped.
                        viewModel.pendingListeners.value?.set(uri, info)
                        viewModel.pendingListeners.postValue(viewModel.pendingListeners.value)
                    }
                }
            }
        }
        // This last publish is not throttled, and done lets a reader tell it apart from progress
        // updates.
        info.done = true
        viewModel.pendingListeners.value?.set(uri, info)
        viewModel.pendingListeners.postValue(viewModel.pendingListeners.value)
        // The returned Int is only Log.e's result; the counts reach callers through the posted
        // map.
        return Log.e("DVM", info.toString())
    }
}
