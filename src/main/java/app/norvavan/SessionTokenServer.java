/*
 * Answers every request, whatever its method or path, with the same random UUID text created once
 * in the constructor, which getToken also returns.
 */
package app.norvavan;

import java.util.UUID;

import httpd.HttpServer;

/**
 * a session server just return a token.
 */
public class SessionTokenServer extends HttpServer {

    public String token;

    public SessionTokenServer(int port) {

        super(null, port);

        this.token = UUID.randomUUID().toString();
    }

    @Override
    public HttpServer.Response serve(HttpServer.Session session) {
        return HttpServer.newTextResponse(this.token);
    }

    public String getToken() {
        return token;
    }
}
