/*
 * Stateless dialog button listener that hands the clicked dialog and button index to
 * NewFileDialogFragment.dismissDialog, which dismisses the dialog whichever button was pressed.
 */
package app.garvarex;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        NewFileDialogFragment.dismissDialog(dialogInterface, which);
    }

    public DismissClickListener(int i) {
    }
}
