/*
 * Holds a client and a builder so callers can chain setters on the builder and then run the built
 * query through the client.
 */
package app.list;

import com.dropbox.core.DbxException;
import java.util.List;

public class ListRequest {

    public final ApiClient _client;
    public final ListQuery.Builder _builder;
    
    /**
     * Either argument being null throws NullPointerException naming the field, so no request
     * object is returned without both.
     */
    public ListRequest(ApiClient client, ListQuery.Builder builder) {
        
        if (client == null)
            throw new NullPointerException("_client");

        _client = client;

        if (builder == null)
            throw new NullPointerException("_builder");

        _builder = builder;
    }

    public List<Item> execute() throws FetchException, DbxException {
        // The query is built only when execute runs, so every earlier with call is included.
        ListQuery query = _builder.build();

        return _client.execute(query);
    }

    /**
     * Each with method changes the shared builder in place and returns this, not a new request.
     */
    public ListRequest withFilter(Filter filter) {
        _builder.setFilter(filter);

        return this;
    }

    public ListRequest withFlag(Boolean flag) {
        _builder.setFlag(flag);

        return this;
    }

    public ListRequest withLabel(String label) {
        _builder.setLabel(label);

        return this;
    }

    public ListRequest withOtherFlag(Boolean otherFlag) {
        _builder.setOtherFlag(otherFlag);

        return this;
    }
}
