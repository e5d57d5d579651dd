package httpauth;

import org.apache.http.auth.Credentials;
import org.apache.http.auth.MalformedChallengeException;

import org.apache.http.HttpRequest;

/**
 * A challenge-response oriented authentication scheme.
 */
public interface AuthScheme {
    /**
     * Processes the given challenge header.
     *
     * @param header the challenge header
     * @throws MalformedChallengeException if the challenge cannot be processed
     */
    void processChallenge(
            final org.apache.http.Header header) throws MalformedChallengeException;

    /**
     * Returns textual designation of the given authentication scheme.
     *
     * @return the name of the given authentication scheme
     */
    String getSchemeName();

    /**
     * Returns authentication parameter with the given name, if available.
     *
     * @param name The name of the parameter to be returned
     *
     * @return the parameter with the given name
     */
    String getParameter(String name);

    /**
     * Returns authentication realm.
     *
     * @return the authentication realm
     */
    String getRealm();

    /**
     * Tests if this authentication scheme is connection based.
     *
     * @return {@code true} if this authentication scheme is connection
     * based and {@code false} if it is request (message) based.
     */
    boolean isConnectionBased();

    /**
     * Tests if the authentication process has been completed.
     *
     * @return {@code true} if the authorization process has been
     * completed, {@code false} otherwise.
     */
    boolean isComplete();

    /**
     * Produces an authorization header for the given credentials.
     *
     * @param credentials The set of credentials to be used for authentication
     * @param request The request being authenticated
     *
     * @return the authorization header
     *
     * @throws AuthProtocolException in case of authentication failure
     */
    @Deprecated
    org.apache.http.Header authenticate(
            Credentials credentials,
            HttpRequest request) throws AuthProtocolException;

}
