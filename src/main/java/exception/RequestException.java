package exception;

/**
 * Thrown by an operation that cannot do its request. The request service hands it to the
 * listener as a custom error.
 */
public class RequestException extends Exception {

    public RequestException() {
        super();
    }

    public RequestException(String message) {
        super(message);
    }

    public RequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public RequestException(Throwable cause) {
        super(cause);
    }
}
