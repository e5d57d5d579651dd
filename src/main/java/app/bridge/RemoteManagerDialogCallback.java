package app.bridge;

import com.afollestad.dialogs.u529_2;
import com.tellevo.file.activity.RemoteManagerActivity;

import app.dialog.DialogAction;

/**
 * Every button action is forwarded, together with its dialog, to
 * RemoteManagerActivity.dismissDialogOnNeutral.
 */
public final class RemoteManagerDialogCallback implements u529_2.u5ef_2 {
    public RemoteManagerDialogCallback() {
    }

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction dialogAction) {
        RemoteManagerActivity.dismissDialogOnNeutral(dialog, dialogAction);
    }

    public RemoteManagerDialogCallback(int i) {
    }
}
