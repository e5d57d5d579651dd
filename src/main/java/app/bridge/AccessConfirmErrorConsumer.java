package app.bridge;

import com.tellevo.file.activity.AccessConfirmActivity;

import rx.ErrorConsumer;

/**
 * Forwards errors to AccessConfirmActivity.handleError; the value must be a Throwable or the cast
 * fails.
 */
public final class AccessConfirmErrorConsumer implements ErrorConsumer {
    public AccessConfirmErrorConsumer() {}

    @Override
    public final void accept(Object value) {
        AccessConfirmActivity.handleError((Throwable) value);
    }

    public AccessConfirmErrorConsumer(int i) {}
}
