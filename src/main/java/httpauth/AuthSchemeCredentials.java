/*
 * Pairs an AuthScheme with Credentials in public final fields set once in the constructor, which
 * rejects a null for either of them.
 */
package httpauth;

import org.apache.http.auth.Credentials;

/**
 * An authentication scheme together with the credentials to use with it.
 */
@org.apache.http.annotation.Contract(threading = org.apache.http.annotation.ThreadingBehavior.IMMUTABLE)
public final class AuthSchemeCredentials {

    public final AuthScheme scheme;

    public final Credentials credentials;

    public AuthSchemeCredentials(final AuthScheme scheme, final Credentials credentials) {
        super();
        // Args.notNull throws IllegalArgumentException before any field is set, so no instance
        // exists with a null scheme or null credentials.
        org.apache.http.util.Args.notNull(scheme, "Auth scheme");
        org.apache.http.util.Args.notNull(credentials, "User credentials");
        this.scheme = scheme;
        this.credentials = credentials;
    }

    @Override
    public String toString() {
        // scheme cannot be null here because of the constructor checks; the credentials are left
        // out of the text.
        return this.scheme.toString();
    }

    public AuthScheme getScheme() {
        return this.scheme;
    }

    public Credentials getCredentials() {
        return this.credentials;
    }

}
