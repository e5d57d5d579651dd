/*
 * Material dialog button callback that passes the dialog and the pressed action straight to
 * DolphinFolderFragment.onDefineWebDav; neither constructor stores anything.
 */
package app.ui2;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tellevo.file.fragment.DolphinFolderFragment;
import com.afollestad.materialdialogs.DialogAction;

public final class DialogButtonListener implements MaterialDialog.SingleButtonCallback {

    public DialogButtonListener() {
    }

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        DolphinFolderFragment.onDefineWebDav(dialog, which);
    }

    public DialogButtonListener(int i) {
    }
}
