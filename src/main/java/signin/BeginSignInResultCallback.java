/*
 * Receives the remote begin-sign-in reply and passes its Status, its BeginSignInResult and the
 * stored completion source to a shared helper, so the pending task is settled from the service's
 * answer.
 */
package signin;

import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.common.api.Status;

public final class BeginSignInResultCallback extends BaseRecyclerAdapter {
    public final ue94.u620_2 taskCompletionSource;

    public BeginSignInResultCallback(ImportResult apiCallAdapter, ue94.u620_2 taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status, BeginSignInResult beginSignInResult) throws RemoteException {
        u507.u784_2.Ϳ(status, beginSignInResult, this.taskCompletionSource);
    }
}
