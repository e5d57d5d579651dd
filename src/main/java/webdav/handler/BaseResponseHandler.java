/*
 * Base for handlers that turn an OkHttp response into a typed result, supplying the status check
 * that subclasses run before reading the body.
 */
package webdav.handler;

import okhttp3.Response;
import webdav.WebDavException;

public abstract class BaseResponseHandler<T> implements ResponseHandler2<T> {

    public BaseResponseHandler() {
    }

    /**
     * Throws WebDavException with the request URL, status code and reason for any non-2xx
     * response; otherwise it does nothing.
     */
    public void checkStatus(Response result) throws WebDavException {
        if (!result.isSuccessful()) {
            String message = "Error contacting " + result.request().url();
            throw new WebDavException(message, result.code(), result.message());
        }
    }

    // The argument is not used.
    public BaseResponseHandler(int ignored) {
    }
}
