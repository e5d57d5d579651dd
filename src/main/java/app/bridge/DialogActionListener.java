/*
 * MaterialDialog button callback that forwards the clicked dialog and the pressed DialogAction to
 * WifiDirectActivity.onDialogClose, which decides what each button does.
 */
package app.bridge;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.activity.WifiDirectActivity;

import com.afollestad.materialdialogs.DialogAction;

public final class DialogActionListener implements MaterialDialog.SingleButtonCallback {
    public DialogActionListener() {}

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction dialogAction) {
        WifiDirectActivity.onDialogClose(dialog, dialogAction);
    }

    public DialogActionListener(int i) {}
}
