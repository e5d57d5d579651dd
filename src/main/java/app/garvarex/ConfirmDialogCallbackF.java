/*
 * Stateless MaterialDialog button callback that forwards each click, with its dialog and the
 * pressed action, to GarvaRexFragment.dismissDialogWithButton; the int constructor ignores its
 * argument.
 */
package app.garvarex;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class ConfirmDialogCallbackF implements MaterialDialog.SingleButtonCallback {
    public ConfirmDialogCallbackF() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction dialogAction) {
        GarvaRexFragment.dismissDialogWithButton(dialog, dialogAction);
    }

    public ConfirmDialogCallbackF(int i) {
    }
}
