/*
 * Asks the user to confirm, deletes one entry through its BaseFile client on an IO thread, and
 * refreshes the fragment's listing once that work ends, whether it succeeded or failed. Copying
 * opens a folder chooser rooted at device storage, and the chooser's callback receives everything
 * needed to fetch the entry.
 */
package com.tellevo.file.fragment

import cn.talbetor.common.FileUtil
import com.tellevo.file.R
import com.tellevo.file.file.BaseFile

/**
 * Actions for one entry on an FTP, SFTP or SMB server. Only delete and copy do anything; open,
 * move and copy2 are deliberately empty.
 */
class DeleteFileListener(
    private val fragment: DolphinFolderFragment,
    private val fileName: String,
    private val fileClient: BaseFile,
    private val filePath: String,
    private val fileSize: Long?
) : DolphinFolderFragment.FileActionListener {
    override fun onOpen() {}

    override fun onDelete() {
        val builder = com.afollestad.materialdialogs.MaterialDialog.Builder(fragment.requireActivity())
        builder.title(fragment.currentPath2 ?: "")
        builder.iconRes(R.drawable.ic_delete_forever_red)
        builder.content(fragment.currentPath2 + " " + fileName + "?")
        builder.positiveText(R.string.ok)
        // The delete work is only built and started inside the positive-button handler, so
        // pressing cancel simply closes the dialog.
        builder.negativeText(R.string.cancel).onPositive { _, _ ->

            io.reactivex.rxjava3.core.Observable.just(filePath)

                .map { path: String ->
                    fileClient.delete(path)
                    // The emitted value is always true, so a failed delete reaches the error
                    // branch only if fileClient.delete throws.
                    true
                }

                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())

                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())

                .subscribe(
                    { _: Boolean -> fragment.refreshContent() },
                    { e: Throwable ->
                        e.printStackTrace()
                        // The context is null once the fragment is detached, and the toast is then
                        // skipped.
                        fragment.context?.let {
                            android.widget.Toast.makeText(it, e.localizedMessage ?: e.toString(), android.widget.Toast.LENGTH_SHORT).show()
                        }
                        // The listing is refreshed after a failure as well, so it shows what the
                        // client holds rather than the old entries.
                        fragment.refreshContent()
                    }
                )
        }.show()

    }

    override fun onCopy() {
        val dialog = FolderChooserDialogFragment.newInstance(
            fragment.getString(R.string.save),
            FileUtil.getStorageRoot()
        )
        // The picker gets the name, client, path and possibly null size, so it can fetch the entry
        // once a folder is chosen.
        dialog.callback =
            DolphinFolderFragment.CopyFolderPicker(
                fileName,
                fragment,
                fileClient,
                filePath,
                fileSize
            )
        dialog.show(fragment.getChildFragmentManager(), "copyFileFromFtp")
    }

    override fun onMove() {}

    override fun onCopy2() {}
}
