package net.oauth;

import com.google.api.client.util.u52c_2;
import com.google.api.client.util.u787_2;

import http.ClientCallbacks;

/**
 * URL parameters for OAuth verifier requests.
 * 
 */
@u52c_2
public class VerifierRequest extends ClientCallbacks {

    /** Verification code. */
    @u787_2("oauth_verifier")
	public String verifier;

    /** The OAuth token. */
    @u787_2("oauth_token")
	public String token;

    /**
     * The verifier and token fields are assigned after construction; the flag passed up is false,
     * as in the other requests.
     */
    public VerifierRequest(String encodedUrl) {
        super(encodedUrl, false);
    }
}
