/*
 * MaterialDialog button callback that passes the dialog and the pressed DialogAction to
 * TransparentAct.dismissDialog, which handles each action. The int constructor argument is
 * ignored.
 */
package app.bridge;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.activity.TransparentAct;

import com.afollestad.materialdialogs.DialogAction;

public final class TransparentDialogCallback implements MaterialDialog.SingleButtonCallback {
    public TransparentDialogCallback() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction dialogAction) {
        TransparentAct.dismissDialog(dialog, dialogAction);
    }

    public TransparentDialogCallback(int i) {
    }
}
