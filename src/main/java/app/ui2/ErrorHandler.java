package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import callbacks.ErrorFunction;

/**
 * The cast throws ClassCastException if obj is not a Throwable.
 */
public final class ErrorHandler implements ErrorFunction {
    public ErrorHandler() {}

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.ignoreErrorC((Throwable) obj);
    }

    public ErrorHandler(int i) {}
}
