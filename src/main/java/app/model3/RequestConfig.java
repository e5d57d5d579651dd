/*
 * Carries the settings for one request: identity, endpoint and path details, a timeout, four
 * on/off flags, and ordered lists of tags, filters and interceptors plus a parameter map. Values
 * are gathered on a mutable Builder through chained calls. build() hands the builder to the
 * private constructor, which copies every field. Scalar values left unset are null or false, and
 * the collections start out empty.
 */
package app.model3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestConfig {
  public final String clientId;
  public final ConfigSource source;
  public final String accessKey;
  public final String region;
  /**
   * This is a boxed Long, so it stays null when setTimeoutMillis is never called, unlike the
   * boolean flags, which default to false.
   */
  public final Long timeoutMillis;
  public final String host;
  public final String path;
  public final String method;
  public final String userAgent;
  public final String endpoint;
  public final boolean secure;
  public final boolean verbose;
  public final boolean retry;
  public final boolean cacheable;
  public final List<String> tags;
  public final List<Filter> filters;
  public final List<Interceptor> interceptors;
  public final Map<String, String> parameters;

  private RequestConfig(Builder builder) {
    clientId = builder.clientId;
    accessKey = builder.accessKey;
    endpoint = builder.endpoint;
    region = builder.region;
    timeoutMillis = builder.timeoutMillis;
    host = builder.host;
    path = builder.path;
    method = builder.method;
    userAgent = builder.userAgent;
    source = builder.source;
    secure = builder.secure;
    verbose = builder.verbose;
    retry = builder.retry;
    cacheable = builder.cacheable;
    // These four collections are the builder's own instances, taken by reference. Calling addTag,
    // addFilter, addInterceptor or putParameter on the same builder after build() therefore
    // changes this config too.
    tags = builder.tags;
    filters = builder.filters;
    interceptors = builder.interceptors;
    parameters = builder.parameters;
  }


  /** Where a configuration was read from; the config only carries it. */
  public interface ConfigSource {
  }

  /** A request filter; the config only keeps the list in order. */
  public interface Filter {
  }

  /** A request interceptor; the config only keeps the list in order. */
  public interface Interceptor {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private String clientId;
    private ConfigSource source;
    private String accessKey;
    private String region;
    private Long timeoutMillis;
    private String host;
    private String path;
    private String method;
    private String userAgent;
    private String endpoint;

    /**
     * The flags default to false when their setters are never called.
     */
    private boolean secure;
    private boolean verbose;
    private boolean retry;
    private boolean cacheable;

    /**
     * Each builder starts with fresh empty collections, so build() with nothing added gives empty
     * lists and an empty map rather than null.
     */
    private List<String> tags = new ArrayList<>();
    private List<Filter> filters = new ArrayList<>();
    private List<Interceptor> interceptors = new ArrayList<>();
    private Map<String, String> parameters = new HashMap<>();

    public Builder() {
    }

    public RequestConfig build() {
      return new RequestConfig(this);
    }

    public Builder setClientId(String clientId) {
      this.clientId = clientId;
      return this;
    }

    public Builder setCacheable(boolean cacheable) {
      this.cacheable = cacheable;
      return this;
    }


    public Builder setVerbose(boolean verbose) {
      this.verbose = verbose;
      return this;
    }

    public Builder setRetry(boolean retry) {
      this.retry = retry;
      return this;
    }

    public Builder setSecure(boolean secure) {
      this.secure = secure;
      return this;
    }

    public Builder addTag(String tag) {
      this.tags.add(tag);
      return this;
    }

    public Builder addFilter(Filter filter) {
      this.filters.add(filter);
      return this;
    }

    public Builder addInterceptor(Interceptor interceptor) {
      this.interceptors.add(interceptor);
      return this;
    }

    public Builder putParameter(String key, String value) {
      // A null key is dropped without error. A repeated key replaces the earlier value. A null
      // value is stored, since HashMap accepts null values.
      if (key != null) {
        this.parameters.put(key, value);
      }
      return this;
    }

    public Builder setSource(ConfigSource source) {
      this.source = source;
      return this;
    }

    public Builder setEndpoint(String endpoint) {
      this.endpoint = endpoint;
      return this;
    }

    public Builder setHost(String host) {
      this.host = host;
      return this;
    }

    public Builder setAccessKey(String accessKey) {
      this.accessKey = accessKey;
      return this;
    }

    public Builder setUserAgent(String userAgent) {
      this.userAgent = userAgent;
      return this;
    }

    public Builder setPath(String path) {
      this.path = path;
      return this;
    }

    public Builder setMethod(String method) {
      this.method = method;
      return this;
    }

    public Builder setRegion(String region) {
      this.region = region;
      return this;
    }

    /**
     * A null argument clears the timeout back to its unset state.
     */
    public Builder setTimeoutMillis(Long timeoutMillis) {
      this.timeoutMillis = timeoutMillis;
      return this;
    }
  }

}
