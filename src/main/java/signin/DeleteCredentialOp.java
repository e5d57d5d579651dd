/*
 * Credential operation that deletes one credential. doExecute wraps the held Credential in a zbp
 * object and sends it to the service with a ResultHolderCallback, so the reply is a bare Status,
 * which ֈ also returns unchanged.
 */
package signin;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.auth_api.zbp;

public final class DeleteCredentialOp extends CredentialOperation {
    public final Credential credential;

    public DeleteCredentialOp(CredentialsApiImpl credentialsApi, u6ff.u588_2 listenerKey, Credential credential) {
        super(listenerKey);
        this.credential = credential;
    }

    @Override
    public final u6ff.u786_2 ֈ(Status status) {
        return status;
    }

    @Override
    public final void doExecute(Context context, CredentialService credentialService) throws RemoteException {
        credentialService.delete(new ResultHolderCallback(this), new zbp(this.credential));
    }
}
