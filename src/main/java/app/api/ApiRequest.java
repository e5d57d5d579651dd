/*
 * Wraps a client and a mutable request builder so callers can chain protocol and header settings
 * and then send. Settings reach the request only if applied before execute, because execute builds
 * from the builder's current state.
 */
package app.api;

import java.util.List;
import app.call.Header;
import app.call.Protocol;
import com.dropbox.core.DbxException;

public class ApiRequest {

    public final Client client;
    public final Request3.RequestBuilder builder;

    /**
     * A null client or builder fails here with NullPointerException, so execute can rely on both.
     */
    public ApiRequest(Client _client, Request3.RequestBuilder _builder) {

        if (_client == null) {
            throw new NullPointerException("_client");
        }
        this.client = _client;

        if (_builder == null) {
            throw new NullPointerException("_builder");
        }
        this.builder = _builder;
    }

    public Response3 execute() throws ApiException, DbxException {

        // Built at call time, so later builder changes affect later executes.
        Request3 request = this.builder.build();
        return this.client.send(request);
    }


    public ApiRequest withProtocols(List<Protocol> protocols) {

        // Changes the shared builder in place and returns this, so calls can be chained.
        this.builder.withProtocols(protocols);
        return this;
    }

    public ApiRequest withHeader(Header header) {

        this.builder.withHeader(header);
        return this;
    }

}
