package webdav;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The WebDAV operations a remote folder uses: list, download, upload, delete and copy, on full resource URLs.
 */
public interface WebDavSession {
    void setCredentials(String username, String password, boolean isPreemptive);

    List<WebDavResource> list(String url, int depth) throws IOException;

    InputStream get(String url, Map<String, String> headers) throws IOException;

    void put(String url, File file, String contentType, boolean expectContinue) throws IOException;

    void delete(String url) throws IOException;

    void copy(String sourceUrl, String destinationUrl, boolean overwrite, Map<String, String> headers) throws IOException;
}
