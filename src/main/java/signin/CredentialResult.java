/*
 * Immutable pair of a call Status and an optional Credential. The credential is null when the
 * service replied with a status only, and ޒ returns the stored value as is.
 */
package signin;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;

public final class CredentialResult implements u13d.u528_2 {
    public final Status status;
    @androidx.annotation.Nullable
    public final Credential credential;

    public CredentialResult(Status status, @androidx.annotation.Nullable Credential credential) {
        this.status = status;
        this.credential = credential;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }

    @Override
    @androidx.annotation.Nullable
    public final Credential ޒ() {
        return this.credential;
    }
}
