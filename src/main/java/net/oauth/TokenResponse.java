package net.oauth;

import com.google.api.client.util.u52c_2;
import com.google.api.client.util.u787_2;

/**
 * Mapping of the textual HTTP response content of OAuth token requests.
 */
@u52c_2
public final class TokenResponse {

    @u787_2("oauth_token")
    public String token;

    @u787_2("oauth_token_secret")
    public String tokenSecret;

    /**
     * A boxed Boolean, so it stays null when the response gives no value.
     */
    @u787_2("oauth_callback_confirmed")
    public Boolean callbackConfirmed;

    public TokenResponse() {
    }

    public TokenResponse(int i) {
    }

}
