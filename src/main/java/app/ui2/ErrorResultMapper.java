package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import function.ErrorFunction;

/**
 * This maps an error through DolphinFolderFragment.logAndIgnore. The input must be a Throwable.
 */
public final class ErrorResultMapper implements ErrorFunction {

    public ErrorResultMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.logAndIgnore((Throwable) obj);
    }

    public ErrorResultMapper(int i) {
    }
}
