package httpauth;

/**
 * Header names for HTTP authentication. HTTP compares field names case-insensitively, so lookups
 * should not rely on this exact case.
 */
public final class AuthHeaders {

    /**
     * The authorization header to be included in processed requests.
     */
    public final static String AUTHORIZATION = "Authorization";

    /**
     * The authorization header received in challenges.
     */
    public final static String WWW_AUTHENTICATE = "WWW-Authenticate";

    /**
     * The proxy-authorization header to be included in processed requests.
     */
    public final static String PROXY_AUTHORIZATION = "Proxy-Authorization";

    /**
     * The proxy-authorization header received in challenges.
     */
    public final static String PROXY_AUTHENTICATE = "Proxy-Authenticate";
}
