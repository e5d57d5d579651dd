package app.ui2;

import com.tellevo.file.fragment.FolderFragment;

import rxfunction.ErrorConsumer;

/**
 * Casts to Throwable, so any other argument throws ClassCastException.
 */
public final class ErrorLogger implements ErrorConsumer {
    public ErrorLogger() {}

    @Override
    public final void accept(Object obj) {
        FolderFragment.handleError((Throwable) obj);
    }

    public ErrorLogger(int i) {}
}
