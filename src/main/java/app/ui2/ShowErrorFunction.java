package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import functions.ErrorFunction;

public final class ShowErrorFunction implements ErrorFunction {
    public ShowErrorFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a Throwable; printErrorStack's result is returned unchanged.
        return DolphinFolderFragment.printErrorStack((Throwable) obj);
    }

    public ShowErrorFunction(int marker) {
    }
}
