package com.tellevo.base;

import com.afollestad.dialogs.u529_2;

import actions.DialogAction;

/**
 * Dismisses the dialog whichever action is passed; the action is ignored.
 */
public final class DismissDialogCallback implements u529_2.u5ef_2 {
    public DismissDialogCallback() {
    }

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction dialogAction) {
        dialog.dismiss();
    }

    public DismissDialogCallback(int i) {
    }
}
