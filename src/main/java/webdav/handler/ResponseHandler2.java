package webdav.handler;

import java.io.IOException;

import http.CopyResult;

/**
 * Turns a completed request result into a typed value, or throws IOException.
 */
public interface ResponseHandler2<T> {
    T handleResponse(CopyResult result) throws IOException;
}
