package servers.box;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Box's sign-in page (the authorization URL BoxAPIConnection.getAuthorizationURL makes,
 * which the app opens in a Custom Tab): no sign-in is made and no key or secret of the real service
 * is used. It answers an authorization request at the request's redirect URI with the request's state
 * and a new token of the server's account (Box itself answers with a code, which an app exchanges
 * with its client secret).
 */
public final class BoxSignIn {

    private final BoxServer server;

    public BoxSignIn(BoxServer server) {
        this.server = server;
    }

    /** The redirect the page sends the browser to once the account is signed in. */
    public String answer(String authorizationUrl) {
        Map<String, String> request = BoxServer.query(URI.create(authorizationUrl).getRawQuery());
        String token = UUID.randomUUID().toString();
        server.tokens.add(token);
        return request.get("redirect_uri") + "?state=" + URLEncoder.encode(request.get("state"), StandardCharsets.UTF_8)
                + "&access_token=" + token;
    }
}
