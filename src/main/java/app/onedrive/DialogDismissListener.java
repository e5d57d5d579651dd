/*
 * Dismiss listener that calls dismiss again on the dialog it is told about.
 */
package app.onedrive;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public DialogDismissListener() {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }

    public DialogDismissListener(int i) {
    }
}
