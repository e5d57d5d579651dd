package webdav.handler;

import com.thegrizzlylabs.sardineandroid.model.Prop;

import java.io.IOException;
import java.io.InputStream;

import http.CopyResult;
import http.SearchResult;
import webdav.exception.WebDavException;
import webdav.xml.XmlSerializer;

public class LockTokenHandler extends BaseResponseHandler<String> {

    public LockTokenHandler() {
        super(0);
    }

    public String parseLockToken(InputStream in) throws IOException {
        Prop lock = XmlSerializer.deserialize(Prop.class, in);
        // Only the first active lock's token href is returned. An empty active-lock list makes
        // next() throw NoSuchElementException.
        return lock.getLockdiscovery().getActivelock().iterator().next().getLocktoken().getHref();
    }

    @Override
    public String handleResponse(CopyResult result) throws IOException {
        checkStatus(result);
        SearchResult entity = result.entity;
        if (entity != null) {
            return parseLockToken(entity.getContent());
        }
        // A successful response with no body cannot carry a token, so it is reported with its
        // status code and reason.
        throw new WebDavException("No entity found in response", result.statusCode, result.reason);
    }

    // The argument is not used.
    public LockTokenHandler(int ignored) {
        super(0);
    }
}
