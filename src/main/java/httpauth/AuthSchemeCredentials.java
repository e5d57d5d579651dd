package httpauth;

import httpauth.u620_2;

/**
 * An authentication scheme together with the credentials to use with it.
 */
@uc92.u37f_2(threading = uc92.u52a_2.IMMUTABLE)
public final class AuthSchemeCredentials {

    public final AuthScheme scheme;

    public final u620_2 credentials;

    public AuthSchemeCredentials(final AuthScheme scheme, final u620_2 credentials) {
        super();
        // Both arguments are checked, each with its own label, before any field is set.
        u71a.u37f_2.ՠ(scheme, "Auth scheme");
        u71a.u37f_2.ՠ(credentials, "User credentials");
        this.scheme = scheme;
        this.credentials = credentials;
    }

    @Override
    public String toString() {
        // Only the scheme is printed; the credentials never appear in toString.
        return this.scheme.toString();
    }

    public AuthScheme getScheme() {
        return this.scheme;
    }

    public u620_2 getCredentials() {
        return this.credentials;
    }

}
