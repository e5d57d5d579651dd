/*
 * Pairs a client with a request-argument builder: the chained with-methods set the name and dates
 * on that builder and return this same object, and execute builds the arguments and sends them
 * through the client.
 */
package app.api;

import java.util.Date;
import com.dropbox.core.DbxException;

public class ApiRequest2
{
    public final Client client;
    public final RequestArgs.Builder builder;

    public ApiRequest2(Client _client, RequestArgs.Builder _builder)
    {
        if (_client == null) throw new NullPointerException("_client");
        this.client = _client;
        if (_builder == null) throw new NullPointerException("_builder");
        this.builder = _builder;
    }

    /**
     * Builds from the builder's state at call time, so settings made after one execute still apply
     * to later calls.
     */
    public RequestResult execute() throws RequestErrorException, DbxException
    {
        RequestArgs request = this.builder.build();
        return this.client.sendRequest(request);
    }

    public ApiRequest2 withName(String name)
    {
        this.builder.withName(name);
        return this;
    }

    public ApiRequest2 withStartDate(Date startDate)
    {
        this.builder.withStartDate(startDate);
        return this;
    }

    public ApiRequest2 withEndDate(Date endDate)
    {
        this.builder.withEndDate(endDate);
        return this;
    }
}
