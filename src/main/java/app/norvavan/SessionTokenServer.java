package app.norvavan;

import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

/**
 * a session server just return a token.
 */
public class SessionTokenServer extends NanoHTTPD {

    public String token;

    public SessionTokenServer(int port) {

        super((String) null, port);

        this.token = UUID.randomUUID().toString();
    }

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        return newFixedLengthResponse(this.token);
    }

    public String getToken() {
        return token;
    }
}
