package api;

import com.google.api.client.util.Beta;

import transport.RequestContent;
import transport.RequestHeaders;

/**
 * A {@link com.google.api.client.googleapis.services.u528_2} whose setters return this type.
 */
@Beta
public class ApiRequest<T> extends com.google.api.client.googleapis.services.u528_2<T> {
    /**
     * The arguments go unchanged to the u528_2 constructor.
     */
    public ApiRequest(com.google.api.client.googleapis.services.u37f_2 client, String requestMethod, String uriTemplate, RequestContent content, Class<T> responseClass) {
        super(client, requestMethod, uriTemplate, content, responseClass);
    }

    /**
     * Each override narrows the return type so chained calls keep ApiRequest<T>. The cast succeeds
     * only if the superclass setter returns this instance.
     */
    @Override
    public ApiRequest<T> set(String parameterName, Object value) {
        return (ApiRequest<T>) super.set(parameterName, value);
    }

    @Override
    public ApiRequest<T> setDisableGZipContent(boolean disableGZipContent) {
        return (ApiRequest<T>) super.setDisableGZipContent(disableGZipContent);
    }

    @Override
    public ApiRequest<T> setRequestHeaders(RequestHeaders headers) {
        return (ApiRequest<T>) super.setRequestHeaders(headers);
    }
}
