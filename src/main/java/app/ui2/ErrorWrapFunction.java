package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import functions.ErrorFunction;

public final class ErrorWrapFunction implements ErrorFunction {
    public ErrorWrapFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        // Expects a Throwable; returns what printErrorStackTrace returns for it.
        return DolphinFolderFragment.printErrorStackTrace((Throwable) obj);
    }

    public ErrorWrapFunction(int marker) {
    }
}
