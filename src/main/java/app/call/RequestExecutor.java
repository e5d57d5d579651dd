/*
 * Pairs a client with a mutable request builder: the fluent setters pass options into the shared
 * builder and return this, and execute builds a request from whatever has been set so far and
 * sends it through the client.
 */
package app.call;

import com.dropbox.core.DbxException;

public class RequestExecutor {
    public final HttpClient2 client;
    public final Request3.Builder builder;

    public RequestExecutor(HttpClient2 _client, Request3.Builder _builder) {
        if(_client == null) throw new NullPointerException("_client");
        client = _client;
        if(_builder == null) throw new NullPointerException("_builder");
        builder = _builder;
    }

    public Response3 execute()
            throws TransportException, DbxException {
        // The builder is never reset here, so options set earlier stay in effect for later execute
        // calls.
        var request = builder.build();
        return client.execute(request);
    }

    public RequestExecutor followRedirects(Boolean followRedirects) {
        builder.followRedirects(followRedirects);
        return this;
    }

    public RequestExecutor headers(Headers2 headers) {
        builder.headers(headers);
        return this;
    }

    public RequestExecutor body(RequestBody body) {
        builder.body(body);
        return this;
    }
}
