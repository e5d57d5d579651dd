/*
 * RxJava consumer that prints the stack trace of each Throwable it receives to standard error.
 */
package app.bridge;

public final class ThrowablePrinter implements io.reactivex.rxjava3.functions.Consumer {
    public ThrowablePrinter() {
    }

    @Override
    public final void accept(Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }

    public ThrowablePrinter(int i) {
    }
}
