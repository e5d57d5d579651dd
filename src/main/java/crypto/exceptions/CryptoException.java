/*
 * Root unchecked exception of the package, so callers need no throws clauses. Each constructor
 * forwards its message, cause and stack-trace flags unchanged to RuntimeException.
 */
package crypto.exceptions;

public class CryptoException extends RuntimeException {
    public CryptoException() {
    }

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }

    public CryptoException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public CryptoException(Throwable cause) {
        super(cause);
    }

    // In the following constructors the trailing int parameter is not used.
    public CryptoException(int ignored) {
    }

    public CryptoException(String message, int ignored) {
        super(message);
    }

    public CryptoException(String message, Throwable cause, int ignored) {
        super(message, cause);
    }

    /**
     * Passing false for writableStackTrace skips filling in the stack trace. Passing false for
     * enableSuppression makes addSuppressed have no effect on this exception.
     */
    public CryptoException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace, int ignored) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public CryptoException(Throwable cause, int ignored) {
        super(cause);
    }
}
