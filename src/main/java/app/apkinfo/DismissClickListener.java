/*
 * Dialog button listener that dismisses the dialog through ApkInfoDialogFragment.dismissDialog;
 * the int constructor ignores its value.
 */
package app.apkinfo;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ApkInfoDialogFragment.dismissDialog(dialog, which);
    }

    public DismissClickListener(int i) {}
}
