/*
 * MaterialDialog button callback that dismisses the dialog whatever action was clicked; the int
 * constructor ignores its argument.
 */
package com.tellevo.base;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class DismissDialogCallback implements MaterialDialog.SingleButtonCallback {
    public DismissDialogCallback() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction dialogAction) {
        dialog.dismiss();
    }

    public DismissDialogCallback(int i) {
    }
}
