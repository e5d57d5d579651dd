/*
 * Checks the status and hands back the live response body stream; the caller owns it and must
 * close it to release the connection.
 */
package webdav.handler;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public class StreamHandler extends BaseResponseHandler<InputStream> {

    public StreamHandler() {
        super(0);
    }

    @Override
    public InputStream handleResponse(Response result) throws IOException {
        checkStatus(result);
        return result.body().byteStream();
    }

    // The argument is not used.
    public StreamHandler(int ignored) {
        super(0);
    }
}
