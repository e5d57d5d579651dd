/*
 * Links credential-service replies back to a CredentialRequestOp. Both the status-only reply and
 * the credential-bearing reply are wrapped in a CredentialResult and handed to the operation; when
 * only a status arrives, the credential is null.
 */
package signin;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;

public final class CredentialCallback extends CredentialCallbacks {
    public final CredentialRequestOp credentialRequestOp;

    public CredentialCallback(CredentialRequestOp credentialRequestOp) {
        super(0);
        this.credentialRequestOp = credentialRequestOp;
    }

    @Override
    public final void onStatusResult(Status status) {
        this.credentialRequestOp.Ϳ(new CredentialResult(status, null));
    }

    @Override
    public final void onCredentialResult(Status status, Credential credential) {
        this.credentialRequestOp.Ϳ(new CredentialResult(status, credential));
    }
}
