/*
 * Shows a dialog offering the pro version, whose positive button opens an app package through
 * StringUtils2 and then dismisses the dialog. An AppCompat activity gets a dialog with a "Pro"
 * button, empty dismiss and cancel listeners, and styling from applyDialogStyle. Any other
 * activity gets a plain dialog with a confirm button. Both paths inflate the same layout and use
 * the cancel string for the negative button.
 */
package app.ui2

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.ProDialogBinding
import cn.talbetor.common.StringUtils2
import com.tellevo.file.R

object ProUpgradeDialog {
    fun showUpgradeDialog(act: Activity) {
        val view = ProDialogBinding.inflate(act.layoutInflater, null, false).root
        if (act is AppCompatActivity) {
            // A theme id of 0 makes the builder fall back to the activity's default alert dialog
            // theme.
            AlertDialog.Builder(act, 0)
                .setTitle("Pro")
                .setView(view)
                .setNegativeButton(R.string.cancel) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                }
                .setPositiveButton("Pro") { dialog: DialogInterface, which: Int ->
                    StringUtils2.openAppPackage(
                        act,
                        "com.example.proapp"
                    )
                    dialog.dismiss()
                    dialog.dismiss()
                }.setOnDismissListener { }.setOnCancelListener { }
                .create().also {
                    // Styling is applied to the built dialog between create and show.
                    StringUtils2.applyDialogStyle(it, 5, true)
                }.show()
        } else {
            AlertDialog.Builder(act)
                .setTitle("Pro")
                .setView(view)
                .setNegativeButton(R.string.cancel) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                }
                .setPositiveButton(
                    R.string.confirm
                ) { dialog1: DialogInterface, which: Int ->
                    StringUtils2.openAppPackage(
                        act,
                        "com.example.proapp"
                    )
                    dialog1.dismiss()
                }
                .show()
        }
    }
}
