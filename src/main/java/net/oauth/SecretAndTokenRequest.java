package net.oauth;

import com.google.api.client.util.Beta;

/**
 * OAuth request that also carries a token secret and a token.
 * 
 */
@Beta
public class SecretAndTokenRequest extends AbstractOAuthRequest {

	public String tokenSecret;
    public String token;

    public SecretAndTokenRequest(String encodedUrl) {
        super(encodedUrl, false);
    }

    @Override
    public FlagSourceC buildParameters() {
        // Adds the token secret and token to the callback and signer set by the base parameters.
        FlagSourceC parameters = super.buildParameters();
        parameters.secret = tokenSecret;
        parameters.token = token;
        return parameters;
    }
}
