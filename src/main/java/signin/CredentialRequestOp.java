/*
 * Credential operation that fetches a stored credential: doExecute sends the held
 * CredentialRequest to the service with a CredentialCallback, which later hands a CredentialResult
 * back to this operation.
 */
package signin;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.common.api.Status;

public final class CredentialRequestOp extends CredentialOperation {
    public final CredentialRequest credentialRequest;

    public CredentialRequestOp(CredentialsApiImpl credentialsApi, u6ff.u588_2 listenerKey, CredentialRequest credentialRequest) {
        super(listenerKey);
        this.credentialRequest = credentialRequest;
    }

    @Override
    public final u6ff.u786_2 ֈ(Status status) {
        // A result built from a status alone has no credential, so it is null here and readers
        // must check for it.
        return new CredentialResult(status, null);
    }

    @Override
    public final void doExecute(Context context, CredentialService credentialService) throws RemoteException {
        credentialService.request(new CredentialCallback(this), this.credentialRequest);
    }
}
