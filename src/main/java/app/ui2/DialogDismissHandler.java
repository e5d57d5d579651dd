package app.ui2;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

/**
 * Dismisses the dialog whichever action button was pressed, ignoring the action.
 */
public final class DialogDismissHandler implements MaterialDialog.SingleButtonCallback {
    public DialogDismissHandler() {}

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction dialogAction) {
        dialog.dismiss();
    }

    public DialogDismissHandler(int i) {}
}
