/*
 * Stateless dialog button handler that dismisses the dialog for any button; the int constructor
 * ignores its argument.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    public DismissDialogListener2() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public DismissDialogListener2(int i) {
    }
}
