/*
 * Lets callers adjust a request builder through chained setters, then build the request and send
 * it through the client.
 */
package app.api;

import com.dropbox.core.DbxException;

public class RequestRunner {
    public RequestRunner(final Client _client, final Request.Builder _builder) {
        // ## constructor requires client
        if (_client == null) { throw new NullPointerException("_client"); }
        this.client = _client;

        // ## constructor requires builder
        if (_builder == null) { throw new NullPointerException("_builder"); }
        this.builder = _builder;

    }

    /**
     * Builds from the builder's current state on each call, so earlier setter calls apply.
     */
    public Response execute() throws ClientException, DbxException  {
        final Request request = this.builder.build();
        final Response response = this.client.send(request);

        return response;
    }

    /**
     * Returns this runner so settings chain before execute.
     */
    public RequestRunner setEnabled(final Boolean _enabled) {
        this.builder.setEnabled(_enabled);

        return this;
    }

    public RequestRunner setTimeout(final Long _timeout) {
        this.builder.setTimeout(_timeout);

        return this;
    }

    /**
     * Final fixes the references only; the builder stays mutable.
     */
    public final Client client;
    public final Request.Builder builder;
}
