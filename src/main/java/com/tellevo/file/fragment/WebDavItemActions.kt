/*
 * Supplies the menu actions for one WebDAV entry shown in DolphinFolderFragment: a rename dialog,
 * a copy into a local folder chosen in a picker, and a confirmation prompt whose OK sends a
 * request built from the entry. Each of these actions ends by passing a FileRequests request to
 * the fragment. The companion helpers are the dialog callbacks and take everything as arguments.
 * Open and move do nothing.
 */
package com.tellevo.file.fragment

import android.content.DialogInterface
import android.net.Uri
import android.text.InputType
import android.text.TextUtils
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import com.afollestad.materialdialogs.MaterialDialog
import com.tellevo.file.FileRequests
import com.tellevo.file.R
import com.tellevo.file.file.WebDavFile2
import app.ui2.DialogDismissCallback
import com.afollestad.materialdialogs.DialogAction
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * filePath locates the entry for renaming, folderPath is passed to every request, and size feeds
 * the copy request and the confirmation prompt.
 */
class WebDavItemActions(
    private val fragment: DolphinFolderFragment,
    private val fileName: String,
    private val fileItem: WebDavFile2,
    private val folderPath: String,
    private val size: Long,
    private val filePath: String,
) : DolphinFolderFragment.FileActionListener {
    override fun onOpen() {}


    /**
     * Opens a rename dialog prefilled with the current name; its content line shows the entry's
     * full path, built from filePath's parent joined with fileName.
     */
    override fun onCopy2() {
        val oldName = fileName
        val realPath = FileUtil.joinPath(FileUtil.getParentPath(filePath), fileName)

        val builder = MaterialDialog.Builder(fragment.requireActivity())
        builder.title(R.string.menu_rename)
        builder.content(realPath)
        builder.inputType(InputType.TYPE_CLASS_TEXT)
        builder.positiveText(R.string.confirm)
        // autoDismiss(false) keeps the dialog open when handleRenameSubmit rejects the input, and
        // alwaysCallInputCallback runs handleRenameTextChanged on every edit.
        val dialog = builder.negativeText(R.string.cancel).alwaysCallInputCallback().onNegative(DialogDismissCallback(0))
            .onPositive { dialog: MaterialDialog, action: DialogAction ->
                handleRenameSubmit(
                    fragment,
                    oldName,
                    filePath,
                    fileItem,
                    folderPath,
                    dialog,
                    action
                )
            }
            .autoDismiss(false)
            .input(
                fragment.getString(R.string.menu_rename),
                oldName,
                false
            ) { dialog: MaterialDialog, input: CharSequence? ->
                handleRenameTextChanged(
                    oldName,
                    dialog,
                    input
                )
            }
            .build()

        dialog.setOnShowListener { selectBaseName(dialog, oldName, it) }
        StringUtils2.setSoftInputMode(dialog, 5, true)
        dialog.show()
    }

    override fun onMove() {}

    /**
     * Lets the user pick a local folder, starting from the storage root, and copies the WebDAV
     * entry there under its current name.
     */
    override fun onCopy() {
        val initDir = FileUtil.getStorageRoot()
        val dialog = FolderChooserDialogFragment.newInstance(fragment.getString(R.string.save), initDir)
        dialog.callback = object : FolderChooserDialogFragment.FolderChooserCallback {
            override fun onFolderChosen(dialog: FolderChooserDialogFragment, folder: String) {
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // The destination is the chosen folder joined with fileName; e.g. folder
                        // /sdcard/Download and name a.txt give /sdcard/Download/a.txt.
                        val filePath = File(folder, fileName)
                        val fileExists = filePath.exists()
                        val newName = filePath.absolutePath
                        fragment.executeRequest(
                            FileRequests.newWebDavCopyRequest(
                                fileItem,
                                folderPath,
                                newName,
                                size
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onCancelled(dialog: FolderChooserDialogFragment) {}
            override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri?) {}
        }
        dialog.show(fragment.childFragmentManager, "copyFileFromWebDAV")
    }

    /**
     * Shows a confirmation prompt and, on OK, runs onDeleteClick; it does nothing when the
     * fragment is not attached to an activity.
     */
    override fun onDelete() {
        val ctx = fragment.activity ?: return
        val fileFormatted = FileUtil.formatFileSize(size)
        val builder = MaterialDialog.Builder(ctx)
        builder.title(fragment.currentPath2 ?: "")
        builder.iconRes(R.drawable.ic_delete_forever_red)
        // A null currentPath2 prints as "null" in this text, while the title falls back to an
        // empty string.
        builder.content(fragment.currentPath2 + " \n\n" + fileName + "\n\n?\n\n" + fileFormatted)
        builder.positiveText(R.string.ok)
        builder.negativeText(R.string.cancel).onPositive { dialog: MaterialDialog, action: DialogAction ->
            onDeleteClick(
                fragment,
                fileItem,
                folderPath,
                dialog,
                action
            )
        }.show()
    }


    companion object {
        /**
         * Returns early when the old name is null or empty or the dialog has no input field. For a
         * name starting with a dot, indexOf gives pos 0, so ".nomedia" yields setSelection(0, 0),
         * a bare cursor at the start; any other name is selected whole, e.g. "notes.txt" selects 0
         * to 9.
         */
        private fun selectBaseName(dialog: MaterialDialog, oldName: String?, i: DialogInterface) {
            val edit = dialog.inputEditText
            val isDir = oldName != null && !TextUtils.isEmpty(oldName)
            if (!isDir || edit == null) {
                return
            }
            val nameStartWithDot = oldName.startsWith(".")
            if (nameStartWithDot) {
                val pos = oldName.indexOf(".")
                edit.setSelection(0, pos)
            } else {
                // select old name
                val start = 0
                val stop = oldName.length
                edit.setSelection(start, stop)
            }
        }

        /**
         * 删除文件
         * @param fragment
         */
        fun onDeleteClick(
            fragment: DolphinFolderFragment,
            fileItem: WebDavFile2,
            folderPath: String,
            dialog: MaterialDialog,
            action: DialogAction,
        ) {
            deleteFileAction(fragment, fileItem, folderPath, dialog, action)
        }

        fun dismissDialog(dialog: MaterialDialog, action: DialogAction) {
            dialog.dismiss()
        }

        /**
         * 删除文件
         * @param fragment
         */
        fun deleteFileAction(
            fragment: DolphinFolderFragment,
            fileItem: WebDavFile2,
            folderPath: String,
            dialog: MaterialDialog,
            action: DialogAction,
        ) {
            // Builds a request from the entry and folderPath with newWebDavDetailRequest and hands
            // it to executeRequest.
            val request = FileRequests.newWebDavDetailRequest(fileItem, folderPath)
            fragment.executeRequest(request)
        }

        private fun closeDialog(dialog: MaterialDialog, action: DialogAction) {
            dialog.dismiss()
        }

        /**
         * Checks the typed name in order and stops at the first failure with a toast, leaving the
         * dialog open: empty, rejected by FileUtil.isValidFileName, or equal to the old name. Only
         * a name passing all three is sent, and only then is the dialog dismissed.
         */
        private fun handleRenameSubmit(
            fragment: DolphinFolderFragment,
            oldName: String?,
            filePath: String,
            fileItem: WebDavFile2,
            folderPath: String,
            dialog: MaterialDialog,
            action: DialogAction?,
        ) {
            val input = dialog.inputEditText
            val newName = if (input == null) null else input.text?.toString()

            val ctx = fragment.activity

            val newNameEmpty = TextUtils.isEmpty(newName)
            if (newNameEmpty) {
                fragment.showToastRes(R.string.please_input_file_name)
                return
            }

            val validFileName = FileUtil.isValidFileName(newName)
            if (!validFileName) {
                // These characters are only shown after the localized prefix; the check itself is
                // FileUtil.isValidFileName.
                val unsupportChars = " \\/?*<>|\":"
                val message =
                    fragment.getString(R.string.file_name_could_not_contains) + unsupportChars
                fragment.showToast(message)
                return
            }

            val fileNameNotChanged = oldName != null && oldName == newName
            if (fileNameNotChanged) {
                fragment.showToastRes(R.string.file_name_exist)
                return
            }

            // rename
            val normalPath = newName ?: ""
            run {
                val folder = FileUtil.getParentPath(filePath)
                // The target stays in the same parent folder as filePath, so this request only
                // renames. The new name is joined as typed; the rename encodes it.
                val newNamePath = FileUtil.joinPath(folder, normalPath)
                // Sent through sendRequest, unlike the copy and delete actions; e.g. filePath
                // /dav/docs/a.txt renamed to b.txt targets /dav/docs/b.txt.
                val request = FileRequests.newWebDavMoveRequest(fileItem, folderPath, newNamePath)
                fragment.sendRequest(request)
                dialog.dismiss()
            }
        }

        /**
         * 在输入框变化时检查文件名
         * @param oldName
         * @param dialog
         * @param input
         */
        private fun handleRenameTextChanged(oldName: String?, dialog: MaterialDialog, input: CharSequence?) {
            // On empty input this returns without touching the button, so it keeps its last state
            // and the submit handler rejects the empty case. Otherwise the confirm button is
            // disabled only while the text exactly equals the old name.
            val newNameNotEmpty = !TextUtils.isEmpty(input)
            if (!newNameNotEmpty) return

            val newName = input.toString()
            val fileNameNotChanged = oldName != null && oldName == newName
            val positiveBtn = dialog.getActionButton(DialogAction.POSITIVE)
            if (fileNameNotChanged) {
                positiveBtn.isEnabled = false
            } else {
                positiveBtn.isEnabled = true
            }
        }
    }
}
