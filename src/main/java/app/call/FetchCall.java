/*
 * Builds a request from the stored builder and executes it with the stored client each time
 * createOperation runs. The setters change that builder and return this for chaining, so they only
 * affect requests built after they are called.
 */
package app.call;

import app.account.StreamOperation;
import com.dropbox.core.DbxException;

/** A StreamOperation that builds a request from the given builder and executes it with the given client. */
public class FetchCall extends StreamOperation<Void, Payload, RequestException> {
    public final HttpClient2 client;
    public final Request2.Builder builder;

    public FetchCall(HttpClient2 client, Request2.Builder builder) {
        super(0);
        // Null arguments fail here at construction rather than later inside createOperation.
        if (client == null) { throw new NullPointerException("_client"); }
        this.client = client;

        if (builder == null) { throw new NullPointerException("_builder"); }
        this.builder = builder;
    }

    @Override
    public Response2 createOperation() throws RequestException, DbxException {
        Request2 request = builder.build();
        return client.execute(request);
    }

    /**
     * The boxed Boolean goes to the builder unchanged.
     */
    public FetchCall setEnabled(Boolean enabled) {
        builder.setEnabled(enabled);
        return this;
    }

    public FetchCall setLabel(String label) {
        builder.setLabel(label);
        return this;
    }
}
