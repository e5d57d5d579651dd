/*
 * Builds the dialogs for per-file actions on Dropbox entries: rename, permanent delete, copy or
 * move into a chosen folder, and a read-only properties view. It also provides helpers that post
 * short toasts on the UI thread. The object keeps no state of its own. Each action dialog only
 * gathers confirmation or input and then hands the work to the DropboxVM passed in, through move,
 * copy or delete. Rename checks the typed name and moves the item within its parent folder. Copy
 * and move open a folder picker rooted at "/" and join the chosen folder with the item's name.
 */
package app.result

import com.afollestad.materialdialogs.DialogAction
import androidx.appcompat.app.AlertDialog
import android.app.Activity
import android.content.DialogInterface
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.glide.fetch.TypedRequestManager
import app.ui.binding.DropboxPropertyDialogBinding
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import cn.talbetor.greendao.FileItem
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.tellevo.file.R
import androidx.core.content.res.ResourcesCompat
/**
 * Manages and displays dialogs for file actions such as rename, delete, etc.
 */
object FileActionDialogs {

    /**
     * Posts the toast through runOnUiThread, so background callers can use it; a null activity
     * makes this a no-op.
     */
    fun showToastOnUiThread(stringResId: Int, act: Activity?) {
        act?.runOnUiThread { showToastResource(act, stringResId) }
    }

    /**
     * Text counterpart of the resource helper; a null message or a null activity skips the toast
     * entirely.
     */
    fun showMessageOnUiThread(msg: String?, act: Activity?) {
        if (msg != null && act != null) {
            act.runOnUiThread { showToastMessage(act, msg) }
        }
    }

    private fun showToastMessage(act: Activity, s: String) {
        Toast.makeText(act, s, Toast.LENGTH_SHORT).show()
    }

    private fun showToastResource(act: Activity, i: Int) {
        Toast.makeText(act, i, Toast.LENGTH_SHORT).show()
    }

    /**
     * With autoDismiss turned off, the positive handler decides when to close. Each rejected name
     * returns early and leaves the dialog open for another try.
     */
    fun showRenameDialog(act: FragmentActivity?, item: FileItem, dbvm: DropboxVM) {
        if (act == null) {
            return
        }
        val oldName = item.name
        val builder = MaterialDialog.Builder(act)
        builder.title(R.string.menu_rename)
        builder.content(oldName.toString())
        builder.inputType(InputType.TYPE_CLASS_TEXT)
        builder.positiveText(R.string.confirm)
        val dialog = builder.negativeText(R.string.cancel)
            .alwaysCallInputCallback()
            .onNegative { dialog: MaterialDialog, action: DialogAction? ->
                dialog.dismiss()
            }
            .onPositive { dialog: MaterialDialog, action: DialogAction? ->
                val inputField = dialog.inputEditText
                // If the dialog has no input field, fileName stays null, and isEmpty below rejects
                // it the same way as an empty entry.
                var fileName: String? = null
                if (inputField != null) {
                    fileName = inputField.text.toString()
                }
                if (TextUtils.isEmpty(fileName)) {
                    showToastOnUiThread(R.string.please_input_file_name, act)
                    return@onPositive
                } else if (!FileUtil.isValidFileName(fileName)) {
                    // The forbidden characters are appended as literal text after the localized
                    // prefix.
                    showMessageOnUiThread(
                        act.resources.getString(R.string.file_name_could_not_contains) + " \\/?*<>|\":",
                        act
                    ) // 文件名不允许包含下列任何字符 \ / ? * < > | " :
                    return@onPositive
                }
                // Typing back the unchanged name is reported with the "exists" message, and
                // nothing is moved.
                if (oldName != null && oldName == fileName) {
                    showToastOnUiThread(R.string.file_name_exist, act)
                    return@onPositive
                }
                if (item != null) {
                    val parentFolder = item.parentPath
                    val src = item.link
                    // The new name is joined onto the item's current parent path, so a rename is a
                    // move within the same folder from the item's link.
                    val dest = FileUtil.joinPath(parentFolder, fileName)
                    dbvm.move(act, src, dest)
                }
                // Reached only after a move request; every early return above skips this
                // dismissal.
                dialog.dismiss()
            }
            .autoDismiss(false)
            .input(act.resources.getString(R.string.menu_rename), oldName, false)
            { dialog: MaterialDialog, input: CharSequence? ->
                if (!TextUtils.isEmpty(input) && oldName != null && oldName == input) //新名 == 旧名, 按钮不可用
                {
                    // This lambda only disables the positive button, and only while the text
                    // equals the old name.
                    dialog.getActionButton(DialogAction.POSITIVE).isEnabled = false
                }
            }
            .build()
        // 选中文件名, 有扩展名时只选中最后一个 "." 之前的部分
        dialog.setOnShowListener { di: DialogInterface? ->
            val editText = dialog.inputEditText
            if (oldName != null && !TextUtils.isEmpty(oldName) && editText != null) {
                // For "report.final.pdf", lastIndexOf(".") is 12, so "report.final" is selected.
                // For ".env" it is 0, so the selection is empty.
                if (oldName.contains(".")) {
                    editText.setSelection(0, oldName.lastIndexOf("."))
                    return@setOnShowListener
                }
                // A name without a dot is selected in full.
                editText.setSelection(0, oldName.length)
            }
        }
        StringUtils2.applyStyle(dialog, 5, true)
        dialog.show()
    }

    /**
     * The item's path is captured up front and passed to delete. The dialog body shows name and
     * link for the user to check.
     */
    fun showDeleteForeverDialog(act: FragmentActivity, item: FileItem, dbvm: DropboxVM) {
        val fileId = item.path
        val resources = act.resources
        // The icon is tinted with the same warning colour as the title. If the drawable is null,
        // the builder gets no icon at all.
        val myIcon = ResourcesCompat.getDrawable(resources, R.drawable.ic_delete_forever_red, null)
        if (myIcon != null) {
            myIcon.setTint(resources.getColor(R.color.warning_red, null))
        }

        val builder = MaterialDialog.Builder(act)
        builder.title(R.string.delete_from_trash)
        builder.titleColor(resources.getColor(R.color.warning_red, null))
        myIcon?.let { builder.icon(it) }
        builder.content(item.name + "\n\n" + item.link)
        builder.positiveText(R.string.ok)
        val dialog = builder.negativeText(R.string.cancel)
            .onNegative { obj: MaterialDialog, dialog: DialogAction? ->
                obj.dismiss()
            }
            .onPositive { obj: MaterialDialog, dialog: DialogAction? ->
                deleteFile(dbvm, act, fileId!!, obj, dialog)
            }
            .dismissListener { d: DialogInterface? ->
            }
            .build()
        StringUtils2.applyStyle(dialog, 5, true)
        dialog.show()
    }

    /**
     * 复制文件到某目录
     */
    fun copyToDropboxFolder(
        fragment: Fragment,
        act: FragmentActivity,
        item: FileItem,
        dbvm: DropboxVM
    ) {
        // The picker receives the same DropboxVM that performs the copy, and it opens at the root
        // "/".
        val dialog =
            DropboxFolderDialogFragment.newInstance("Dropbox", "/")
                .apply {
                    this.presenter = dbvm
                    this.listener =
                        object : DropboxFolderDialogFragment.OnFolderSelectedListener {
                            override fun onFolderSelected(id: String) {
                                // An empty selection id stands for the root. Copying "a.txt" there
                                // therefore builds the destination from "/" and "a.txt".
                                val goalFolder =
                                    if (TextUtils.isEmpty(id)) {
                                        "/"
                                    } else
                                        id
                                val path = FileUtil.joinPath(goalFolder, item.name)
                                dbvm.copy(act, item.link, path)
                            }
                        }
                }
        // Shown through the fragment's child fragment manager, under a tag separate from the move
        // picker's tag.
        dialog.show(fragment.childFragmentManager, "dropboxCopy2FolderDF")
    }

    /**
     * 移动文件到目录里
     */
    fun moveToDropboxFolder(
        fragment: Fragment,
        act: FragmentActivity,
        item: FileItem,
        dbvm: DropboxVM
    ) {
        val dialog =
            DropboxFolderDialogFragment.newInstance("Dropbox", "/").apply {
                this.presenter = dbvm
                this.listener = object : DropboxFolderDialogFragment.OnFolderSelectedListener {
                    override fun onFolderSelected(id: String) {
                        val goalFolder =
                            if (TextUtils.isEmpty(id))
                                "/"
                            else
                                id
                        // The path is built the same way as in copyToDropboxFolder; the only
                        // difference is that this calls dbvm.move instead of dbvm.copy.
                        val path = FileUtil.joinPath(goalFolder, item.name)
                        dbvm.move(act, item.link, path)
                    }
                }
            }
        dialog.show(fragment.childFragmentManager, "dropboxMove2FolderDF")
    }

    /**
     * Sends the delete request to the view model and closes the dialog right away, without waiting
     * for any result.
     */
    fun deleteFile(
        presenter: DropboxVM,
        act: FragmentActivity,
        fileId: String,
        dialog: MaterialDialog,
        act2: DialogAction?
    ) {
        presenter.delete(act, fileId)
        dialog.dismiss()
    }

    /**
     * 显示文件属性对话框
     */
    fun showFileInfoDialog(
        act: Activity,
        item: FileItem,
        dbvm: DropboxVM
    ) {
        // A null length is shown as size 0.
        val fileSize: Long = item.length?.toLong() ?: 0L

        // 文件内容Hash, MimeType等附加到AlertDialog
        val info = StringBuilder()
        // Each line is added only when its field is present. If both fields are null, the info
        // text stays empty.
        if (item.contentType != null) {
            info.append("MIME:").append(item.contentType).append("\n")
        }
        // The md5 field is shown under the Dropbox content-hash label.
        if (item.md5 != null) {
            info.append("\nDropbox Content Hash:\n")
                .append(item.md5)
                .append("\n")
        }

        // 对话框
        val binding = DropboxPropertyDialogBinding.inflate(act.layoutInflater, null, false)
        val ivThumbnail = binding.ivThumbnail
        binding.fileLocationPath.setText(item.link)
        binding.fileSize.setText(FileUtil.formatFileSize(fileSize))
        // The date formatting takes the activity as its context along with the raw lastModified
        // value.
        binding.lastModified.setText(StringUtils2.formatDate(act, item.lastModified))
        binding.tvType.setText(
            act.resources.getString(if (item.isFolder) R.string.folder else R.string.file))
        binding.propertyInfo.setText(info.toString())

        // The dialog uses RoundShapeTheme, and its view is the inflated property binding.
        val builder = AlertDialog.Builder(act, R.style.RoundShapeTheme)
        builder.setTitle(item.name)
        builder.setView(binding.rootView)

        // 积极按钮设置文本和监听器
        builder.setPositiveButton(R.string.ok) { di: DialogInterface?, _: Int -> di?.dismiss() }
        builder.setOnDismissListener(DialogInterface.OnDismissListener { })
        val dialog = builder.create()
        StringUtils2.applyStyle(dialog, 5, true)
        val drawableType = if (item.isFolder) R.drawable.folder else R.drawable.otherfile
        val keyedUrl = item.loadable
        // Only DropboxImageLoadable items load a thumbnail through Glide. Their own res serves as
        // both placeholder and error image, so a failed load still shows an icon.
        if (keyedUrl is DropboxImageLoadable) {
            val res = keyedUrl.res
            (Glide.with(ivThumbnail) as TypedRequestManager)
                .load(keyedUrl)
                .placeholder(res)
                .error(res)
                .into(ivThumbnail)
        } else {
            // Items without a loadable get a static folder or generic-file icon, chosen by
            // isFolder.
            ivThumbnail.setImageResource(drawableType)
        }

        // 文件夹, 不显示大小行
        if (item.isFolder) {
            // For folders the size computed above is never shown.
            binding.tableRowSize.visibility = View.GONE
        }
        // Shown only after the thumbnail request and the row visibility are set.
        dialog.show()
    }
}
