/*
 * Handles file chooser results for a send: a picked file goes to the fragment's client, a picked
 * folder is sent to deviceName through TransferHelper on the IO dispatcher, and cancelling does
 * nothing.
 */
package com.tellevo.file.fragment

import cn.talbetor.common.TransferHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransferSendCallback(private val fragment: TransferSendFragment, private val deviceName: String) : FileChooserDialogFragment.FileChooserCallback {

    override fun onFileSelected(path: String?) {
        if (path != null) {
            fragment.client?.sendFile(path)
        }
    }
    
    override fun onInFolder(folder: String?) {
        // A fragment with no activity skips the folder send, since TransferHelper needs the
        // activity.
        val activity = fragment.activity
        if (activity != null) {
            CoroutineScope(Dispatchers.IO).launch {
                TransferHelper.sendToFolder(activity, deviceName, folder)
            }
        }
    }
    
    override fun onCancelled() {
        // Do nothing
    }
}
