package app.ui2;

import com.afollestad.dialogs.u529_2;
import com.tellevo.file.fragment.PropertyDialogFragment;

import dialog.DialogAction;

/**
 * Ϳ passes the dialog and the chosen action on to PropertyDialogFragment.dismissDialog.
 */
public final class DialogPositiveListener implements u529_2.u5ef_2 {
    public DialogPositiveListener() {}

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction action) {
        PropertyDialogFragment.dismissDialog(dialog, action);
    }

    /**
     * The int argument is ignored.
     */
    public DialogPositiveListener(int i) {}
}
