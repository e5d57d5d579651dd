package app.ui2;

import app.consumer.ErrorConsumer;

/**
 * Prints the error's stack trace; a non-Throwable argument throws ClassCastException.
 */
public final class ErrorConsumer4 implements ErrorConsumer {
    public ErrorConsumer4() {}

    @Override
    public final void accept(Object error) {
        ((Throwable)error).printStackTrace();
    }

    public ErrorConsumer4(int i) {}
}
