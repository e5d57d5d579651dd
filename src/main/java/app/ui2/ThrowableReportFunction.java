package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment.ListLoadCallback;

import functions.ErrorFunction;

public final class ThrowableReportFunction implements ErrorFunction {
    public ThrowableReportFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        // Expects a Throwable; returns whatever ListLoadCallback.logErrorQuietly returns for it.
        return ListLoadCallback.logErrorQuietly((Throwable) obj);
    }

    public ThrowableReportFunction(int marker) {
    }
}
