/*
 * Base for credential-service callbacks that rejects every reply by default: each result method
 * throws UnsupportedOperationException unless a subclass overrides it. onStringResult is final, so
 * string replies always throw.
 */
package signin;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;

public class CredentialCallbacks extends AppEntry {
    public CredentialCallbacks() {
    }

    @Override
    public void onCredentialResult(Status status, Credential credential) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void onStringResult(Status status, String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStatusResult(Status status) {
        throw new UnsupportedOperationException();
    }

    public CredentialCallbacks(int i) {
    }
}
