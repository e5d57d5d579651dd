/*
 * Material dialog button callback that dismisses the dialog hosting the button, whichever action
 * was pressed.
 */
package app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissDialogAction implements MaterialDialog.SingleButtonCallback {

    public DismissDialogAction() {}

    @Override
    public final void onClick(MaterialDialog host, DialogAction action){
        host.dismiss();
    }

    /**
     * The int argument is ignored.
     */
    public DismissDialogAction(int unused) {}
}
