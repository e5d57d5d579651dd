/*
 * RxJava error consumer that prints the stack trace of the Throwable it receives.
 */
package app.audio.thumb;

import io.reactivex.rxjava3.functions.Consumer;

public final class StackTraceConsumer implements Consumer {
    public StackTraceConsumer() {}

    @Override
    public final void accept(Object error) {
        ((Throwable)error).printStackTrace();
    }

    public StackTraceConsumer(int i) {}
}
