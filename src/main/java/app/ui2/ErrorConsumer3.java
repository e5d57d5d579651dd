package app.ui2;

import com.tellevo.file.fragment.PropertyDialogFragment;

import rxfunction.ErrorConsumer;

/**
 * Casts to Throwable, so any other argument throws ClassCastException.
 */
public final class ErrorConsumer3 implements ErrorConsumer {
    public ErrorConsumer3() {}

    @Override
    public final void accept(Object obj) {
        PropertyDialogFragment.handleError((Throwable) obj);
    }

    public ErrorConsumer3(int i) {}
}
