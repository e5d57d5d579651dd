/*
 * Stateless dismiss listener that calls dismiss again on the dialog that has just been dismissed.
 */
package app.bridge;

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
