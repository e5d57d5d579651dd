package app.apkinfo;

import functions.ErrorConsumer;

/**
 * Prints each received error; a non-Throwable argument throws ClassCastException.
 */
public final class ErrorLogConsumer implements ErrorConsumer {
    public ErrorLogConsumer() {

    }

    @Override
    public final void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }

    public ErrorLogConsumer(int i) {
    }
}
