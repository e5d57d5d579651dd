/*
 * Every constructor forwards its message and cause, if given, to a ProtocolException constructor
 * with trailing int arguments set to 0. The int parameters of the last four constructors never
 * reach the superclass.
 */
package httpauth;

import org.apache.http.ProtocolException;

/**
 * Signals an authentication failure.
 *
 *
 */
public class AuthProtocolException extends ProtocolException {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible across builds of this class.
     */
    public static final long serialVersionUID = -6794031905674764776L;

    public AuthProtocolException() {
        super(0);
    }

    public AuthProtocolException(final String message) {
        super(message, 0);
    }

    public AuthProtocolException(final String message, final Throwable cause) {
        super(message, cause, 0);
    }

    // The int arguments of the following constructors are not used.
    public AuthProtocolException(int ignored) {
        super(0);
    }

    /**
     * Unlike its neighbours, this constructor passes two zero ints after the message.
     */
    public AuthProtocolException(final String message, int ignored) {
        super(message, 0, 0);
    }

    public AuthProtocolException(final String message, int ignored, int alsoIgnored) {
        super(message, 0);
    }

    public AuthProtocolException(final String message, final Throwable cause, int ignored) {
        super(message, cause, 0);
    }

}
