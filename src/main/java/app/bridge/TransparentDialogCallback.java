package app.bridge;

import com.afollestad.dialogs.u529_2;
import com.tellevo.file.activity.TransparentAct;

import app.dialog.DialogAction;

/**
 * Every button action is forwarded, together with its dialog, to TransparentAct.dismissDialog.
 */
public final class TransparentDialogCallback implements u529_2.u5ef_2 {
    public TransparentDialogCallback() {
    }

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction dialogAction) {
        TransparentAct.dismissDialog(dialog, dialogAction);
    }

    public TransparentDialogCallback(int i) {
    }
}
