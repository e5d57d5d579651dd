/*
 * Builds the dialogs for acting on a cloud drive entry held as a FileItem: renaming, moving or
 * copying into a folder picked in OneDriveFolderDialogFragment, choosing a local save folder,
 * confirming deletion from trash, and showing properties. Each dialog collects the user's choice
 * and hands the actual work to the OneDriveViewModel passed in (renameItem, moveItem, copyItem,
 * deleteItem, fetchInfo). The properties dialog is filled twice: first from the FileItem's stored
 * fields, then again from the DriveItem that the view model publishes through selectedItem after
 * fetchInfo. Toast helpers post to the UI thread, so they can also be called from background work.
 */
package app.onedrive

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.annotation.RequiresApi
import app.copy.FileUtil2
import app.format.formatBitRate
import app.ui.binding.PropertyDialogBinding
import cn.talbetor.common.FileUtil
import cn.talbetor.common.PrefsUtil
import com.tellevo.file.fragment.x.onedrive.OneDriveFileItem
import cn.talbetor.common.StringUtils2
import cn.talbetor.greendao.FileItem
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.tellevo.file.R
import com.tellevo.file.fragment.FolderChooserDialogFragment
import com.microsoft.graph.models.DriveItem
import androidx.core.content.res.ResourcesCompat
import com.afollestad.materialdialogs.DialogAction
import java.util.Locale

/**
 * Lint treats every member of this object as needing API 26, so callers on lower API levels must
 * guard their calls.
 */
@RequiresApi(Build.VERSION_CODES.O)
object OneDriveFileDialogs {

    /**
     * Does nothing when act is null, so callers can pass an activity reference that might already
     * be gone.
     */
    fun showRenameDialog(act: FragmentActivity?, item: FileItem, odvm: OneDriveViewModel) {
        if (act != null) {
            val originFileName = item.name
            val builder: MaterialDialog.Builder = MaterialDialog.Builder(act)
            builder.title(R.string.menu_rename)
            builder.content(originFileName.toString())
            builder.inputType(InputType.TYPE_CLASS_TEXT)
            builder.positiveText(R.string.confirm)
            // autoDismiss(false) keeps the dialog open when the positive button fails validation;
            // only confirmRename closes it, and only after a successful rename.
            // alwaysCallInputCallback runs updateRenameButton on every edit, and the input field
            // starts prefilled with the current name.
            val dialog: MaterialDialog = builder.negativeText(R.string.cancel)
                .alwaysCallInputCallback().onNegative { v, _ -> v.dismiss() }
                .onPositive { v, which -> confirmRename(act, originFileName, item, odvm, v, which) }
                .autoDismiss(false)
                .input(act.resources.getString(R.string.menu_rename)
                    , originFileName, false
                ) { dialog, input ->
                    updateRenameButton(originFileName, dialog, input)
                }
                .build()

            // The selection is applied on show, because the input field only exists once the
            // dialog has been built and displayed.
            dialog.setOnShowListener {
                selectFileNameBase(dialog, originFileName, it)
            }
            dialog.show()
        }
    }

    private fun confirmRename(
        act: FragmentActivity,
        originFileName: String?,
        item: FileItem,
        odvm: OneDriveViewModel,
        dialog: MaterialDialog,
        which: DialogAction
    ) {
        // The checks run in order: an empty name, then characters FileUtil rejects, then a name
        // equal to the original. Each failure shows a toast and leaves the dialog open for another
        // try.
        val editText: EditText? = dialog.inputEditText
        val inputString: String? = editText?.text?.toString()
        if (inputString == null || TextUtils.isEmpty(inputString)) {
            showToastResOnUiThread(R.string.please_input_file_name, act)
        } else if (!FileUtil.isValidFileName(inputString)) {
            // The toast lists the rejected characters after the localized prefix, so the user can
            // see which ones to remove.
            val txt = (act.resources.getString(R.string.file_name_could_not_contains)
                    + " \\/?*<>|\":")
            showToastTextOnUiThread(txt, act)
        } else if (originFileName != null && originFileName == inputString) {
            showToastResOnUiThread(R.string.file_name_exist, act)
        } else {
            // Only a name that has passed every check reaches the view model, and the dialog
            // closes right after the request is sent.
            item.let {
                odvm.renameItem(it, inputString)
            }
            dialog.dismiss()
        }
    }

    private fun updateRenameButton(
        originFileName: String?,
        dialog: MaterialDialog,
        input: CharSequence?
    ) {
        // The positive button is disabled while the text is non-empty and equal to the original
        // name. This function contains no branch that turns the button back on.
        if (!TextUtils.isEmpty(input)) {
            if (originFileName != null && originFileName == input) {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false)
            }
        }
    }

    // Pre-select the name without its extension
    private fun selectFileNameBase(dialog: MaterialDialog, originFileName: String?, it: DialogInterface) {
        // Example: "report.final.pdf" selects 0..6, which is "report", because indexOf finds the
        // first dot. A name that starts with a dot, such as ".nomedia", gives an empty selection.
        // A name with no dot is selected in full.
        val editText: EditText? = dialog.inputEditText
        if (originFileName != null && !TextUtils.isEmpty(originFileName) && editText != null) {
            if (originFileName.contains(".")) {
                editText.setSelection(0, originFileName.indexOf("."))
            } else {
                editText.setSelection(0, originFileName.length)
            }
        }
    }

    fun showToastResOnUiThread(stringResId: Int, act: Activity?) {
        // A null act means no toast at all; otherwise the toast is posted to the UI thread, so a
        // worker thread can call this.
        act?.runOnUiThread { showToastResource(act, stringResId) }
    }

    private fun showToastResource(activity: Activity, stringId: Int) {
        Toast.makeText(activity, stringId, Toast.LENGTH_SHORT).show()
    }

    fun showToastTextOnUiThread(msg: String?, act: Activity?) {
        // Both the message and the activity must be non-null, or the call is skipped without any
        // notice.
        if (msg != null && act != null) {
            act.runOnUiThread { showToastText(act, msg) }
        }
    }

    private fun showToastText(activity: Activity, msg: String) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    fun moveToOneDriveFolder(
        act: FragmentActivity,
        item: FileItem,
        odvm: OneDriveViewModel
    ) {
        // The folder picker gets the view model as its presenter so it can list cloud folders. The
        // chosen folder id, which may be null, goes straight to moveItem with null as the third
        // argument.
        val folderDialog =
            OneDriveFolderDialogFragment.newInstance("Onedrive")
        folderDialog.presenter = odvm
        folderDialog.listener =
            object : OneDriveFolderDialogFragment.OnFolderSelectedListener {
                override fun onFolderSelected(folderId: String?) {
                    odvm.moveItem(item, folderId, null)
                }
            }
        // Move and copy use different fragment tags, so the fragment manager can tell their two
        // pickers apart.
        folderDialog.show(act.getSupportFragmentManager(), "onedriveMove2FolderDF")
    }

    fun copyToOneDriveFolder(
        act: FragmentActivity,
        item: FileItem,
        odvm: OneDriveViewModel
    ) {
        // Same flow as moveToOneDriveFolder, except that the selected folder id is passed to
        // copyItem.
        val folderDialog =
            OneDriveFolderDialogFragment.newInstance("Onedrive")
        folderDialog.presenter = odvm
        folderDialog.listener =
            object : OneDriveFolderDialogFragment.OnFolderSelectedListener {
                override fun onFolderSelected(folderId: String?) {
                    odvm.copyItem(item, folderId)
                }
            }
        folderDialog.show(act.getSupportFragmentManager(), "onedriveCopy2FolderDF")
    }

    fun chooseCloudFolder(
        act: FragmentActivity,
        item: FileItem,
        odvm: OneDriveViewModel,
        onFolderSelectListener: OneDriveFileDialogs.OnFolderSelectListener
    ) {
        // The picker opens at the last path stored under "ContentChooserPathCloud_save_path" in
        // the shared preferences, or at FileUtil's default save directory if no path has been
        // stored.
        val defaultSavePath = FileUtil.getDefaultSaveDir()
        val sp = act.getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_PRIVATE)
        val cloudSavePath =
            sp.getString("ContentChooserPathCloud_save_path", defaultSavePath)
        val fileChooserDialog: FolderChooserDialogFragment =
            FolderChooserDialogFragment.newInstance(
                act.resources.getString(R.string.save),
                cloudSavePath
            )
        // Only a chosen folder path is passed on. Cancelling and choosing a Uri are ignored, so
        // the listener is never called in those cases.
        fileChooserDialog.setCallback(object : FolderChooserDialogFragment.FolderChooserCallback {
            override fun onFolderChosen(dialog: FolderChooserDialogFragment, folder: String?) {
                onFolderSelectListener.onFolderSelected(folder)
            }

            override fun onCancelled(dialog: FolderChooserDialogFragment) {}

            override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri?) {}
        })
        fileChooserDialog.show(
            act.getSupportFragmentManager(),
            "copyOnedrive2ChooseFolder"
        )
    }

    /**
     * Callback for chooseCloudFolder; folder is the path reported by the folder chooser and may be
     * null.
     */
    interface OnFolderSelectListener {
        fun onFolderSelected(folder: String?)
    }

    fun showFileDetails(act: FragmentActivity, fragment: Fragment, item: FileItem, odvm: OneDriveViewModel) {
        // This first pass fills the dialog from values already stored on the FileItem, so
        // something is visible before the network result arrives. Missing size or time is shown as
        // 0.
        val binding = PropertyDialogBinding.inflate(act.layoutInflater, null, false)

        // Set local details
        binding.fileLocationPath.setText(item.path)
        binding.fileSize.setText(FileUtil.formatFileSize(item.size ?: 0L))
        binding.lastModified.setText(StringUtils2.formatTimestamp2(act, item.modifiedTime ?: 0L))
        binding.sha256.setText(item.md5)
        // isFolder here comes from the local item; bindFileDetails recomputes it from the
        // DriveItem.
        var type = if (item.isFolder)
            act.resources.getString(R.string.folder)
        else
            act.resources.getString(R.string.file)
        binding.tvType.setText(type)
        binding.propertyInfo.setText(item.contentType)
        (item as? OneDriveFileItem)?.thumbnailUrl?.let {
            val defaultIcon = if (item.isFolder) R.drawable.folder else R.drawable.otherfile
            Glide.with(binding.ivThumbnail)
                .load(it)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .into(binding.ivThumbnail)
        }
        if (item.isFolder) {
            binding.tableRowSha256.visibility = View.GONE
        }

        val builder: AlertDialog.Builder = AlertDialog.Builder(act, R.style.RoundShapeTheme)
        val message: String = item.name
        builder.setTitle(message)
        builder.setView(binding.getRoot())
        builder.setPositiveButton(R.string.ok) { dialog, _ -> dialog?.dismiss() }
        builder.setOnDismissListener { }
        val dialog = builder.create()
        StringUtils2.applyBlur(dialog, 5, true)
        dialog.show()

        // Items without a cloud id show only local data. Otherwise the details are requested, and
        // each value published to selectedItem re-binds this dialog while the fragment's lifecycle
        // is active.
        item.uriStr?.let { cloudId ->
            odvm.fetchInfo(cloudId)
            odvm.selectedItem.observe(fragment) { driveItem ->
                bindFileDetails(
                    binding = binding,
                    item = item,
                    dialog = dialog,
                    cloudId = cloudId,
                    act = act,
                    driveItem = driveItem
                )
            }
        }
    }

    fun confirmDeleteFromTrash(act: FragmentActivity, item: FileItem, odvm: OneDriveViewModel) {
        val icon: Drawable? =
            ResourcesCompat.getDrawable(act.resources, R.drawable.ic_delete_forever_red, null)
        // The delete icon is tinted with the same warning red as the title.
        if (icon != null) {
            icon.setTint(act.resources.getColor(R.color.warning_red, null))
        }
        val dialogBuilder = MaterialDialog.Builder(act)
        dialogBuilder.title(R.string.delete_from_trash)
        dialogBuilder.titleColor(act.resources.getColor(R.color.warning_red, null))
        icon?.let { dialogBuilder.icon(it) }
        // The message shows the name, the formatted size (0 when unknown) and the path, separated
        // by blank lines.
        dialogBuilder.content(
            item.name + "\n\n" + FileUtil.formatFileSize(item.size ?: 0L) + "\n\n@ " + item.path
        )
        dialogBuilder.positiveText(R.string.ok)
        dialogBuilder.negativeText(R.string.cancel)
            .onNegative { dialog, _ -> dialog.dismiss() }
            .onPositive { dialog, _ ->
                odvm.deleteItem(item)
                dialog.dismiss()
            }
            .dismissListener { it.dismiss() }
            .show()
    }

    /**
     * Uses the fetched DriveItem to update both the dialog and the FileItem itself. The size,
     * modified time, path, directory flag and content type stored on the item are overwritten
     * here. builder collects the extra lines shown in propertyInfo.
     */
    private fun bindFileDetails(
        binding: PropertyDialogBinding,
        item: FileItem,
        dialog: AlertDialog,
        cloudId: String,
        act: FragmentActivity,
        driveItem: DriveItem
    ) {
        val builder = StringBuilder()
        // The folder/file decision is based on the server's folder facet, not on the local flag.
        val isFolder = driveItem.folder != null

        if (isFolder) {
            binding.tableRowSha256.visibility = View.GONE
            driveItem.folder?.childCount?.let { builder.append(it) }
        } else {
            builder.append(item.contentType)
        }

        // Only bind while the dialog is open and the result belongs to the requested item
        if (dialog.isShowing && cloudId == driveItem.id) {
            // Only the first thumbnail set is used, and only its large size. If the set has no
            // large thumbnail, thumbnailUrl stays null.
            driveItem.thumbnails?.let { thumbnails ->
                val thumbnailSets = thumbnails.currentPage
                if (!thumbnailSets!!.isEmpty()) {
                    val set = thumbnailSets[0]
                    var thumbnailUrl: String? = null
                    val defaultIcon = if (item.isFolder) R.drawable.folder else R.drawable.otherfile
                    set.large?.let { thumbnail ->
                        thumbnailUrl = thumbnail.url
                    }
                    Glide.with(binding.ivThumbnail)
                        .load(thumbnailUrl)
                        .placeholder(defaultIcon)
                        .error(defaultIcon)
                        .into(binding.ivThumbnail)
                }
            }

            // A missing size is stored as 0.
            item.size = driveItem.size ?: 0L
            // toEpochSecond gives seconds; multiplying by 1000 stores milliseconds, e.g.
            // 1700000000 becomes 1700000000000.
            driveItem.lastModifiedDateTime?.let { time ->
                item.setModifiedTime(time.toEpochSecond() * 1000)
            }
            // The path is rebuilt from the parent reference's path plus the item name. It is
            // updated only when both the reference and its path are present.
            driveItem.parentReference?.let { parentRef ->
                parentRef.path?.let { path ->
                    item.path = FileUtil.joinPath(
                        path,
                        driveItem.name
                    )
                }
            }

            val mimeType: String? = driveItem.file?.mimeType
            val childCount: Int? = driveItem.folder?.childCount

            val hashes = driveItem.file?.hashes

            val hashCode = driveItem.file?.hashes?.sha256Hash
            item.setDirectory(isFolder)
            // For folders, the file facet is absent, so the content type becomes null.
            item.contentType = mimeType
            binding.fileLocationPath.setText(item.path)
            binding.fileSize.setText(FileUtil.formatFileSize(item.size ?: 0L))
            binding.lastModified.setText(StringUtils2.formatTimestamp2(act, item.modifiedTime ?: 0L))
            binding.sha256.setText(hashCode)

            val type = if (isFolder)
                act.resources.getString(R.string.folder)
            else
                act.resources.getString(R.string.file)
            binding.tvType.setText(type)

            // Image size is appended as width x height, e.g. "4032x3024", and only when both
            // values are present.
            driveItem.image?.let {
                if (it.width != null && it.height != null) {
                    builder.append('\n')
                        .append(it.width)
                        .append('x')
                        .append(it.height)
                }
            }
            // The capture time is converted to milliseconds, like the modified time, and formatted
            // with the fixed pattern.
            driveItem.photo?.let { photo ->
                photo.takenDateTime?.let { time ->
                    builder.append('\n')
                        .append(FileUtil2.formatDateWithPattern(act, time.toEpochSecond() * 1000, "yyyy-MM-dd HH:mm:ss"))
                }
                photo.cameraMake?.let { make ->
                    builder.append('\n')
                        .append(make)
                }
                photo.cameraModel?.let { model ->
                    builder.append('\n')
                        .append(model)
                }
            }
            driveItem.audio?.let { audio ->
                audio.title?.let {
                    builder.append('\n').append(it)
                }
                audio.artist?.let {
                    builder.append('\n').append(it)
                }
                audio.album?.let {
                    builder.append('\n').append(it)
                }
                // Bitrate is converted to Long and formatted with the shared formatBitRate
                // extension.
                audio.bitrate?.let {
                    builder.append('\n')
                        .append(it.toLong().formatBitRate())
                }
                // formatDuration divides by 1000, so this value is treated as milliseconds.
                audio.duration?.let {
                    builder.append('\n')
                        .append(formatDuration(it.toLong()))
                }
            }
            driveItem.video?.let { video ->
                if (video.width != null && video.height != null) {
                    builder.append('\n')
                        .append(video.width)
                        .append('x')
                        .append(video.height)
                }
                video.duration?.let {
                    builder.append('\n')
                        .append(formatDuration(it))
                }
                video.frameRate?.let {
                    // String.format without an explicit Locale uses the default locale, so 29.97
                    // may show as "FPS:29,97" in some locales.
                    builder.append('\n')
                        .append("FPS:" + java.lang.String.format("%.2f", it))
                }
                video.bitrate?.let {
                    builder.append('\n')
                        .append(it.toLong().formatBitRate())
                }
            }
            // The collected lines replace whatever the first pass put in propertyInfo.
            binding.propertyInfo.setText(builder.toString())
        }
    }

    /**
     * Example: 3725000 ms gives 3725 s, which is 1 h, 2 min, 5 s and shows as "1:02:05". 65000 ms
     * shows as "01:05". Hours are not wrapped, so 90000 s shows as "25:00:00".
     */
    fun formatDuration(timeMs: Long): String {
        // Calculate the total seconds
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600

        // Format the duration string
        return if (hours > 0) {
            String.format(
                Locale.getDefault(),
                "%d:%02d:%02d", hours, minutes, seconds
            )
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        }
    }
}
