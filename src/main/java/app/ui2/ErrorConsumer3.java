package app.ui2;

import com.tellevo.file.fragment.PropertyDialogFragment;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Casts to Throwable, so any other argument throws ClassCastException.
 */
public final class ErrorConsumer3 implements Consumer {
    public ErrorConsumer3() {}

    @Override
    public final void accept(Object obj) {
        PropertyDialogFragment.handleError((Throwable) obj);
    }

    public ErrorConsumer3(int i) {}
}
