package app.http.auth;

import org.apache.http.protocol.HTTP;

import org.apache.http.params.HttpParams;

import org.apache.http.util.Args;

import org.apache.http.annotation.ThreadingBehavior;
import org.apache.http.annotation.Contract;

/**
 * An adaptor for accessing the charset to be used for encoding HTTP
 * credentials in {@link HttpParams}.
 *
 * @see AuthPreferenceKeys#CREDENTIAL_CHARSET
 */
@Deprecated
@Contract(threading = ThreadingBehavior.IMMUTABLE)
public final class CredentialCharsetParams {

    /**
     * Obtains the charset to be used for encoding credentials.
     *
     * @return The charset. Returns {@link HTTP#DEF_PROTOCOL_CHARSET} if not configured.
     */
    public static String getCredentialCharset(final HttpParams params) {
        Args.notNull(params, "HTTP parameters");
        // The cast assumes any stored value is a String; a value of another type throws
        // ClassCastException here.
        String charset = (String) params.getParameter(AuthPreferenceKeys.CREDENTIAL_CHARSET);
        // An unset charset falls back to the default charset's name, so this method never returns
        // null.
        if (charset == null) {
            charset = HTTP.DEF_PROTOCOL_CHARSET.name();
        }
        return charset;
    }

    /**
     * Sets the charset to be used when encoding credentials.
     *
     * @param charset The charset.
     */
    public static void setCredentialCharset(final HttpParams params, final String charset) {
        Args.notNull(params, "HTTP parameters");
        // The charset is stored without validation; an unknown name only shows up when credentials
        // are encoded.
        params.setParameter(AuthPreferenceKeys.CREDENTIAL_CHARSET, charset);
    }

}
