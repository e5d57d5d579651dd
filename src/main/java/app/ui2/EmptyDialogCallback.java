/*
 * Button callback for a MaterialDialog whose onClick body is empty, so the dialog and action
 * passed in are ignored.
 */
package app.ui2;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class EmptyDialogCallback implements MaterialDialog.SingleButtonCallback {

    public EmptyDialogCallback() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction action) {
    }

    public EmptyDialogCallback(int i) {
    }
}
