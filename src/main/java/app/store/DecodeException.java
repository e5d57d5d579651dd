package app.store;

/**
 * Indicates that the given value is not encoded properly.
 */
public final class DecodeException extends Exception {
    /**
     * Creates a new exception with a message.
     */
    public DecodeException(String message) {
        super(message);
    }

    /**
     * Creates a new exception with a message and a cause.
     */
    public DecodeException(String message, Throwable cause) {
        // Keeps the underlying cause so the original decoding error stays reachable through
        // getCause.
        super(message, cause);
    }

    /**
     * serial id
     */
    public static final long serialVersionUID = 0L;
}
