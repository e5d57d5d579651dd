/*
 * Handles the folder chooser's results for a paste from DolphinFolderFragment. A chosen folder
 * path opens the cut dialog for that path. A chosen tree uri first keeps its permission and asks
 * for confirmation in a MaterialDialog, whose positive button opens CutCopyDialog for the tree's
 * document uri. Cancelling sends a refresh-all request to the fragment.
 */
package com.tellevo.file.fragment

import android.net.Uri
import app.ui2.CutCopyDialogFragment
import app.ui2.CutCopyDialog
import androidx.documentfile.provider.DocumentFile
import app.garvarex.DocumentViewModel
import cn.talbetor.common.VersionUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.tellevo.file.FileRequests
import com.tellevo.file.R
import androidx.core.content.res.ResourcesCompat
class PasteDialogCallback(private val fragment: DolphinFolderFragment) : FolderChooserDialogFragment.FolderChooserCallback {
	override fun onFolderChosen(dialog: FolderChooserDialogFragment, folder: String) {
		CutCopyDialogFragment.newInstanceAndShow(folder, true, fragment.childFragmentManager, "cutDialogFragment")
		// The action mode ends right after the cut dialog is shown.
		fragment.finishActionMode()
	}

	override fun onUriChosen(dialog: FolderChooserDialogFragment, uri: Uri?) {
		val activity = fragment.activity
		// With a null uri, a detached fragment or an unsupported version, nothing runs and the
		// action mode stays open.
		if (uri != null && activity != null && VersionUtils.isSupported()) {
			val targetUri = DocumentFile.fromTreeUri(activity, uri)?.uri
			// The permission is persisted before the dialog appears, so it is kept even if the
			// user cancels.
			DocumentViewModel.persistUriPermission(activity, uri)
			val filePath = DocumentViewModel.getTreePath(activity, uri)
			val icon = ResourcesCompat.getDrawable(activity.resources, R.drawable.ic_content_paste_white, null)
			icon?.setTint(activity.resources.getColor(R.color.textDayNight, null))
			val builder = MaterialDialog.Builder(activity)
			builder.title(android.R.string.paste)
			if (icon != null) builder.icon(icon)
			// The message shows the readable tree path and then, in parentheses, the document uri.
			builder.content("$filePath\n\n($targetUri) ?")
			builder.positiveText(android.R.string.paste)
			builder.negativeText(R.string.cancel)
					.onNegative { dialog, _ ->
						dialog.dismiss()
					}
					.onPositive { materialDialog, _ ->
						pasteUriToFolder(targetUri, fragment, materialDialog)
					}
					.dismissListener {
						it.dismiss()
					}
					.show()
			// This runs as soon as the dialog is shown, without waiting for the user's answer.
			fragment.finishActionMode()
		}
	}

	override fun onCancelled(dialog: FolderChooserDialogFragment) {
		DolphinFolderFragment.Companion.executeRequest(fragment, FileRequests.newRefreshAllRequest())
	}

	companion object {

		/**
		 * Opens the move dialog for the document uri, then dismisses the confirmation dialog.
		 */
		private fun pasteUriToFolder(targetUri: Uri?, fragment: DolphinFolderFragment, dialog: MaterialDialog): Unit {
			// The true flag matches the one passed to the cut dialog in onFolderChosen.
			CutCopyDialog.show(targetUri, true,
					fragment.childFragmentManager,
					"2UriOptionsMovePasteDF")
			dialog.dismiss()
		}
	}
}
