/*
 * RxJava consumer that casts each received error to Throwable and passes it to
 * PropertyDialogFragment.logError.
 */
package app.ui2;

import com.tellevo.file.fragment.PropertyDialogFragment;

import io.reactivex.rxjava3.functions.Consumer;

public final class PropertyErrorConsumer implements Consumer {
    public PropertyErrorConsumer() {
    }

    @Override
    public final void accept(Object error) {
        PropertyDialogFragment.logError((Throwable) error);
    }

    public PropertyErrorConsumer(int ignored) {
    }
}
