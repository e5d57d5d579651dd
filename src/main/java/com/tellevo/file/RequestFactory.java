package com.tellevo.file;

import com.tellevo.datadroid.requestmanager.Request;

/**
 * Factory for creating new requests
 */
public final class RequestFactory {
    /**
     * Builds a request of the given type holding a single entry, with id as the key and name as
     * the value.
     */
    public static Request createRequest(int requestType, String id, String name) {
        final Request request = new Request(requestType);
        request.put(id, name);
        return request;
    }

}
