/*
 * Unchecked exception that carries an HttpRequest2 in its errorCode field, set once by each
 * constructor and read back through getErrorCode. Message, cause and stack-trace flags go to
 * CryptoException through its ignored-int overloads.
 */
package crypto.exceptions;

import requests.HttpRequest2;

public class ErrorCodeException extends CryptoException {

    /**
     * Marked transient, so Java serialization skips it and a deserialized exception holds null
     * here.
     */
    public transient final HttpRequest2 errorCode;

    public ErrorCodeException(String message, HttpRequest2 errorCode) {
        super(message, 0);
        this.errorCode = errorCode;
    }

    public ErrorCodeException(String message, HttpRequest2 errorCode, Throwable cause) {
        super(message, cause, 0);
        this.errorCode = errorCode;
    }

    public ErrorCodeException(String message, HttpRequest2 errorCode, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace, 0);
        this.errorCode = errorCode;
    }

    public ErrorCodeException(HttpRequest2 errorCode) {
        super(0);
        this.errorCode = errorCode;
    }

    public ErrorCodeException(HttpRequest2 errorCode, Throwable cause) {
        super(cause, 0);
        this.errorCode = errorCode;
    }

    public HttpRequest2 getErrorCode() {
        return errorCode;
    }

}
