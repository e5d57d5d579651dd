/*
 * Builds an alert dialog that shows an account's name, an optional local avatar image and storage
 * usage taken from a Graph Quota. newInstance puts name, type and avatar path into the arguments
 * bundle, and onCreateDialog reads them back. The quota is not in the bundle, so it has to be
 * assigned to the property before the dialog is created. The logout button goes through
 * onConfirmClicked, which runs onConfirmClickListener and then dismisses the dialog.
 */
package app.onedrive

import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.RequiresApi
import app.ui.binding.OneDriveAboutBinding
import cn.talbetor.common.FileUtil
import cn.talbetor.common.StringUtils2
import com.bumptech.glide.Glide
import com.tellevo.base.TimedDialogFragment
import com.tellevo.file.R
import com.microsoft.graph.models.Quota
import app.copy.FileUtil2
import androidx.appcompat.app.AlertDialog
import app.glide.fetch.TypedRequestManager
import java.io.File

@RequiresApi(Build.VERSION_CODES.O)
class OneDriveAboutDialog : TimedDialogFragment() {
    var onConfirmClickListener: View.OnClickListener? = null
    var onSecondaryClickListener: View.OnClickListener? = null
    var onTertiaryClickListener: View.OnClickListener? = null

    var name: String? = null
    var type: String? = null
    var avatarPath: String? = null
    var quota: Quota? = null
    private var binding: OneDriveAboutBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = arguments
        if (arguments != null) {
            name = arguments.getString(KEY_NAME)
            type = arguments.getString(KEY_TYPE)
            avatarPath = arguments.getString(KEY_AVATAR)
        }
        val ctx = activity
        // Without an attached activity there is no context to inflate with, so the base class
        // dialog is returned without this layout.
        ctx ?: return super.onCreateDialog(savedInstanceState)
        val inflater: LayoutInflater = LayoutInflater.from(ctx)
        val b = OneDriveAboutBinding.inflate(inflater, null, false)
        binding = b
        b.tvName.text = name
        b.tvEmail.text = ""

        // Glide loads the avatar only when the file exists; otherwise the image view keeps
        // whatever the layout gives it.
        if (FileUtil2.fileExists(avatarPath)) {
            (Glide.with(b.ivAvatar) as TypedRequestManager)
                .load(Uri.fromFile(File(avatarPath!!)))
                .fitCenter()
                .error(R.drawable.ic_baseline_sentiment_very_satisfied_24)
                .placeholder(R.drawable.ic_baseline_sentiment_very_satisfied_24)
                .fallback(R.drawable.ic_baseline_sentiment_very_satisfied_24)
                .into(b.ivAvatar)
        }

        // A null quota leaves every storage view exactly as the layout defines it.
        quota?.also {
            // The bar stays hidden and the text stays empty unless both used and total are
            // present.
            b.pbDrive.visibility = View.INVISIBLE
            val sb = StringBuilder()
            val usedNullable = it.used
            val totalNullable = it.total
            if (usedNullable != null && totalNullable != null) {
                sb.append(FileUtil.formatFileSize(usedNullable))
                sb.append(" / ")
                sb.append(FileUtil.formatFileSizeRaw(totalNullable, 1))

                b.pbDrive.visibility = View.VISIBLE
                // Multiplying before dividing keeps Long integer math from truncating to zero, so
                // used 3_000_000_000 and total 15_000_000_000 give 300_000_000_000 /
                // 15_000_000_000 = 20.
                b.pbDrive.progress = (100 * usedNullable / totalNullable).toInt()
            }
            b.tvDriveStorage.text = sb.toString()
            b.tvTrash.visibility = View.INVISIBLE
        }
        b.btnLogout.setOnClickListener {
            onConfirmClicked(it)
        }

        val dialogBuilder = AlertDialog.Builder(ctx, R.style.RoundShapeTheme)
        dialogBuilder.setView(b.root)
        dialogBuilder.setPositiveButton(
            R.string.ok,
            ::dismissDialog
        )
        // The dismiss listener does nothing, so the logout callback is the only hook the caller
        // gets.
        dialogBuilder.setOnDismissListener(DialogInterface.OnDismissListener(::noOpDismiss))
        val dialog = dialogBuilder.create()
        StringUtils2.applyDialogStyle(dialog, 5, true)
        return dialog
    }

    private fun noOpDismiss(dialog: DialogInterface) {
        // on dismiss
    }

    /**
     * The parameter list matches DialogInterface.OnClickListener so that this function can be
     * passed by reference as the OK button handler.
     */
    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        // on dismiss
        dialog.dismiss()
    }

    /**
     * The listener runs before dismiss(), so it still sees the fragment attached.
     */
    fun onConfirmClicked(view: View?) {
        if (onConfirmClickListener != null) {
            onConfirmClickListener!!.onClick(view)
        }
        dismiss()
    }


    companion object Factory {
        const val KEY_NAME = "name"
        const val KEY_TYPE = "type"
        const val KEY_AVATAR = "avatar"
        const val TAG = "OneDriveAboutDF"

        /**
         * Null values are left out of the bundle, and getString then reads the missing keys back
         * as null.
         */
        fun newInstance(
            name: String?,
            type: String?,
            avatarPath: String?
        ): OneDriveAboutDialog {
            val arguments = Bundle()
            if (name != null) {
                arguments.putString(KEY_NAME, name)
            }
            if (type != null) {
                arguments.putString(KEY_TYPE, type)
            }
            if (avatarPath != null) {
                arguments.putString(KEY_AVATAR, avatarPath)
            }
            val dialog = OneDriveAboutDialog()
            dialog.arguments = arguments
            return dialog
        }
    }
}
