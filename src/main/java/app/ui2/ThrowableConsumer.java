/*
 * RxJava consumer that casts each item to Throwable and passes it to ErrorHandler.handle.
 */
package app.ui2;

public final class ThrowableConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public ThrowableConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        ErrorHandler.handle((Throwable) obj);
    }

    public ThrowableConsumer(int marker) {
    }
}
