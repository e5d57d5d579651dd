/*
 * Builds an exit-confirmation dialog with an OK button and a Cancel button. OK dismisses the
 * dialog, then either moves the whole task to the background or, when the fragment has no
 * activity, ends the process.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import androidx.annotation.NonNull;

import cn.talbetor.common.StringUtils2;

import com.tellevo.base.TimedDialogFragment;
import com.tellevo.file.R;

public class ExitConfirmDialogFragment extends TimedDialogFragment {
    /**
     * Static helper that dismisses the given dialog; the button index is ignored.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(R.drawable.ic_help_black_24dp);
        builder.setTitle(R.string.exit_confirm);
        // The anonymous listener only forwards to onExitConfirmed, which needs the fragment
        // instance for getActivity.
        builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                onExitConfirmed(dialog, which);
            }
        });
        builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogDismissClickListener(0));
        AlertDialog alertDialog = builder.create();
        StringUtils2.setupDialog(alertDialog, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE, true);
        return alertDialog;
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        // Dismissed first so the dialog is already gone when the task moves to the back or the
        // process ends.
        dialog.dismiss();
        Activity activity = getActivity();
        if (activity != null) {
            // Passing true moves the whole task back, whether or not this activity is the task
            // root.
            activity.moveTaskToBack(true);
        } else {
            // With no activity to move, the process is killed; System.exit(0) follows as a second
            // way to end it.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
