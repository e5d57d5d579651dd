/*
 * Abstract base for credential-service operations. When run with a connected client, ވ casts it to
 * CredentialClient and calls the subclass's doExecute with that client's य field and its
 * CredentialService. Ϳ(Object) narrows a raw result and passes it to the typed overload.
 */
package signin;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.RemoteException;

public abstract class CredentialOperation extends com.google.android.gms.common.api.internal.u528_2.u37f_2 {
    public abstract void doExecute(Context context, CredentialService credentialService) throws DeadObjectException, RemoteException;

    public CredentialOperation(u6ff.u588_2 listenerKey) {
        super(uf67.u37f_2.Ԩ, listenerKey);
    }

    @Override
    @u26d.u37f_2
    public final void Ϳ(Object result) {
        Ϳ((u6ff.u786_2) result);
    }

    @Override
    public final void ވ(u6ff.u37f_2.u528_2 client) throws RemoteException {
        CredentialClient credentialClient = (CredentialClient) client;
        doExecute(credentialClient.य, (CredentialService) credentialClient.ޗ());
    }
}
