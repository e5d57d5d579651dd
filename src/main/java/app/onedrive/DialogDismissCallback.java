/*
 * MaterialDialog button callback that dismisses the dialog hosting the button, whatever action was
 * pressed.
 */
package app.onedrive;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class DialogDismissCallback implements MaterialDialog.SingleButtonCallback {
    public DialogDismissCallback() {
    }

    @Override
    public final void onClick(MaterialDialog dialogHost, DialogAction dialogAction) {
        dialogHost.dismiss();
    }

    public DialogDismissCallback(int i) {
    }
}
