package app.http.auth;

import org.apache.http.params.HttpAbstractParamBean;
import org.apache.http.params.HttpParams;

/**
 * An adaptor for setting the credential charset in {@link HttpParams}.
 *
 * @see CredentialCharsetParams
 */
@Deprecated
public class LegacyCredentialCharsetParams extends HttpAbstractParamBean {

    public LegacyCredentialCharsetParams(final HttpParams params) {
        super(params);
    }

    /**
     * Writes into the params kept by the superclass; null params are rejected by the notNull check
     * there.
     */
    public void setCredentialCharset(final String charset) {
        CredentialCharsetParams.setCredentialCharset(params, charset);
    }

}
