/*
 * Signals a failure while encoding data for a Call. All constructors forward to ContextException,
 * and the int-taking overload discards its int and behaves exactly like the payload one.
 */
package crypto.exceptions;

import requests.Call;

public class EncodingException extends ContextException {
    public EncodingException(String message, Call context) {
        super(message, context);
    }

    public EncodingException(String message, Call context, Object payload) {
        super(message, context, payload);
    }

    public EncodingException(String message, Call context, Throwable cause) {
        super(message, context, cause);
    }

    public EncodingException(String message, Call context, Object payload, int ignored) {
        super(message, context, payload);
    }
}
