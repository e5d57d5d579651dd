/*
 * Forwards a dialog's dismissal to DismissCallback.onDismissed, while keeping a rename listener
 * and a label in public final fields set once by the constructor.
 */
package app.dialog;

import android.content.DialogInterface;

import app.dialog.DismissCallback;

public final class DismissCallbackWithArgs implements DialogInterface.OnDismissListener {

    public final DismissCallback callback;

    public final FileCopyHelper.RenameListener holder;

    public final String label;

    public DismissCallbackWithArgs(DismissCallback callback, FileCopyHelper.RenameListener holder, String label) {
        this.callback=callback;
        this.holder=holder;
        this.label=label;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        callback.onDismissed();
    }
}
