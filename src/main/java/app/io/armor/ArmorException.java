/*
 * I/O exception for armor errors that keeps an optional cause in its own field and returns it from
 * getCause.
 */
package app.io.armor;

import java.io.IOException;

public class ArmorException
  extends IOException {

    public Throwable cause;

    public ArmorException(String message) {
        super(message);
    }

    public ArmorException(String message, Throwable throwable) {
        super(message);
        this.cause = throwable;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }
}
