/*
 * Dismiss listener whose callback ignores every dismiss notification.
 */
package app.onedrive;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    public EmptyDismissListener() {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
    }

    public EmptyDismissListener(int i) {
    }
}
