/*
 * Turns a dialog's dismissal into a DismissCallback.onDismissed call, without passing the dialog
 * on.
 */
package app.dialog;

import android.content.DialogInterface;

import app.dialog.DismissCallback;

public final class DismissCallbackListener implements DialogInterface.OnDismissListener {

    public final DismissCallback callback;

    public DismissCallbackListener(DismissCallback callback) {
        this.callback=callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // A null callback given to the constructor fails here with a NullPointerException.
        callback.onDismissed();
    }

}
