/*
 * Replaces com.github.junrar.exception.RarException (junrar), which cannot be had here: the error of
 * opening, reading or extracting a RAR archive.
 */
package com.github.junrar.exception;

public class RarException extends Exception {

    public RarException(String message) {
        super(message);
    }

    public RarException(Throwable cause) {
        super(cause);
    }
}
