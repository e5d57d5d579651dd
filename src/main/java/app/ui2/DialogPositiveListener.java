/*
 * Button callback that hands the dialog and the pressed action to
 * PropertyDialogFragment.dismissDialog and keeps no state of its own; the int constructor's
 * argument is ignored.
 */
package app.ui2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.fragment.PropertyDialogFragment;

import com.afollestad.materialdialogs.DialogAction;

public final class DialogPositiveListener implements MaterialDialog.SingleButtonCallback {
    public DialogPositiveListener() {}

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction action) {
        PropertyDialogFragment.dismissDialog(dialog, action);
    }

    public DialogPositiveListener(int i) {}
}
