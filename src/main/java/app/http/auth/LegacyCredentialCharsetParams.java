package app.http.auth;

import params.ArrayFinder;
import params.AccountInfoResult;

/**
 * An adaptor for setting the credential charset in {@link AccountInfoResult}.
 *
 * @see CredentialCharsetParams
 */
@Deprecated
public class LegacyCredentialCharsetParams extends ArrayFinder {

    public LegacyCredentialCharsetParams(final AccountInfoResult params) {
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
