/*
 * Downloads a WebDAV file into a folder the user picks in the chooser dialog. When a folder path
 * arrives, a coroutine on the IO dispatcher builds a download request from the remote path to
 * folderPath/fileName and passes it to the fragment's executeRequest. URI picks and cancellation
 * do nothing.
 */
package com.tellevo.file.fragment

import android.net.Uri
import com.tellevo.file.FileRequests
import com.tellevo.file.file.WebDavFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class CopyFolderChooserCallback(
    private val fileName: String,
    private val fragment: DolphinFolderFragment,
    private val webDavFile: WebDavFile,
    private val remotePath: String,
    private val size: Long?
) : FolderChooserDialogFragment.FolderChooserCallback {

    override fun onFolderChosen(dialog: FolderChooserDialogFragment, folderPath: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val file = File(folderPath, fileName)
                file.exists()
                // A null size is sent as 0L.
                val request = FileRequests.newWebDavDownloadRequest(
                    webDavFile,
                    remotePath,
                    file.absolutePath,
                    size ?: 0L
                )
                fragment.executeRequest(request)
            } catch (e: Exception) {
                // Any exception from building or running the request is only printed, so the user
                // sees nothing.
                e.printStackTrace()
            }
        }
    }

    override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri?) {
    }

    override fun onCancelled(dialog: FolderChooserDialogFragment) {
    }
}
