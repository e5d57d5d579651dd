package httpd;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Base of the app's HTTP servers (NorvaVanServer2, FileShareServer, HotspotServer, ...): NanoHTTPD, whose request
 * is handed to serve(Session). A Response marked streaming is sent as it is, never gzip-encoded.
 */
public abstract class HttpServer extends NanoHTTPD {

    public HttpServer(String hostname, int port) {
        super(hostname, port);
    }

    public HttpServer(int port) {
        super(port);
    }

    /** One request as the servers read it. */
    public interface Session extends IHTTPSession {
    }

    public static class Response extends NanoHTTPD.Response {
        public boolean streaming;

        protected Response(IStatus status, String mimeType, InputStream data, long totalBytes) {
            super(status, mimeType, data, totalBytes);
        }
    }

    @Override
    public final NanoHTTPD.Response serve(IHTTPSession session) {
        return serve(session instanceof Session ? (Session) session : new RequestSession(session));
    }

    /** The default answer of NanoHTTPD (404) for what a server does not handle. */
    public Response serve(Session session) {
        NanoHTTPD.Response response = super.serve(session);
        return newFixedLengthResponse(response.getStatus(), response.getMimeType(), "Not Found");
    }

    @Override
    protected boolean useGzipWhenAccepted(NanoHTTPD.Response r) {
        return !(r instanceof Response && ((Response) r).streaming) && super.useGzipWhenAccepted(r);
    }

    public static Response newFixedLengthResponse(NanoHTTPD.Response.IStatus status, String mimeType, InputStream data,
                                                  long totalBytes) {
        return new Response(status, mimeType, data, totalBytes);
    }

    public static Response newFixedLengthResponse(NanoHTTPD.Response.IStatus status, String mimeType, String txt) {
        byte[] bytes = txt == null ? new byte[0] : txt.getBytes(StandardCharsets.UTF_8);
        String type = mimeType == null || mimeType.contains("charset=") ? mimeType : mimeType + "; charset=UTF-8";
        return newFixedLengthResponse(status, type, new ByteArrayInputStream(bytes), bytes.length);
    }

    public static Response newFixedLengthResponse(String msg) {
        return newFixedLengthResponse(NanoHTTPD.Response.Status.OK, MIME_HTML, msg);
    }

    public static Response newChunkedResponse(NanoHTTPD.Response.IStatus status, String mimeType, InputStream data) {
        return new Response(status, mimeType, data, -1);
    }

    public static Response newTextResponse(String text) {
        return newFixedLengthResponse(NanoHTTPD.Response.Status.OK, MIME_HTML, text);
    }

    public static Response streamResponse(NanoHTTPD.Response.IStatus status, String mimeType, InputStream data) {
        Response response = newChunkedResponse(status, mimeType, data);
        response.streaming = true;
        return response;
    }

    /** NanoHTTPD's request under the Session name. */
    private static final class RequestSession implements Session {
        private final IHTTPSession session;

        RequestSession(IHTTPSession session) {
            this.session = session;
        }

        public void execute() throws IOException {
            session.execute();
        }

        public CookieHandler getCookies() {
            return session.getCookies();
        }

        public Map<String, String> getHeaders() {
            return session.getHeaders();
        }

        public InputStream getInputStream() {
            return session.getInputStream();
        }

        public Method getMethod() {
            return session.getMethod();
        }

        @Deprecated
        public Map<String, String> getParms() {
            return session.getParms();
        }

        public Map<String, List<String>> getParameters() {
            return session.getParameters();
        }

        public String getQueryParameterString() {
            return session.getQueryParameterString();
        }

        public String getUri() {
            return session.getUri();
        }

        public void parseBody(Map<String, String> files) throws IOException, ResponseException {
            session.parseBody(files);
        }

        public String getRemoteIpAddress() {
            return session.getRemoteIpAddress();
        }

        public String getRemoteHostName() {
            return session.getRemoteHostName();
        }
    }
}
