/*
 * Base exception for failures tied to a request Call. It keeps that Call and, in the
 * message-and-payload form, an extra Object payload alongside the usual message and cause. The
 * decoding, encoding, key, signing, transform and verification exceptions pass their arguments
 * straight to these constructors, and handlers read the stored values back through the getters.
 */
package crypto.exceptions;

import requests.Call;

public class ContextException extends CryptoException {
    public final Call context;
    /**
     * Only the message-context-payload constructor sets this, and it is null after every other
     * constructor, so handlers must check it before use.
     */
    public final Object payload;

    public ContextException(String message, Call context) {
        super(message, 0);
        this.payload = null;
        this.context = context;
    }

    public ContextException(String message, Call context, Object payload) {
        super(message, 0);
        this.payload = payload;
        this.context = context;
    }

    public ContextException(String message, Call context, Throwable cause) {
        super(message, cause, 0);
        this.payload = null;
        this.context = context;
    }

    public ContextException(String message, Call context, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace, 0);
        this.payload = null;
        this.context = context;
    }

    public ContextException(Call context) {
        super(0);
        this.payload = null;
        this.context = context;
    }

    public ContextException(Call context, Throwable cause) {
        super(cause, 0);
        this.payload = null;
        this.context = context;
    }

    public Call getContext() {
        return context;
    }

    public Object getPayload() {
        return payload;
    }


}
