/*
 * Material dialog button callback that dismisses its dialog for any pressed action; neither
 * constructor keeps any state.
 */
package app.ui2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public final class DismissDialogListener implements MaterialDialog.SingleButtonCallback {

    public DismissDialogListener() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction it) {
        dialog.dismiss();
    }

    public DismissDialogListener(int i) {
    }
}
