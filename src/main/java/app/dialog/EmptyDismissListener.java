/*
 * Dismiss listener whose onDismiss takes no action, so attaching it changes nothing when the
 * dialog closes.
 */
package app.dialog;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {

    public EmptyDismissListener() {}

    @Override
    public final void onDismiss(DialogInterface dialogInterface){
        // ignored
    }

    public EmptyDismissListener(int unused) {}
}
