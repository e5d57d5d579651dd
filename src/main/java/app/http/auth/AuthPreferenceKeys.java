package app.http.auth;

/**
 * Parameter names for authentication settings, read and written through adaptors such as
 * CredentialCharsetParams.
 */
@Deprecated
public interface AuthPreferenceKeys {

    /**
     * Defines charset to be used when encoding credentials. If not defined,
     * a default character set is used.
     * <p>
     * This parameter expects a value of type {@link String}.
     * </p>
     */
    public static final String CREDENTIAL_CHARSET = "http.auth.credential-charset";

    /**
     * Preferred target authentication schemes.
     */
    public static final String TARGET_SCHEME_PREF = "http.auth.target-scheme-pref";

    /**
     * Preferred proxy authentication schemes.
     */
    public static final String PROXY_SCHEME_PREF = "http.auth.proxy-scheme-pref";

}
