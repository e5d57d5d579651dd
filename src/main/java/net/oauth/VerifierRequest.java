package net.oauth;

import com.google.api.client.util.Beta;
import com.google.api.client.util.Key;

import com.google.api.client.http.GenericUrl;

/**
 * URL parameters for OAuth verifier requests.
 * 
 */
@Beta
public class VerifierRequest extends GenericUrl {

    /** Verification code. */
    @Key("oauth_verifier")
	public String verifier;

    /** The OAuth token. */
    @Key("oauth_token")
	public String token;

    /**
     * The verifier and token fields are assigned after construction; the flag passed up is false,
     * as in the other requests.
     */
    public VerifierRequest(String encodedUrl) {
        super(encodedUrl, false);
    }
}
