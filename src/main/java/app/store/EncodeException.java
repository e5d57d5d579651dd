package app.store;

/**
 * Indicates that the given object cannot be encoded properly.
 */
public final class EncodeException extends Exception {
    /**
     * Creates a new exception with a message.
     */
    public EncodeException(String message) {
        super(message);
    }

    /**
     * Creates a new exception with a message and a cause.
     */
    public EncodeException(String message, Throwable cause) {
        // Keeps the underlying cause so the original encoding error stays reachable through
        // getCause.
        super(message, cause);
    }

    /**
     * serial id
     */
    public static final long serialVersionUID = 0L;
}
