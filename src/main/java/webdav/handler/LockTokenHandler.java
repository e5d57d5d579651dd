/*
 * Extracts the lock token from a LOCK response: it checks the status, parses the body as a Prop
 * and returns the href of the first active lock's token.
 */
package webdav.handler;

import com.thegrizzlylabs.sardineandroid.model.Prop;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;
import webdav.WebDavException;
import webdav.xml.XmlSerializer;

public class LockTokenHandler extends BaseResponseHandler<String> {

    public LockTokenHandler() {
        super(0);
    }

    /**
     * Only the first active lock is used; if that list is empty, iterator().next() throws
     * NoSuchElementException.
     */
    public String parseLockToken(InputStream in) throws IOException {
        Prop lock = XmlSerializer.deserialize(Prop.class, in);
        return lock.getLockdiscovery().getActivelock().iterator().next().getLocktoken().getHref();
    }

    @Override
    public String handleResponse(Response result) throws IOException {
        checkStatus(result);
        ResponseBody entity = result.body();
        if (entity != null) {
            return parseLockToken(entity.byteStream());
        }
        // A successful response without a body still fails, carrying the status code and message.
        throw new WebDavException("No entity found in response", result.code(), result.message());
    }

    // The argument is not used.
    public LockTokenHandler(int ignored) {
        super(0);
    }
}
