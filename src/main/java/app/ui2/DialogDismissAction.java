package app.ui2;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

/**
 * Dismisses the dialog whichever action button was pressed, ignoring the action.
 */
public final class DialogDismissAction implements MaterialDialog.SingleButtonCallback {
    public DialogDismissAction() {}

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction dialogAction) {
        dialog.dismiss();
    }

    public DialogDismissAction(int i) {}
}
