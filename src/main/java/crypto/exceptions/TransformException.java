/*
 * Reports a failed transform for a Call through ContextException. Each of its three int-taking
 * constructors drops the int and matches the overload with the same leading arguments, so for
 * example (message, context, 5) equals (message, context).
 */
package crypto.exceptions;

import requests.Call;

public class TransformException extends ContextException {
    public TransformException(String message, Call context) {
        super(message, context);
    }

    public TransformException(String message, Call context, Object payload) {
        super(message, context, payload);
    }

    public TransformException(String message, Call context, Throwable cause) {
        super(message, context, cause);
    }

    public TransformException(String message, Call context, int ignored) {
        super(message, context);
    }

    public TransformException(String message, Call context, Object payload, int ignored) {
        super(message, context, payload);
    }

    public TransformException(String message, Call context, Throwable cause, int ignored) {
        super(message, context, cause);
    }
}
