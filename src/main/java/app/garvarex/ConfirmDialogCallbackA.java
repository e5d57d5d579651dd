/*
 * Stateless MaterialDialog button callback that forwards each click, with its dialog and the
 * pressed action, to GarvaRexFragment.dismissDialogOnPositive; the int constructor ignores its
 * argument.
 */
package app.garvarex;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class ConfirmDialogCallbackA implements MaterialDialog.SingleButtonCallback {
    public ConfirmDialogCallbackA() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction dialogAction) {
        GarvaRexFragment.dismissDialogOnPositive(dialog, dialogAction);
    }

    public ConfirmDialogCallbackA(int i) {
    }
}
