package app.error;

/**
 * Unchecked exception carrying a detail message and an optional cause.
 */
@Deprecated
public class AppRuntimeException extends RuntimeException {

    /**
     * Constructs an exception with the specified detailed message.
     * @param message the detail message
     */
    public AppRuntimeException(String message) {
        super(message);
    }

    /**
     * Creates a new instance, using the specified detail message and cause.
     * <p>
     * The cause may be retrieved using the {@code getCause()} method.
     * @param message the detail message
     * @param cause   the inner cause of the exception
     */
    public AppRuntimeException(final String message, final Throwable cause) {
        // The message and cause go straight to RuntimeException, so getMessage and getCause behave
        // exactly as the superclass defines them.
        super(message, cause);
    }
}
