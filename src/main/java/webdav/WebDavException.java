package webdav;

import java.io.IOException;

/**
 * A WebDAV request that did not succeed: the message plus the HTTP status code and reason phrase of the reply.
 */
public class WebDavException extends IOException {
    private final int statusCode;
    private final String responsePhrase;

    public WebDavException(String message, int statusCode, String responsePhrase) {
        super(message);
        this.statusCode = statusCode;
        this.responsePhrase = responsePhrase;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponsePhrase() {
        return responsePhrase;
    }

    @Override
    public String getMessage() {
        return String.format("%s (%d %s)", super.getMessage(), statusCode, responsePhrase);
    }
}
