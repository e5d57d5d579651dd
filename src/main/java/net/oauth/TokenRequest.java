package net.oauth;

import com.google.api.client.util.Beta;
import com.google.api.client.util.Key;

import com.google.api.client.http.GenericUrl;

/**
 * URL parameters when making OAuth HTTP requests for an OAuth token.
 * 
 */
@Beta
public class TokenRequest extends GenericUrl {

    /**
     * Holds the value for the oauth_token parameter named in the annotation.
     */
    @Key("oauth_token")
	public String token;

    public TokenRequest(String encodedUrl) {
        super(encodedUrl, false);
    }
}
