/*
 * Click listener that dismisses the dialog for any button, ignoring the which index.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {

    public DismissOnClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    /**
     * The int is ignored.
     */
    public DismissOnClickListener(int unused) {}
}
