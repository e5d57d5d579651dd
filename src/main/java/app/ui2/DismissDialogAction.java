package app.ui2;

import com.afollestad.dialogs.u529_2;

import dialogaction.DialogAction;

/**
 * Dismisses the dialog whatever DialogAction was chosen. The int argument is ignored.
 */
public final class DismissDialogAction implements u529_2.u5ef_2 {
    public DismissDialogAction() {
    }

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction action) {
        dialog.dismiss();
    }

    public DismissDialogAction(int i) {
    }
}
