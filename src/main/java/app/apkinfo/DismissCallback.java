package app.apkinfo;

import com.afollestad.dialogs.u529_2;

import dialogs.DialogAction;

public final class DismissCallback implements u529_2.u5ef_2 {
    public DismissCallback() {}

    /**
     * Dismisses the dialog; the chosen action is ignored.
     */
    @Override
    public final void Ϳ(u529_2 dialog, DialogAction which) {
        ApkInfoDialogFragment.dismissMaterialDialog(dialog, which);
    }

    public DismissCallback(int i) {}
}
