package app.garvarex;

import com.afollestad.dialogs.u529_2;

import actions.DialogAction;

/**
 * Button callback that passes the dialog and pressed action to dismissDialogOnNegative.
 */
public final class ConfirmDialogCallbackE implements u529_2.u5ef_2 {
    public ConfirmDialogCallbackE() {
    }

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction dialogAction) {
        GarvaRexFragment.dismissDialogOnNegative(dialog, dialogAction);
    }

    public ConfirmDialogCallbackE(int i) {
    }
}
