/*
 * Reports signing failures for a Call by forwarding to ContextException. The int-taking
 * constructor discards its int and behaves exactly like the payload constructor.
 */
package crypto.exceptions;

import requests.Call;

public class SigningException extends ContextException {
    public SigningException(String message, Call context) {
        super(message, context);
    }

    public SigningException(String message, Call context, Object payload) {
        super(message, context, payload);
    }

    public SigningException(String message, Call context, Throwable cause) {
        super(message, context, cause);
    }

    public SigningException(String message, Call context, Object payload, int ignored) {
        super(message, context, payload);
    }
}
