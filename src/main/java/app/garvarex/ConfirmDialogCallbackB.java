/*
 * Stateless MaterialDialog button callback that forwards each click, with its dialog and the
 * pressed action, to GarvaRexFragment.dismissDialogOnNeutral; the int constructor ignores its
 * argument.
 */
package app.garvarex;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class ConfirmDialogCallbackB implements MaterialDialog.SingleButtonCallback {
    public ConfirmDialogCallbackB() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction dialogAction) {
        GarvaRexFragment.dismissDialogOnNeutral(dialog, dialogAction);
    }

    public ConfirmDialogCallbackB(int i) {
    }
}
