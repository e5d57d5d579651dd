package app.request;

import com.dropbox.core.DbxException;

/**
 * Wrapper for a not-yet-executed Request.
 */
public class RequestCall
{
  /**
   * A null client or builder throws NullPointerException naming that parameter.
   */
  public RequestCall(
      final RequestExecutor _client,
      final Request.Builder _builder
  )
  {
    if (_client == null) {
      throw new NullPointerException("_client");
    }

    client = _client;

    if (_builder == null) {
      throw new NullPointerException("_builder");
    }

    builder = _builder;
  }

  /**
   * Executes the request and returns the response,
   * or an exception if an error occurs.
   *
   * @return The response from the server.
   */
  public Response execute() throws RequestException, DbxException
  {
    // The request is built on each call, so with-calls made after an execute affect later
    // executes.
    var req = builder.build();
    return client.execute(req);
  }

  /**
   * Mutates the shared builder in place and returns this for chaining.
   */
  public RequestCall withOptions(final ImportResult callOptions) {
    builder.withOptions(callOptions);
    return this;
  }
  public RequestCall withParam(String param) {
	builder.withParam(param);
	return this;  
  }
  public RequestCall withQuery(String query) {
	builder.withQuery(query);
	return this;  
  }
  public RequestCall withEnabled(Boolean enabled) {
	builder.withEnabled(enabled);
	return this;  
  }
  public RequestCall withFilter(String filter) {
	builder.withFilter(filter);
	return this;  
  }
  public final RequestExecutor client;
  public final Request.Builder builder;
}
