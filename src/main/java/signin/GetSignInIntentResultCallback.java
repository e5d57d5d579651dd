/*
 * Receives the service's get-sign-in-intent reply and passes its Status, its PendingIntent and the
 * stored completion source to the shared helper that settles the pending task.
 */
package signin;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class GetSignInIntentResultCallback extends ByteClasses {
    public final ue94.u620_2 taskCompletionSource;

    public GetSignInIntentResultCallback(ImportResult apiCallAdapter, ue94.u620_2 taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status, PendingIntent pendingIntent) throws RemoteException {
        u507.u784_2.Ϳ(status, pendingIntent, this.taskCompletionSource);
    }
}
