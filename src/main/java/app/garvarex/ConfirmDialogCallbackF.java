package app.garvarex;

import com.afollestad.dialogs.u529_2;

import actions.DialogAction;

/**
 * Button callback that passes the dialog and pressed action to dismissDialogWithButton.
 */
public final class ConfirmDialogCallbackF implements u529_2.u5ef_2 {
    public ConfirmDialogCallbackF() {
    }

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction dialogAction) {
        GarvaRexFragment.dismissDialogWithButton(dialog, dialogAction);
    }

    public ConfirmDialogCallbackF(int i) {
    }
}
