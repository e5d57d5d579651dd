package app.ui2;

import com.afollestad.dialogs.u529_2;
import com.tellevo.file.fragment.DolphinFolderFragment;
import dialog.DialogAction;

/**
 * Sends every button press to onDefineWebDav, with the dialog and the pressed action.
 */
public final class DialogButtonListener implements u529_2.u5ef_2 {

    public DialogButtonListener() {
    }

    @Override
    public final void Ϳ(u529_2 dialog, DialogAction which) {
        DolphinFolderFragment.onDefineWebDav(dialog, which);
    }

    public DialogButtonListener(int i) {
    }
}
