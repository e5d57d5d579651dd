/*
 * RxJava consumer that prints the stack trace of each Throwable it receives to standard error.
 */
package app.bridge;

public final class ErrorPrinter implements io.reactivex.rxjava3.functions.Consumer {
    public ErrorPrinter() {
    }

    @Override
    public final void accept(Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }

    public ErrorPrinter(int i) {
    }
}
