/*
 * Stateless dialog listener that dismisses the dialog whatever button was pressed; the int
 * argument is ignored.
 */
package app.ui2;

import android.content.DialogInterface;

public final class CloseDialogListener implements DialogInterface.OnClickListener {
    public CloseDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public CloseDialogListener(int ignored) {
    }
}
