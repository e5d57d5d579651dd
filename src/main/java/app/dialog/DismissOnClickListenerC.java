/*
 * Click listener that dismisses the dialog for any button, ignoring the which index.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissOnClickListenerC implements DialogInterface.OnClickListener {

    public DismissOnClickListenerC() {}

    @Override
    public final void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    /**
     * The int is ignored.
     */
    public DismissOnClickListenerC(int unused) {}
}
