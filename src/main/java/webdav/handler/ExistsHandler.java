/*
 * Maps a response to whether the resource exists: 404 gives false, any other failure throws, and
 * any 2xx gives true.
 */
package webdav.handler;

import java.net.HttpURLConnection;

import okhttp3.Response;
import webdav.WebDavException;

public class ExistsHandler extends BaseResponseHandler<Boolean> {

    public ExistsHandler() {
        super(0);
    }

    @Override
    public Boolean handleResponse(Response result) throws WebDavException {
        // Ressource not found
        if (!result.isSuccessful() && result.code() == HttpURLConnection.HTTP_NOT_FOUND) {
            return Boolean.FALSE;
        }
        checkStatus(result);
        return Boolean.TRUE;
    }

    // The argument is not used.
    public ExistsHandler(int ignored) {
        super(0);
    }
}
