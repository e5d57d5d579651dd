/*
 * Handles file actions for a WebDAV entry, and only copy and delete do anything. Copy opens a
 * folder chooser titled with the save string and rooted at the storage root. It attaches a
 * CopyFolderChooserCallback with this entry's name, file, path and size, so choosing a folder
 * starts a download. Delete asks for confirmation, then runs MediaScanFunction on the remote path
 * on an IO thread and refreshes the fragment on the main thread.
 */
package com.tellevo.file.fragment

import cn.talbetor.common.FileUtil
import com.afollestad.materialdialogs.MaterialDialog
import com.tellevo.file.R
import com.tellevo.file.file.WebDavFile
import io.reactivex.rxjava3.core.Observable
import app.ui2.MediaScanFunction
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class WebDavCopyActionListener(
    private val fragment: DolphinFolderFragment,
    private val fileName: String,
    private val webDavFile: WebDavFile,
    private val remotePath: String,
    private val size: Long?,
) : DolphinFolderFragment.FileActionListener {

    override fun onOpen() {
    }

    override fun onCopy() {
        val dialog = FolderChooserDialogFragment.newInstance(
            fragment.getString(R.string.save),
            FileUtil.getStorageRoot()
        )
        dialog.callback = CopyFolderChooserCallback(
            fileName,
            fragment,
            webDavFile,
            remotePath,
            size
        )
        dialog.show(fragment.childFragmentManager, "copyFileFromWebDAV")
    }

    override fun onRename() {
    }

    override fun onDelete() {
        MaterialDialog.Builder(fragment.requireActivity())
            .title(fragment.currentPath2 ?: "")
            .iconRes(R.drawable.ic_delete_forever_red)
            .content("${fragment.currentPath2} $fileName?")
            .positiveText(R.string.ok)
            .negativeText(R.string.cancel)
            .onPositive { dlg, action ->
                val fn = MediaScanFunction(webDavFile)
                val result = Observable.just(remotePath)
                // The result is cast to Boolean. A failed cast or any error in the call goes to
                // the empty error handler, so the view is not refreshed.
                result.map { fn.invoke(it) as Boolean }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { fragment.refreshContent() },
                        { }
                    )
            }
            .show()
    }

    override fun onMove() {
    }

    companion object {

        /**
         * Calls delete on the WebDAV file for the path and returns false in every case.
         */
        @JvmStatic
        fun deleteInternal(webDavFile: WebDavFile, remotePath: String): Boolean {
            webDavFile.delete(remotePath)
            return false
        }
    }
}
