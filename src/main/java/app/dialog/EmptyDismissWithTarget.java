/*
 * Dismiss listener that takes no action when the dialog closes and keeps the given path listener
 * in a public final field.
 */
package app.dialog;

import android.content.DialogInterface;

public final class EmptyDismissWithTarget implements DialogInterface.OnDismissListener {

    public final FileCopyHelper.PathListener target;

    public EmptyDismissWithTarget(FileCopyHelper.PathListener target) {
        this.target=target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface){
        // ignored
    }
}
