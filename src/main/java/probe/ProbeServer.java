package probe;

import java.util.UUID;

import fi.iki.elonen.NanoHTTPD;

/**
 * A throw-away local HTTP server answering every request with a random token, so a caller can
 * tell which of its addresses reaches this device.
 */
public class ProbeServer extends NanoHTTPD {
    public final String token = UUID.randomUUID().toString();

    public ProbeServer(int port) {
        super(port);
    }

    public String getToken() {
        return token;
    }

    @Override
    public Response serve(IHTTPSession session) {
        return newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, token);
    }
}
