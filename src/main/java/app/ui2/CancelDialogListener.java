/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed; both
 * constructors build the same stateless object.
 */
package app.ui2;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public CancelDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public CancelDialogListener(int i) {
    }
}
