package webdav.handler;

import http.CopyResult;
import webdav.exception.WebDavException;

public abstract class BaseResponseHandler<T> implements ResponseHandler2<T> {

    public BaseResponseHandler() {
    }

    /**
     * Any result not marked successful throws, naming the request URL, status code and reason.
     */
    public void checkStatus(CopyResult result) throws WebDavException {
        if (!result.success) {
            String message = "Error contacting " + result.request.url;
            throw new WebDavException(message, result.statusCode, result.reason);
        }
    }

    // The argument is not used.
    public BaseResponseHandler(int ignored) {
    }
}
