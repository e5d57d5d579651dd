package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import functions.ErrorFunction;

public final class SyncErrorFunction implements ErrorFunction {
    public SyncErrorFunction() {
    }

    /**
     * Casts to Throwable and returns whatever DolphinFolderFragment.handleError2 returns.
     */
    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.handleError2((Throwable) obj);
    }

    public SyncErrorFunction(int ignored) {
    }
}
