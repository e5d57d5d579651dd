/*
 * Stateless MaterialDialog button callback that forwards each click, with its dialog and the
 * pressed action, to GarvaRexFragment.dismissDialogAction; the int constructor ignores its
 * argument.
 */
package app.garvarex;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class ConfirmDialogCallbackD implements MaterialDialog.SingleButtonCallback {
    public ConfirmDialogCallbackD() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction dialogAction) {
        GarvaRexFragment.dismissDialogAction(dialog, dialogAction);
    }

    public ConfirmDialogCallbackD(int i) {
    }
}
