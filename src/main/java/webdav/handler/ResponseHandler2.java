/*
 * Contract for turning an OkHttp response into a typed result, throwing IOException on failure.
 */
package webdav.handler;

import java.io.IOException;

import okhttp3.Response;

public interface ResponseHandler2<T> {
    T handleResponse(Response result) throws IOException;
}
