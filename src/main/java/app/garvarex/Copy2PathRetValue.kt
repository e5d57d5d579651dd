/*
 * Copies each uri of a UriList into the folder at path and records per-uri byte counts in one
 * FileProgress, kept in viewModel.copyProgress under the list as key. Uris for which
 * DocumentViewModel.documentExists holds are flattened into their subtree. That subtree is rebuilt
 * below path by cutting the source root (from list.uri) off each entry's path. Other uris are
 * copied as a single stream named by their display name. Every destination passes through
 * resolveInside, and the FileProgress is stored in the map after each file so it can be read while
 * the copy runs.
 */
package app.garvarex

import android.content.Context
import android.util.Log
import app.copy.FileUtil2
import app.io.IoUtil
import cn.talbetor.model.FileProgress
import cn.talbetor.model.ItemProgress
import cn.talbetor.model.UriList
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

// Copies the documents of a UriList into the target path and records the progress
class Copy2PathRetValue(
    private val list: UriList,
    private val context: Context,
    private val path: String,
    private val viewModel: DocumentViewModel,
    private val listener: FileUtil2.ProgressListener,
) {
    suspend operator fun invoke(): Unit {
                        val fileProgress = FileProgress()
                        // This is the source root as a path, and its length is cut off each child
                        // path. If it is null or empty, the tree documents are still measured, but
                        // none of their contents is copied.
                        val docIdString = list.uri?.let { DocumentViewModel.getPath(context, it) }
                        fileProgress.uri = list.uri
                        val uris = list.uris
                        if (uris != null) {
                            // 流式传输
                            val contentResolver = context.contentResolver
                            for (uri in uris) {
                                if (DocumentViewModel.documentExists(context, uri)) {
                                    val itemProgress = ItemProgress()
                                    itemProgress.bytesCopied = 0L
                                    itemProgress.totalBytes = 0L
                                    if (docIdString != null && docIdString.isNotEmpty()) {
                                        val filePath = DocumentViewModel.getPath(context, uri)
                                        if (filePath != null) {
                                            // For example, a root of "/storage/emulated/0/Docs"
                                            // and a filePath of "/storage/emulated/0/Docs/a" give
                                            // "/a". The folder path + "/a" is then created before
                                            // its contents are copied.
                                            val relativePath = filePath.substring(docIdString.length)
                                            val destDir = resolveInside(relativePath)
                                            if (destDir != null && !destDir.exists()) {
                                                destDir.mkdirs()
                                            }
                                        }
                                    }
                                    // Sizes of the whole subtree are summed first, so totalBytes
                                    // is known before any byte is copied. For example, files of
                                    // 100 and 250 bytes give 350.
                                    val flattenTree = DocumentViewModel.flattenTree(context, uri)
                                    for (uriProgress in flattenTree) {
                                        itemProgress.totalBytes += uriProgress.size
                                    }
                                    if (docIdString != null && docIdString.isNotEmpty()) {
                                        for (uriProgress in flattenTree) {
                                            val docIdToPath = DocumentViewModel.docIdToPath(uriProgress.docId)
                                            // Entries whose path lacks the root prefix are
                                            // skipped, as are those that resolveInside rejects.
                                            if (docIdToPath != null && docIdToPath.startsWith(docIdString)) {
                                                val substring = docIdToPath.substring(docIdString.length)
                                                val targetFile = resolveInside(substring) ?: continue
                                                if (!uriProgress.isDirectory) {
                                                    // Missing parents are created per file rather than
                                                    // relying on a directory entry having been handled
                                                    // earlier in flattenTree.
                                                    targetFile.parentFile?.let { parent -> if (!parent.exists()) parent.mkdirs() }
                                                    try {
                                                        // A failure here is only printed, and the
                                                        // FileOutputStream below still attempts the write.
                                                        targetFile.createNewFile()
                                                    } catch (e: Throwable) { e.printStackTrace() }
                                                    contentResolver.openInputStream(uriProgress.uri).use { inputStream ->
                                                        var outputStream: OutputStream? = null
                                                        try {
                                                            outputStream = BufferedOutputStream(FileOutputStream(targetFile))
                                                            // The returned count is added to this uri's total.
                                                            // If the copy throws, nothing is added for this
                                                            // file, and only its target path is logged.
                                                            val copyStreamLong = FileUtil2.copyStreamLong(inputStream, outputStream, listener)
                                                            itemProgress.bytesCopied += copyStreamLong
                                                        } catch (e: Throwable) {
                                                            e.printStackTrace()
                                                            Log.e("DVM", "error:" + targetFile.absolutePath)
                                                        } finally {
                                                            IoUtil.closeQuietly(inputStream)
                                                            IoUtil.closeQuietly(outputStream)
                                                        }
                                                        // Republishes the same FileProgress after each file.
                                                        // This uri's ItemProgress is only put into it once
                                                        // the whole subtree is done.
                                                        viewModel.copyProgress.value?.put(list, fileProgress)
                                                    }
                                                } else if (!targetFile.exists()) {
                                                    targetFile.mkdirs()
                                                }
                                            }
                                        }
                                    }
                                    // The entry is recorded even when nothing was copied, so
                                    // totalBytes versus bytesCopied shows the shortfall.
                                    fileProgress.items.put(uri, itemProgress)
                                } else {
                                    // In this single-stream branch, the target is
                                    // path/displayName. totalBytes is set equal to bytesCopied
                                    // because no size is known in advance.
                                    contentResolver.openInputStream(uri).use { inputStream ->
                                        val displayName = DocumentViewModel.getDisplayName(context, uri)
                                        var outputStream: OutputStream? = null
                                        try {
                                            val targetFile = resolveInside(displayName)
                                                ?: throw IOException("Invalid file name: $displayName")
                                            outputStream = BufferedOutputStream(FileOutputStream(targetFile))
                                            val copyStreamLong = FileUtil2.copyStreamLong(inputStream, outputStream, listener)
                                            val itemProgress = ItemProgress()
                                            itemProgress.bytesCopied = copyStreamLong
                                            itemProgress.totalBytes = copyStreamLong
                                            fileProgress.items.put(uri, itemProgress)
                                        } catch (e: Throwable) {
                                            e.printStackTrace()
                                        } finally {
                                            IoUtil.closeQuietly(inputStream)
                                            IoUtil.closeQuietly(outputStream)
                                        }
                                        viewModel.copyProgress.value?.put(list, fileProgress)
                                    }
                                }
                            }
                        }
                        // The final store also covers a null uris, where the FileProgress holds
                        // only list.uri and no items.
                        viewModel.copyProgress.value?.put(list, fileProgress)
                        // The map was only edited in place above, so the same value is assigned
                        // back through the setter of copyProgress.
                        viewModel.copyProgress.value = viewModel.copyProgress.value
                        return
    }

    /**
     * Returns path/child only if its canonical form is path itself or lies under it. The separator
     * is appended (unless the base, like "/", already ends in one) so that "/out2" does not pass
     * as inside "/out". Because ".." is resolved first, "../x" under "/out" becomes "/x" and
     * yields null. The unresolved File is what gets returned.
     */
    private fun resolveInside(child: String?): File? {
        val basePath = File(path, "").canonicalPath
        val target = File(path, child)
        val targetPath = target.canonicalPath
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return if (targetPath == basePath || targetPath.startsWith(prefix)) target else null
    }
}
