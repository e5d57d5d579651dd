/*
 * Renames and deletes a WebDAV entry through confirmation dialogs. Rename shows the entry's full
 * path, preselects the name and keeps the confirm button disabled while the text matches the old
 * name. After it validates the input, it sends a move request from the remote path to the parent
 * path joined with the new name. Delete asks for confirmation and passes a detail request for the
 * remote path to executeRequest. Open, copy and move do nothing.
 */
package com.tellevo.file.fragment

import android.content.DialogInterface
import android.text.InputType
import android.text.TextUtils
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import com.afollestad.materialdialogs.MaterialDialog
import com.tellevo.file.FileRequests
import com.tellevo.file.R
import com.tellevo.file.file.WebDavFile2
import com.afollestad.materialdialogs.DialogAction
import app.ui2.DismissDialogCallback

class WebDavFileActionListener(
    private val fileName: String,
    private val parentPath: String,
    private val fragment: DolphinFolderFragment,
    private val webDavFile: WebDavFile2,
    private val remotePath: String,
) : DolphinFolderFragment.FileActionListener {

    override fun onOpen() {
    }

    override fun onCopy() {
    }

    override fun onRename() {
        val oldName = fileName
        val filePath = FileUtil.joinPath(FileUtil.trimTrailingSlashes(parentPath), fileName)
        val dialog = MaterialDialog.Builder(fragment.requireActivity())
            .title(R.string.menu_rename)
            .content(filePath)
            .inputType(InputType.TYPE_CLASS_TEXT)
            .positiveText(R.string.confirm)
            .negativeText(R.string.cancel)
            .autoDismiss(false)
            .onNegative(DismissDialogCallback(0))
            .onPositive { dialogHost, dialogAction ->
                val text = dialogHost.inputEditText?.text?.toString().orEmpty()
                val activity = fragment.activity
                if (TextUtils.isEmpty(text)) {
                    fragment.showToastRes(R.string.please_input_file_name)
                    return@onPositive
                }
                if (!FileUtil.isValidFileName(text)) {
                    fragment.showToast(fragment.getString(R.string.file_name_could_not_contains) + " \\/?*<>|\":")
                    return@onPositive
                }
                // An unchanged name is rejected with the file_name_exist message.
                if (oldName == text) {
                    fragment.showToastRes(R.string.file_name_exist)
                    return@onPositive
                }
                val trimmed = FileUtil.trimTrailingSlashes(parentPath)
                // The new name is joined to the parent path as typed; the rename encodes it.
                val targetPath = FileUtil.joinPath(trimmed, text)
                // The move goes through sendRequest, and the dialog closes only after the request
                // is sent.
                val request = FileRequests.newWebDavMoveRequest(webDavFile, remotePath, targetPath)
                fragment.sendRequest(request)
                dialogHost.dismiss()
            }
            .cancelable(false)
            .input(fragment.getString(R.string.menu_rename), oldName, false) { dialogHost, charSequence ->
                if (TextUtils.isEmpty(charSequence)) {
                    // Empty text leaves the button as it was. After a changed name is cleared, the
                    // confirm button can stay enabled, and the empty check in onPositive then
                    // rejects the input.
                    return@input
                }
                val newName = charSequence.toString()
                if (oldName == newName) {
                    val positiveButton = dialogHost.getActionButton(DialogAction.POSITIVE)
                    positiveButton.isEnabled = false
                } else {
                    dialogHost.getActionButton(DialogAction.POSITIVE).isEnabled = true
                }
            }
            .build()
        // The selection stops at the first dot. For the old name report.final.pdf, indexOf gives 6
        // and only report is selected. A name with no dot is selected whole, and a name starting
        // with a dot gets an empty selection.
        dialog.setOnShowListener(DialogInterface.OnShowListener {
            val editText = dialog.inputEditText
            if (!TextUtils.isEmpty(oldName) && editText != null) {
                if (oldName.contains(".")) {
                    editText.setSelection(0, oldName.indexOf("."))
                } else {
                    editText.setSelection(0, oldName.length)
                }
            }
        })
        StringUtils2.setSoftInputMode(dialog, 5, true)
        dialog.show()
    }

    override fun onDelete() {
        MaterialDialog.Builder(fragment.requireActivity())
            .title(fragment.currentPath2 ?: "")
            .iconRes(R.drawable.ic_delete_forever_red)
            .content("${fragment.currentPath2} $fileName?")
            .positiveText(R.string.ok)
            .negativeText(R.string.cancel)
            .onPositive { dlg, action ->
                val request = FileRequests.newWebDavDetailRequest(webDavFile, remotePath)
                fragment.executeRequest(request)
            }
            .show()
    }

    override fun onMove() {
    }

    companion object {
        /**
         * Dismisses the dialog whatever action was pressed.
         */
        @JvmStatic
        fun dismissDialogOnAction(dialog: MaterialDialog, action: DialogAction) {
            dialog.dismiss()
        }
    }
}
