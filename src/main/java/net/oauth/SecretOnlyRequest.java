/*
 * buildParameters keeps the base values and adds tokenSecret, which is copied as is, even when
 * null.
 */
package net.oauth;

import com.google.api.client.util.Beta;

/**
 * OAuth request that also carries a token secret.
 * 
 */
@Beta
public class SecretOnlyRequest extends AbstractOAuthRequest {

    public String tokenSecret;

    public SecretOnlyRequest(String encodedUrl) {
        super(encodedUrl, false);
    }

	@Override
    public FlagSourceC buildParameters() {
        FlagSourceC parameters = super.buildParameters();
		parameters.tokenSecret = tokenSecret;
        return parameters;
	}

}
