/*
 * Parses a successful response body as a multistatus document; failed statuses and missing bodies
 * throw WebDavException.
 */
package webdav.handler;

import com.thegrizzlylabs.sardineandroid.model.Multistatus;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;
import webdav.WebDavException;
import webdav.xml.XmlSerializer;

public class MultistatusHandler extends BaseResponseHandler<Multistatus> {

    public MultistatusHandler() {
        super(0);
    }

    /**
     * Deserializes the whole stream into a Multistatus; handleResponse passes in the response
     * body's stream.
     */
    public Multistatus parseMultistatus(InputStream in) throws IOException {
        return XmlSerializer.deserialize(Multistatus.class, in);
    }

    @Override
    public Multistatus handleResponse(Response result) throws IOException {
        // The status is checked first, so an error page is never parsed as XML.
        super.checkStatus(result);
        ResponseBody entity = result.body();
        if (entity != null) {
            return parseMultistatus(entity.byteStream());
        }
        throw new WebDavException("No entity found in response", result.code(), result.message());
    }

    // The argument is not used.
    public MultistatusHandler(int ignored) {
        super(0);
    }
}
