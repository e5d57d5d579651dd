package app.garvarex;

import com.afollestad.dialogs.u529_2;

import actions.DialogAction;

/**
 * Button callback that passes the dialog and pressed action to dismissDialog8.
 */
public final class ConfirmDialogCallbackC implements u529_2.u5ef_2 {
    public ConfirmDialogCallbackC() {
    }

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction dialogAction) {
        GarvaRexFragment.dismissDialog8(dialog, dialogAction);
    }

    public ConfirmDialogCallbackC(int i) {
    }
}
