package app.onedrive;

import com.afollestad.dialogs.u529_2;

import dialog.DialogAction;

public final class DialogDismissCallback implements u529_2.u5ef_2 {
    public DialogDismissCallback() {
    }

    /**
     * Dismisses the host dialog whatever action was chosen; dialogAction is ignored.
     */
    @Override
    public final void Ϳ(u529_2 dialogHost, DialogAction dialogAction) {
        dialogHost.dismiss();
    }

    public DialogDismissCallback(int i) {
    }
}
