/*
 * Turns a multistatus response into WebDavResource objects, one per response element, and reuses
 * MultistatusHandler for the status check and XML parsing.
 */
package webdav.handler;

import android.util.Log;

import com.thegrizzlylabs.sardineandroid.model.Response;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import webdav.WebDavResource;

public class ResourceListHandler implements ResponseHandler2<List<WebDavResource>> {

    /**
     * Tag used for logging.
     */
    public static final String TAG = "\u052b";

    @Override
    public List<WebDavResource> handleResponse(okhttp3.Response result) throws IOException {
        // A fresh handler is made on each call; its int constructor behaves like the no-argument
        // one.
        List<Response> responses = new MultistatusHandler(0).handleResponse(result).getResponse();
        List<WebDavResource> resources = new ArrayList<>(responses.size());
        for (Response response : responses) {
            try {
                resources.add(new WebDavResource(response));
            } catch (URISyntaxException e) {
                Log.w(TAG, String.format("Ignore resource with invalid URI %s", response.getHref()));
            }
        }
        return resources;
    }
}
