package net.oauth;

import com.google.api.client.util.u52c_2;
import com.google.api.client.util.u787_2;

import http.ClientCallbacks;

/**
 * URL parameters when making OAuth HTTP requests for an OAuth token.
 * 
 */
@u52c_2
public class TokenRequest extends ClientCallbacks {

    /**
     * Holds the value for the oauth_token parameter named in the annotation.
     */
    @u787_2("oauth_token")
	public String token;

    public TokenRequest(String encodedUrl) {
        super(encodedUrl, false);
    }
}
