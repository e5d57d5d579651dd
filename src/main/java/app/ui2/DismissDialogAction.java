/*
 * Material dialog button callback that dismisses the dialog whichever action was pressed; the int
 * constructor ignores its argument.
 */
package app.ui2;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class DismissDialogAction implements MaterialDialog.SingleButtonCallback {
    public DismissDialogAction() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
    }

    public DismissDialogAction(int i) {
    }
}
