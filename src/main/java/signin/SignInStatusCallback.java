/*
 * Settles a pending task from a status-only reply: ຘ forwards the Status, a null result and the
 * stored completion source to the same helper the other result callbacks use.
 */
package signin;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class SignInStatusCallback extends com.google.android.gms.common.api.internal.u52b_2.u37f_2 {
    public final ue94.u620_2 taskCompletionSource;

    public SignInStatusCallback(ImportResult apiCallAdapter, ue94.u620_2 taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void ຘ(Status status) throws RemoteException {
        u507.u784_2.Ϳ(status, null, this.taskCompletionSource);
    }
}
