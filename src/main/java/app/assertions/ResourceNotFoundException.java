package app.assertions;

/**
 * An exception that can be thrown to communicate that a resource wasn't found.
 *
 * @see AssertionBase#openInputStream(String)
 * @see AssertionBase#openReader(String)
 */
public class ResourceNotFoundException extends Exception {

    /**
     * The detail message is left null.
     */
    public ResourceNotFoundException() {
        super();
    }

    /**
     * Constructs an instance with a detail message.
     *
     * @param msg the detail message.
     */
    public ResourceNotFoundException(final String msg) {
        super(msg);
    }

    /**
     * The int argument is ignored, so this behaves like the single-message constructor.
     */
    public ResourceNotFoundException(final String msg, final int unused) {
        super(msg);
    }
}
