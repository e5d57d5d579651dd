/*
 * Stateless MaterialDialog button callback that forwards each click, with its dialog and the
 * pressed action, to GarvaRexFragment.dismissDialogOnNegative; the int constructor ignores its
 * argument.
 */
package app.garvarex;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class ConfirmDialogCallbackE implements MaterialDialog.SingleButtonCallback {
    public ConfirmDialogCallbackE() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction dialogAction) {
        GarvaRexFragment.dismissDialogOnNegative(dialog, dialogAction);
    }

    public ConfirmDialogCallbackE(int i) {
    }
}
