/*
 * Subclasses the Google API client request so callers can chain these three setters and keep the
 * ApiRequest type; each override calls the superclass setter and casts what it returns.
 */
package api;

import com.google.api.client.util.Beta;

import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpHeaders;

/**
 * A {@link com.google.api.client.googleapis.services.AbstractGoogleClientRequest} whose setters return this type.
 */
@Beta
public class ApiRequest<T> extends com.google.api.client.googleapis.services.AbstractGoogleClientRequest<T> {
    /**
     * The arguments go unchanged to the AbstractGoogleClientRequest constructor.
     */
    public ApiRequest(com.google.api.client.googleapis.services.AbstractGoogleClient client, String requestMethod, String uriTemplate, HttpContent content, Class<T> responseClass) {
        super(client, requestMethod, uriTemplate, content, responseClass);
    }

    @Override
    public ApiRequest<T> set(String parameterName, Object value) {
        // The cast holds because the library's setter returns this same object, and the other two
        // overrides rely on the same fact.
        return (ApiRequest<T>) super.set(parameterName, value);
    }

    @Override
    public ApiRequest<T> setDisableGZipContent(boolean disableGZipContent) {
        return (ApiRequest<T>) super.setDisableGZipContent(disableGZipContent);
    }

    @Override
    public ApiRequest<T> setRequestHeaders(HttpHeaders headers) {
        return (ApiRequest<T>) super.setRequestHeaders(headers);
    }
}
