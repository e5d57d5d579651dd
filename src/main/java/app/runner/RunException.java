/*
 * Unchecked exception that carries a message together with the underlying cause, both handed to
 * RuntimeException.
 */
package app.runner;

public class RunException extends RuntimeException {

    public RunException(String message, Throwable cause) {
        super(message, cause);
    }

    public RunException(String message, Throwable cause, int marker) {
        super(message, cause);
    }
}
