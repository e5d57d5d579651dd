/*
 * Settles a pending task from a service reply that carries a PendingIntent: the status, the intent
 * and the stored completion source go to the shared helper.
 */
package signin;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;

public final class PendingIntentResultCallback extends ArrayFinder {
    public final ue94.u620_2 taskCompletionSource;

    public PendingIntentResultCallback(ImportResult apiCallAdapter, ue94.u620_2 taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status, PendingIntent pendingIntent) {
        u507.u784_2.Ϳ(status, pendingIntent, this.taskCompletionSource);
    }
}
