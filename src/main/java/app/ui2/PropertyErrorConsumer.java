package app.ui2;

import com.tellevo.file.fragment.PropertyDialogFragment;

import consumers.ErrorConsumer;

public final class PropertyErrorConsumer implements ErrorConsumer {
    public PropertyErrorConsumer() {
    }

    /**
     * Casts the error to Throwable, so any other type throws ClassCastException here.
     */
    @Override
    public final void accept(Object error) {
        PropertyDialogFragment.logError((Throwable) error);
    }

    public PropertyErrorConsumer(int ignored) {
    }
}
