package app.garvarex;

import com.afollestad.dialogs.u529_2;

import actions.DialogAction;

/**
 * Button callback that passes the dialog and pressed action to dismissDialogOnPositive.
 */
public final class ConfirmDialogCallbackA implements u529_2.u5ef_2 {
    public ConfirmDialogCallbackA() {
    }

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction dialogAction) {
        GarvaRexFragment.dismissDialogOnPositive(dialog, dialogAction);
    }

    public ConfirmDialogCallbackA(int i) {
    }
}
