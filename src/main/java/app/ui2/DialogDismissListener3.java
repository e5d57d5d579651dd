/*
 * Button callback for the material dialog library that dismisses the dialog whichever action
 * fired; the int constructor's argument is unused.
 */
package app.ui2;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class DialogDismissListener3 implements MaterialDialog.SingleButtonCallback {
    public DialogDismissListener3() {}

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
    }

    public DialogDismissListener3(int i) {}
}
