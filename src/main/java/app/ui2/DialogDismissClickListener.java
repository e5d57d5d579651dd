/*
 * Dialog click listener that dismisses the dialog for any button, ignoring which one was pressed;
 * both constructors build the same stateless object.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public DialogDismissClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public DialogDismissClickListener(int i) {}
}
