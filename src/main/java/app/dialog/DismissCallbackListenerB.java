/*
 * Turns a dialog's dismissal into a DismissCallback.onDismissed call, without passing the dialog
 * on.
 */
package app.dialog;

import android.content.DialogInterface;

import app.dialog.DismissCallback;

public final class DismissCallbackListenerB implements DialogInterface.OnDismissListener {
    public final DismissCallback callback;

    public DismissCallbackListenerB(DismissCallback dismissCallback) {
        this.callback=dismissCallback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // A null callback given to the constructor fails here with a NullPointerException.
        callback.onDismissed();
    }
}
