/*
 * Stateless MaterialDialog button callback that forwards each click, with its dialog and the
 * pressed action, to GarvaRexFragment.dismissDialog8; the int constructor ignores its argument.
 */
package app.garvarex;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class ConfirmDialogCallbackC implements MaterialDialog.SingleButtonCallback {
    public ConfirmDialogCallbackC() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction dialogAction) {
        GarvaRexFragment.dismissDialog8(dialog, dialogAction);
    }

    public ConfirmDialogCallbackC(int i) {
    }
}
