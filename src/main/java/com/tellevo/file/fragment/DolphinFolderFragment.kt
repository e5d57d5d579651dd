package com.tellevo.file.fragment

import android.content.DialogInterface
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import app.copy.FileUtil2
import cn.talbetor.common.DialogUtil
import cn.talbetor.common.FileUtil
import cn.talbetor.greendao.FileItem
import com.afollestad.materialdialogs.MaterialDialog
import com.tellevo.file.FileRequests
import com.tellevo.file.R
import com.tellevo.file.file.SmbFileHandler
import com.tellevo.file.file.WebDavFile2
import com.tellevo.file.su.libsu.LibsuHelper
import java.io.File
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.afollestad.materialdialogs.DialogAction

class DolphinFolderFragment : AbstractFileFragment(), FolderContentController {
    /**
     * The paths arrive as Ref holders so the caller sees any path this method rewrites, such as
     * the canonical target of a symlink.
     */
    private suspend fun itemClickFileCheck(
        currentPath: Ref.ObjectRef<String>,
        fileItem: Ref.ObjectRef<FileItem?>,
    ) {
        // If the symlink check or resolution throws, the error is only printed and the original
        // path is kept.
        try {
            // resolve a symbolic link to its canonical path
            val file = File(currentPath.element)
            if (FileUtil2.isSymlink(file)) {
                val absolutePath = FileUtil2.getCanonicalPathOf(file)
                currentPath.element = absolutePath
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        // Only while a refresh is pending, a directory that libsu reports as existing is checked
        // through su on the IO dispatcher, and the normal file check below is skipped.
        if (isPendingRefresh()) {
            // directories that libsu can reach are handled through it
            if (fileItem.element?.isDirectory == true
                && currentPath.element?.let { LibsuHelper.pathExists(it) } == true
            ) {
                withContext(Dispatchers.IO) {
                    checkWithSu(currentPath2 = currentPath)
                }
                return
            }
        }

        // toFile stays unset when FileUtil2 reports the path missing, and isExits starts false, so
        // checkFileAccess must handle both states.
        val toFile = Ref.ObjectRef<File>()
        val isExits = Ref.BooleanRef()
        if (FileUtil2.fileExists(currentPath.element)) {
            try {
                toFile.element = File(currentPath.element)
                Log.i("FVFrag", "exits path: ${currentPath.element}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        withContext(Dispatchers.IO) {
            checkFileAccess(toFile, fileItem, currentPath2 = currentPath, isExits = isExits)
        }
    }

    // Actions on a WebDAV item: delete, save a copy, rename
    private class ItemActionListener(
        private val fragment: DolphinFolderFragment,
        private val name: String,
        private val file: WebDavFile2,
        private val path: String,
        private val longSize: Long,
        private val currentPath2: String
    ) : FileActionListener {
        override fun onOpen() {
        }

        /**
         * Shows a rename dialog for the WebDAV item; the title shows the sibling path built from
         * the parent of currentPath2 and the current name.
         */
        override fun onCopy2() {
            val oldName = name
            val fullPath = FileUtil.joinPath(FileUtil.getParentPath(currentPath2), name)
            val builder = MaterialDialog.Builder(fragment.activity)
            builder.title(R.string.menu_rename)
            builder.content(fullPath)
            // InputType.TYPE_CLASS_TEXT
            builder.inputType = 1
            builder.positiveText(R.string.confirm)
            val dialog = builder.negativeText(R.string.cancel).alwaysCallInputCallback()
                .onNegative { d: MaterialDialog, _: DialogAction? -> d.dismiss() }
                .onPositive { d: MaterialDialog, _: DialogAction? ->
                    val input: String? = d.inputEditText?.text?.toString()
                    fragment.activity
                    if (TextUtils.isEmpty(input)) {
                        fragment.showMessage(R.string.please_input_file_name)
                        return@onPositive
                    }
                    if (!FileUtil.isValidFileName(input)) {
                        fragment.showMessageText(fragment.getString(R.string.file_name_could_not_contains) + " \\/?*<>|\":")
                        return@onPositive
                    }
                    // Keeping the same name is refused here as well as by the disabled button,
                    // since the input callback skips empty text and may leave the button enabled.
                    if (oldName == input) {
                        fragment.showMessage(R.string.file_name_exist)
                        return@onPositive
                    }
                    // The new name is URL-encoded as UTF-8 before it is joined to the parent path,
                    // so "a b.txt" becomes "a+b.txt".
                    fragment.submitRequest(
                        FileRequests.newWebDavRenameRequest(
                            file,
                            path,
                            FileUtil.joinPath(FileUtil.getParentPath(currentPath2), URLEncoder.encode(input, "UTF-8"))
                        )
                    )
                    // autoDismiss(false) keeps the dialog open after a failed check; it closes
                    // only after the request has been submitted.
                    d.dismiss()
                }
                .autoDismiss(false)
                .input(fragment.getString(R.string.menu_rename), oldName, false) { d: MaterialDialog, sequence: CharSequence? ->
                    if (TextUtils.isEmpty(sequence)) {
                        return@input
                    }
                    val text = sequence.toString()
                    // alwaysCallInputCallback makes this run on every edit, and confirm is
                    // disabled while the text equals the old name.
                    if (oldName == text) {
                        d.getActionButton(DialogAction.POSITIVE).isEnabled = false
                        return@input
                    }
                    d.getActionButton(DialogAction.POSITIVE).isEnabled = true
                }
                .build()
            // select the name without its extension once shown
            dialog.showListener = DialogInterface.OnShowListener {
                val editText = dialog.inputEditText
                if (!TextUtils.isEmpty(oldName) && editText != null) {
                    if (oldName.contains(".")) {
                        // "photo.jpg" selects "photo"; ".bashrc" selects nothing because its only
                        // dot is at index 0.
                        editText.setSelection(0, oldName.lastIndexOf("."))
                    } else {
                        editText.setSelection(0, oldName.length)
                    }
                }
            }
            DialogUtil.setSoftInputMode(dialog, 5, true)
            dialog.show()
        }

        override fun onDelete() {
            // Without an attached activity no confirmation dialog is shown.
            fragment.activity?.let { ctx ->
                val fileSize: String = FileUtil.formatSize(ctx, longSize)
                val positiveAction = MaterialDialog.Builder(ctx)
                positiveAction.title = fragment.currentPath2
                positiveAction.iconRes(R.drawable.ic_delete_forever_red)
                positiveAction.content(fragment.currentPath2 + " \n\n" + name + "\n\n?\n\n" + fileSize)
                positiveAction.positiveText(R.string.ok)
                positiveAction.negativeText(R.string.cancel)
                    .onPositive { dialog: MaterialDialog, which: DialogAction?
                            ->
                        executeRequest(
                            fragment,
                            FileRequests.newWebDavDetailRequest(
                                file,
                                path
                            )
                        )
                    }
                    .show()
            }
        }

        /**
         * Lets the user pick a local folder, starting at the default storage path, and copies the
         * WebDAV file there under the same name.
         */
        override fun onCopy() {
            val builder = FolderChooserDialogFragment.newInstance(
                fragment.getString(R.string.save), FileUtil.defaultStoragePath()
            )
            builder.callback = object : FolderChooserDialogFragment.FolderChooserCallback {
                override fun onFolderSelected(dialog: FolderChooserDialogFragment, folder: String) {
                    CoroutineScope(Dispatchers.Main).launch {
                        try {
                            val dstFile = File(folder, name)
                            dstFile.exists()
                            executeRequest(
                                fragment,
                                FileRequests.newWebDavCopyRequest(
                                    file,
                                    path,
                                    dstFile.absolutePath,
                                    longSize
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onCancelled(dialog: FolderChooserDialogFragment) {
                    // cancelled
                }

                override fun onFileSelected(dialog: FolderChooserDialogFragment, uri: Uri) {
                    // file selected
                }
            }
            builder.show(fragment.childFragmentManager, "copyFileFromWebDAV")
        }

        override fun onMove() {
        }
    }

    /**
     * Downloads an SMB file into the chosen folder under its own name; a null size is sent as 0.
     */
    class CopyFolderPicker(
        private val name: String,
        private val fragment: DolphinFolderFragment,
        private val file: SmbFileHandler,
        private val path: String,
        private val longSize: Long?
    ) : FolderChooserDialogFragment.FolderChooserCallback {
        override fun onFolderSelected(dialog: FolderChooserDialogFragment, folder: String) {
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    val dstFile = File(folder, name)
                    dstFile.exists()
                    executeRequest(
                        fragment,
                        FileRequests.newSmbDownloadRequest(
                            file,
                            path,
                            dstFile.absolutePath,
                            if (longSize != null) longSize!! else 0L
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onCancelled(dialog: FolderChooserDialogFragment) {
            // cancelled
        }

        override fun onFileSelected(dialog: FolderChooserDialogFragment, uri: Uri) {
            // not used
        }
    }
}
