/*
 * RxJava error consumer that prints the stack trace of the Throwable it receives.
 */
package app.ui2;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorConsumer4 implements Consumer {
    public ErrorConsumer4() {}

    @Override
    public final void accept(Object error) {
        ((Throwable)error).printStackTrace();
    }

    public ErrorConsumer4(int i) {}
}
