/*
 * Click listener that dismisses the dialog for any button, ignoring the which index.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissOnClickListenerE implements DialogInterface.OnClickListener {

    public DismissOnClickListenerE() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The int is ignored.
     */
    public DismissOnClickListenerE(int unused) {}
}
