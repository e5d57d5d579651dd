/*
 * Stateless dialog button listener that dismisses the dialog for any button; the int constructor
 * argument is unused.
 */
package app.ui2;

import android.content.DialogInterface;

public final class CloseDialogClickListener implements DialogInterface.OnClickListener {
    public CloseDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public CloseDialogClickListener(int ignored) {
    }
}
