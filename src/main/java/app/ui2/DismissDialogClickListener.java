/*
 * Dialog click listener that dismisses the dialog for any button pressed; the int constructor
 * ignores its argument.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    public DismissDialogClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    public DismissDialogClickListener(int i) {
    }
}
