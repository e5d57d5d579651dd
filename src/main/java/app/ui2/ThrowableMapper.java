package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import functions.ErrorFunction;

public final class ThrowableMapper implements ErrorFunction {
    public ThrowableMapper() {
    }

    /**
     * Casts to Throwable and returns DolphinFolderFragment.handleError9's result as is.
     */
    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.handleError9((Throwable) obj);
    }

    public ThrowableMapper(int ignored) {
    }
}
