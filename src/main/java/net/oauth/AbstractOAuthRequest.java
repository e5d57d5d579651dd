/*
 * Base for OAuth token requests. The object is itself the target URL, subclasses extend
 * buildParameters with their own fields, and execute signs, sends and parses the reply. transport
 * must be set before execute.
 */
package net.oauth;

import com.google.api.client.util.Beta;

import java.io.IOException;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.UrlEncodedParser;
import com.google.api.client.http.HttpTransport;

/**
 * OAuth请求的基类，子类主要负责请求参数的添加。
 */
@Beta
public abstract class AbstractOAuthRequest extends GenericUrl {

    public String callbackUrl;

	public Signer signer;

	public boolean usePost;

	public HttpTransport transport;

	public AbstractOAuthRequest(String encodedUrl) {
		super(encodedUrl, false);
	}

	/**
	 * Copies only callbackUrl and signer; overrides call this first and then add their own values.
	 */
	public FlagSourceC buildParameters() {
		FlagSourceC parameters = new FlagSourceC(0);
		parameters.callbackUrl = callbackUrl;
		parameters.signer = signer;
		return parameters;
	}

	/**
	 * Executes the request.
	 * 
	 * @return the parsed token response
	 */
	public final TokenResponse execute() throws IOException {
		HttpRequest request = transport.getRequestFactory().buildRequest(usePost ? "POST" : "GET", this, null);
		buildParameters().sign(request);
        HttpResponse response = request.execute();
		try {
		// Disables body logging since the reply holds the token secret; the connection is released
		// in finally even when parsing fails.
		response.setContentLoggingLimit(0);
		TokenResponse result = new TokenResponse(0);
        UrlEncodedParser.parse(response.getContent(), result);
		return result;
		} finally {
			response.disconnect();
		}
	}

	public AbstractOAuthRequest(String encodedUrl, boolean flag) {
		super(encodedUrl, flag);
	}

}
