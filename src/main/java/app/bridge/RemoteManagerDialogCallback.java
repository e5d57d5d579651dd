/*
 * MaterialDialog button callback that passes the dialog and the pressed DialogAction to
 * RemoteManagerActivity.dismissDialogOnNeutral, which handles each action. The int constructor
 * argument is ignored.
 */
package app.bridge;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.activity.RemoteManagerActivity;

import com.afollestad.materialdialogs.DialogAction;

public final class RemoteManagerDialogCallback implements MaterialDialog.SingleButtonCallback {
    public RemoteManagerDialogCallback() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction dialogAction) {
        RemoteManagerActivity.dismissDialogOnNeutral(dialog, dialogAction);
    }

    public RemoteManagerDialogCallback(int i) {
    }
}
