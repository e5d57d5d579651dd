package app.dialog;

import app.actions.DialogAction;
import com.afollestad.dialogs.MaterialDialog;

/**
 * Button callback that closes the hosting MaterialDialog whichever action was pressed.
 */
public final class DismissDialogAction implements MaterialDialog.SingleButtonCallback {

    public DismissDialogAction() {}

    @Override
    public final void onClick(MaterialDialog host, DialogAction action){
        host.dismiss();
    }

    public DismissDialogAction(int unused) {}
}
