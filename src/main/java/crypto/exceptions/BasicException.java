/*
 * Exception for general crypto failures that carries only a message and an optional cause.
 */
package crypto.exceptions;

public class BasicException extends CryptoException {
    public BasicException(String message) {
        super(message, 0);
    }

    public BasicException(String message, Throwable cause) {
        super(message, cause, 0);
    }
}
