/*
 * Pairs a client with a request builder so callers can set include and exclude lists by chaining,
 * then build and send the request in one step.
 */
package app.api;

import java.util.List;

import com.dropbox.core.DbxException;

public class ApiCall2 {

    public final Client client;
    public final Request2.Builder builder;

    /**
     * Both arguments are required, and a null one throws NullPointerException naming it.
     */
    public ApiCall2(Client client, Request2.Builder builder) {
        if(client == null)
            throw new NullPointerException("_client");
        this.client = client;
        if(builder == null)
            throw new NullPointerException("_builder");
        this.builder = builder;
    }

    /**
     * Builds from the builder's current state, so earlier withIncludes or withExcludes calls
     * apply.
     */
    public Response2 execute() throws ApiException, DbxException {
        Request2 request = builder.build();
        return client.send(request);
    }

    /**
     * Changes the shared builder and returns this same object for chaining.
     */
    public ApiCall2 withIncludes(List<String> includes) {
        builder.includes(includes);
        return this;
    }

    public ApiCall2 withExcludes(List<String> excludes) {
        builder.excludes(excludes);
        return this;
    }
}
