package webdav.handler;

import com.thegrizzlylabs.sardineandroid.model.Multistatus;

import java.io.IOException;
import java.io.InputStream;

import http.CopyResult;
import http.SearchResult;
import webdav.exception.WebDavException;
import webdav.xml.XmlSerializer;

public class MultistatusHandler extends BaseResponseHandler<Multistatus> {

    public MultistatusHandler() {
        super(0);
    }

    public Multistatus parseMultistatus(InputStream in) throws IOException {
        // The whole stream is parsed as one multistatus XML document.
        return XmlSerializer.deserialize(Multistatus.class, in);
    }

    @Override
    public Multistatus handleResponse(CopyResult result) throws IOException {
        // The status is checked first, so an error response is never parsed as XML.
        super.checkStatus(result);
        SearchResult entity = result.entity;
        if (entity != null) {
            return parseMultistatus(entity.getContent());
        }
        // Success without a body is still an error here, carrying the status code and reason.
        throw new WebDavException("No entity found in response", result.statusCode, result.reason);
    }

    // The argument is not used.
    public MultistatusHandler(int ignored) {
        super(0);
    }
}
