package app.ui2;

import com.afollestad.dialogs.u529_2;

import dialog.DialogAction;

/**
 * Ϳ closes the dialog whatever the action was.
 */
public final class DialogDismissListener3 implements u529_2.u5ef_2 {
    public DialogDismissListener3() {}

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction action) {
        dialog.dismiss();
    }

    public DialogDismissListener3(int i) {}
}
