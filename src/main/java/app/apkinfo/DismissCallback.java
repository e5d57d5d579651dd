/*
 * MaterialDialog button callback that only dismisses the dialog through ApkInfoDialogFragment; the
 * int constructor ignores its argument.
 */
package app.apkinfo;

import com.afollestad.materialdialogs.MaterialDialog;

import com.afollestad.materialdialogs.DialogAction;

public final class DismissCallback implements MaterialDialog.SingleButtonCallback {
    public DismissCallback() {}

    @Override
    public final void onClick(MaterialDialog dialog, DialogAction which) {
        ApkInfoDialogFragment.dismissMaterialDialog(dialog, which);
    }

    public DismissCallback(int i) {}
}
