package app.ui2;

import android.content.DialogInterface;

/**
 * Registered for dismissal; it only calls dismiss on the dialog it receives.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public DismissListener() {}

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }

    public DismissListener(int i) {}
}
