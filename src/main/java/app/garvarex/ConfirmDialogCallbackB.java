package app.garvarex;

import com.afollestad.dialogs.u529_2;

import actions.DialogAction;

/**
 * Button callback that passes the dialog and pressed action to dismissDialogOnNeutral.
 */
public final class ConfirmDialogCallbackB implements u529_2.u5ef_2 {
    public ConfirmDialogCallbackB() {
    }

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction dialogAction) {
        GarvaRexFragment.dismissDialogOnNeutral(dialog, dialogAction);
    }

    public ConfirmDialogCallbackB(int i) {
    }
}
