/*
 * For requests where only success matters: it checks the status and returns null.
 */
package webdav.handler;

import java.io.IOException;

import okhttp3.Response;

public class VoidHandler extends BaseResponseHandler<Void> {

    public VoidHandler() {
        super(0);
    }

    @Override
    public Void handleResponse(Response result) throws IOException {
        return handleVoid(result);
    }

    /**
     * Returns null once checkStatus passes, so callers learn of success only from the absence of
     * an exception.
     */
    public Void handleVoid(Response result) throws IOException {
        checkStatus(result);
        return null;
    }

    // The argument is not used.
    public VoidHandler(int ignored) {
        super(0);
    }
}
