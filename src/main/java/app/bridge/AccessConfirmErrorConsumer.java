/*
 * RxJava Consumer that casts each emitted value to Throwable and passes it to
 * AccessConfirmActivity.printException; a value of any other type fails the cast.
 */
package app.bridge;

import com.tellevo.file.activity.AccessConfirmActivity;

import io.reactivex.rxjava3.functions.Consumer;

public final class AccessConfirmErrorConsumer implements Consumer {
    public AccessConfirmErrorConsumer() {}

    @Override
    public final void accept(Object value) {
        AccessConfirmActivity.printException((Throwable) value);
    }

    public AccessConfirmErrorConsumer(int i) {}
}
