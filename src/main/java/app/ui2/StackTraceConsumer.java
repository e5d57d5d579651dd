/*
 * RxJava consumer that prints the stack trace of each Throwable it receives.
 */
package app.ui2;

public final class StackTraceConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public StackTraceConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ((Throwable) obj).printStackTrace();
    }

    public StackTraceConsumer(int marker) {
    }
}
