package app.ui2;

import com.afollestad.dialogs.u529_2;
import dialog.DialogAction;

/**
 * Dismisses the dialog, whatever action was chosen.
 */
public final class DismissDialogListener implements u529_2.u5ef_2 {

    public DismissDialogListener() {
    }

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction it) {
        dialog.dismiss();
    }

    public DismissDialogListener(int i) {
    }
}
