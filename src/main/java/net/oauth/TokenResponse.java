package net.oauth;

import com.google.api.client.util.Beta;
import com.google.api.client.util.Key;

/**
 * Mapping of the textual HTTP response content of OAuth token requests.
 */
@Beta
public final class TokenResponse {

    @Key("oauth_token")
    public String token;

    @Key("oauth_token_secret")
    public String tokenSecret;

    /**
     * A boxed Boolean, so it stays null when the response gives no value.
     */
    @Key("oauth_callback_confirmed")
    public Boolean callbackConfirmed;

    public TokenResponse() {
    }

    public TokenResponse(int unused) {
    }

}
