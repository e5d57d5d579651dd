/*
 * Credential operation that asks the service for a bare status. doExecute sends a
 * ResultHolderCallback wrapping this operation, and ֈ turns a Status into a result by returning it
 * unchanged, because a Status is the whole result here.
 */
package signin;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class CredentialOp extends CredentialOperation {
    public CredentialOp(CredentialsApiImpl credentialsApi, u6ff.u588_2 listenerKey) {
        super(listenerKey);
    }

    @Override
    public final u6ff.u786_2 ֈ(Status status) {
        return status;
    }

    @Override
    public final void doExecute(Context context, CredentialService credentialService) throws RemoteException {
        credentialService.requestStatus(new ResultHolderCallback(this));
    }

    public CredentialOp(u6ff.u588_2 listenerKey) {
        super(listenerKey);
    }
}
