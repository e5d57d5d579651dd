package app.garvarex;

import com.afollestad.dialogs.u529_2;

import actions.DialogAction;

/**
 * Button callback that passes the dialog and pressed action to dismissDialogAction.
 */
public final class ConfirmDialogCallbackD implements u529_2.u5ef_2 {
    public ConfirmDialogCallbackD() {
    }

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction dialogAction) {
        GarvaRexFragment.dismissDialogAction(dialog, dialogAction);
    }

    public ConfirmDialogCallbackD(int i) {
    }
}
