/*
 * Cancels a CancellationSignal when a dialog closes, so an operation watching that signal sees the
 * dismissal as a cancellation.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.CancellationSignal;

public final class CancelOnDismissListener implements DialogInterface.OnDismissListener {
    public final CancellationSignal signal;

    public CancelOnDismissListener(CancellationSignal cancellationSignal) {
        this.signal=cancellationSignal;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        signal.cancel();
    }
}
