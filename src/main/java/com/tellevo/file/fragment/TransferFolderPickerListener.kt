/*
 * Receives the result of a folder chooser and starts an SMB download of one remote file into the
 * chosen local folder. The target path is the folder joined with fileName, and the request is
 * handed to the fragment from a background IO coroutine.
 */
package com.tellevo.file.fragment

import android.net.Uri
import com.tellevo.file.FileRequests
import com.tellevo.file.file.SmbFileHandler
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransferFolderPickerListener(
    private val fileName: String,
    private val fragment: DolphinFolderFragment,
    private val fileItem: SmbFileHandler,
    private val sourceUrl: String,
    private val size: Long?,
) : FolderChooserDialogFragment.FolderChooserCallback {

    override fun onFolderChosen(dialog: FolderChooserDialogFragment, folder: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val filePath = File(folder, fileName)
                val fileExists = filePath.exists()
                val newName = filePath.absolutePath
                // A null size is sent as 0, and any exception while building or executing the
                // request is printed and dropped.
                fragment.executeRequest(
                    FileRequests.newSmbDownloadRequest(fileItem, sourceUrl, newName, size ?: 0L)
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCancelled(dialog: FolderChooserDialogFragment) {}
    override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri?) {}
}
