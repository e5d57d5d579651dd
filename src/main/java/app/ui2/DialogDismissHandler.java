package app.ui2;

import com.afollestad.dialogs.u529_2;

import dialog.DialogAction;

/**
 * Dismisses the dialog whichever action button was pressed, ignoring the action.
 */
public final class DialogDismissHandler implements u529_2.u5ef_2 {
    public DialogDismissHandler() {}

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction dialogAction) {
        dialog.dismiss();
    }

    public DialogDismissHandler(int i) {}
}
