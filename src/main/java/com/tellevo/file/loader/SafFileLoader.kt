/*
 * Lists folder contents through Android's Storage Access Framework. For a non-empty path, load
 * first runs listUri, which turns the path into a document ID and a tree URI and walks a
 * DocumentFile tree down to the matching folder; load does not use that walk's return value. The
 * returned listing always comes from listItems, which asks SAFLoaderHelper for the entries under
 * the path's document ID, wraps each one as an IFileItem, then filters, converts and sorts them.
 * listDocument can also be called directly to list a tree document.
 */
package com.tellevo.file.loader

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.tellevo.file.CrashHandler
import com.tellevo.file.aidl.IFileItem
import com.tellevo.file.vFISHv
import app.norvavan.SAFLoaderHelper
import androidx.documentfile.provider.DocumentFile
import androidx.documentfile.provider.TreeDocumentFile
import app.garvarex.DocumentViewModel

class SafFileLoader : FileLoader {
    private var options: FileListConfig = FileListConfig()

    override fun setConfig(config: FileListConfig?) {
        if (config != null) {
            this.options = config
        }
    }

    /**
     * Only a TreeDocumentFile is listed; any other DocumentFile gives null. Each child becomes a
     * FileItem through DocumentViewModel.createFileItem, with no hidden filter, and the
     * PreloadFile's path is left unset.
     */
    fun listDocument(doc: DocumentFile): PreloadFile? {
        if (doc is TreeDocumentFile) {
            val preloadFile = PreloadFile()
            val list = doc.listFiles().map { DocumentViewModel.createFileItem(it.name, it.isDirectory, it.type, it.lastModified(), it.length(), it.uri) }.toMutableList()
            val comp = options.comparator
            if (comp != null && list.size > 1) {
                try {
                    list.sortWith(comp)
                } catch (e: Exception) {
                    e.printStackTrace()
                    CrashHandler.reportToCrashlytics(e)
                }
            }
            preloadFile.folder.fileItems = list
            return preloadFile
        }
        return null
    }

    override fun load(path: String?): PreloadFile {
        // TextUtils.isEmpty is true for both null and an empty string, so the !! below only ever
        // sees a non-null path.
        if (!TextUtils.isEmpty(path)) {
            listUri(path!!)
        }
        return listItems(path)
    }

    private fun walkTree(context: Context, treeUri: Uri, path: String): PreloadFile? {
        // A failure to open the tree is printed and treated as having no document, so the walk
        // returns null.
        val doc = try {
            DocumentFile.fromTreeUri(context, treeUri)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }

        if (doc != null) {
            // Descend from the tree root to the document matching the path
            val root = DocumentViewModel.persistUriPermission(context, treeUri)
            // The root string returned for the tree decides the walk. A path equal to the root
            // lists the tree itself. A path under the root is resolved one segment at a time: with
            // root "/r" and path "/r/a/b", next is "a/b", and the walk finds "a", then "b", then
            // lists "b".
            if (root != null && root == path) {
                return listDocument(doc)
            } else if (root != null && path.startsWith(root)) {
                // The leading slashes are trimmed so that "/r/" and "/r" both leave an empty
                // remainder and list the root.
                val next = path.substring(root.length).trimStart('/')
                if (TextUtils.isEmpty(next)) return listDocument(doc)
                else if (next.contains('/')) {
                    val list = next.split('/')
                    var dir: DocumentFile = doc
                    // A segment that is not found ends the descent, and nothing is listed.
                    for (child in list) {
                        val f = dir.findFile(child)
                        if (f != null) {
                            dir = f
                        } else {
                            return null
                        }
                    }
                    return listDocument(dir)
                } else {
                    // A single segment is looked up directly in the root. If it is missing, this
                    // falls through to null.
                    val f = doc.findFile(next)
                    if (f != null) {
                        return listDocument(f)
                    }
                }
            }
        }
        return null
    }

    private fun listUri(path: String): PreloadFile? {
        val vfs = vFISHv.getInstance()
        val docId = SAFLoaderHelper.toAndroidDocId(vfs, path)
        if (docId != null) {
            val uri = SAFLoaderHelper.findUriByDocId(vfs, docId)
            if (uri != null) {
                return walkTree(vfs, uri, path)
            }
        }
        return null
    }

    private fun listItems(path: String?): PreloadFile {
        val file = PreloadFile()
        file.path = path
        val vfs = vFISHv.getInstance()
        // A null path gives a null document ID, which is still passed on to listFilesByDocId.
        val docId = if (path != null) SAFLoaderHelper.toAndroidDocId(vfs, path) else null
        val arr = SAFLoaderHelper.listFilesByDocId(vfs, docId)
        if (arr != null) {
            val files = ArrayList<IFileItem>()
            val ite = arr.iterator()
            while (ite.hasNext()) {
                val i = IFileItem()
                val e = ite.next()
                i.path = e.absPath
                i.name = e.name
                i.isDir = e.isDir
                // Every entry is marked not hidden, so the showHidden check below never drops
                // anything from this listing.
                i.hidden = false
                // A missing timestamp or length becomes 0. The same length fills both the length
                // and the size fields.
                i.lastModified = e.lastModified ?: 0L
                i.length = e.length ?: 0L
                i.size = e.length ?: 0L
                files.add(i)
            }
            val items = if (files.size > 0) ArrayList<FileItem>(files.size) else ArrayList()
            for (f in files) {
                if (!options.showHidden && f.hidden) continue
                // Here options.readAttributes is the second argument to the conversion.
                items.add(FileListLoader.iFileItemToItem(f, options.readAttributes))
            }
            val comp = options.comparator
            if (comp != null && items.size > 1) {
                // As in the other listings, a comparator that throws is reported, and the items
                // are still stored.
                try {
                    items.sortWith(comp)
                } catch (e: Exception) {
                    e.printStackTrace()
                    CrashHandler.reportToCrashlytics(e)
                }
            }
            file.folder.fileItems = items
        }
        return file
    }

    companion object {
        private const val TAG = "SAFLoader"
    }
}
