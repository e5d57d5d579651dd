/*
 * Asks whether to add a home-screen shortcut and, on OK, sends a launcher broadcast that requests
 * it. onCreateDialog builds the AlertDialog: its OK button calls createDesktopShortcut and its
 * Cancel button dismisses it. AlertDialog's own handling also closes the dialog after either
 * button.
 */
package app.ui2

import android.app.Dialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import cn.talbetor.common.StringUtils2
import com.tellevo.base.TimedDialogFragment
import com.tellevo.file.R
import com.tellevo.file.Whale

class ShortcutDialogFragment : TimedDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an activity there is nothing to build the AlertDialog on, so the plain dialog
        // from the superclass is returned.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)
        val builder = AlertDialog.Builder(activity)
        builder.setIcon(R.drawable.ic_help_black_24dp)
        builder.setTitle(R.string.create_desktop_icon)
        builder.setPositiveButton(R.string.alert_dialog_ok) { di, i ->
            createDesktopShortcut(activity, this, di, i)
        }
        builder.setNegativeButton(R.string.alert_dialog_cancel) { di, i -> dismissOnClick(di, i) }
        val dialog = builder.create()
        StringUtils2.decorateDialog(dialog, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE, true)
        return dialog
    }

    companion object {
        const val ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT"

        fun createDesktopShortcut(
            activity: FragmentActivity?, fragment: ShortcutDialogFragment,
            di: DialogInterface, i: Int
        ) {
            activity ?: return
            val shortcutIntent = Intent()
            // The shortcut's target is an explicit intent for the Whale class in this app's own
            // package.
            shortcutIntent.component = ComponentName(activity.packageName, Whale::class.java.name)
            val shortcut = Intent(ACTION_INSTALL_SHORTCUT)
            // The extras use the standard string keys of this launcher action for the shortcut's
            // name, target intent and icon.
            shortcut.putExtra("android.intent.extra.shortcut.NAME", fragment.getString(R.string.app_name))
            shortcut.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent)
            val iconResource = Intent.ShortcutIconResource.fromContext(activity, R.drawable.ic_launcher)
            shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource)
            activity.sendBroadcast(shortcut)
        }

        private fun dismissOnClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
