package app.bridge;

/**
 * Error sink that only prints the stack trace; the value must be a Throwable.
 */
public final class ErrorPrinter implements app.reactive.ErrorConsumer {
    public ErrorPrinter() {
    }

    @Override
    public final void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }

    public ErrorPrinter(int i) {
    }
}
