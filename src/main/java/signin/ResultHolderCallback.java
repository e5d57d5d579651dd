/*
 * Passes a status-only service reply to the held result holder. Every other reply type falls
 * through to the base class and throws UnsupportedOperationException.
 */
package signin;

import com.google.android.gms.common.api.Status;

public final class ResultHolderCallback extends CredentialCallbacks {
    public final com.google.android.gms.common.api.internal.u528_2.u528_3 resultHolder;

    public ResultHolderCallback(com.google.android.gms.common.api.internal.u528_2.u528_3 resultHolder) {
        super(0);
        this.resultHolder = resultHolder;
    }

    @Override
    public final void onStatusResult(Status status) {
        this.resultHolder.Ϳ(status);
    }
}
