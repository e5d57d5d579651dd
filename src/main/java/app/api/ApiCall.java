/*
 * Configures an HTTP-style request through chained setters that forward to a shared
 * Request2.Builder, then execute builds the request and hands it to the Client to send.
 */
package app.api;

import com.dropbox.core.DbxException;

public class ApiCall {

	public final Client client;
	public final Request2.Builder builder;

	/**
	 * Client is checked first, so if both arguments are null, the exception names the client.
	 */
	public ApiCall(Client client, Request2.Builder builder) {
		if (client == null) {
			throw new NullPointerException("_client");
		}
		this.client = client;

		if (builder == null) {
			throw new NullPointerException("_builder");
		}
		this.builder = builder;
	}

	/**
	 * Each call builds from the builder's current settings, and exceptions from send propagate
	 * unchanged.
	 */
	public Response2 execute() throws RequestException, DbxException {
		Request2 request = builder.build();
		return client.send(request);
	}

	/**
	 * Setters return this so calls can be chained before execute.
	 */
	public ApiCall setUrl(String url) {
		builder.setUrl(url);
		return this;
	}

	public ApiCall setMethod(String method) {
		builder.setMethod(method);
		return this;
	}

	public ApiCall setBody(String body) {
		builder.setBody(body);
		return this;
	}

	public ApiCall setFollowRedirects(Boolean followRedirects) {
		builder.setFollowRedirects(followRedirects);
		return this;
	}

	public ApiCall setTag(String tag) {
		builder.setTag(tag);
		return this;
	}

	public ApiCall setCacheKey(String cacheKey) {
		builder.setCacheKey(cacheKey);
		return this;
	}
}
