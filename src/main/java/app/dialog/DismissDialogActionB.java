/*
 * Material dialog button callback that closes its host dialog on any action, without looking at
 * which one fired.
 */
package app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissDialogActionB implements MaterialDialog.SingleButtonCallback {

    public DismissDialogActionB() {}

    @Override
    public final void onClick(MaterialDialog dialogHost, DialogAction dialogAction){
        dialogHost.dismiss();
    }

    /**
     * The int argument is ignored.
     */
    public DismissDialogActionB(int unused) {}
}
