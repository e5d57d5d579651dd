package app.ui2;

import com.tellevo.file.fragment.FtpServerFragment;

import functions.ErrorFunction;

public final class ReadErrorFunction implements ErrorFunction {
    public ReadErrorFunction() {
    }

    /**
     * Casts to Throwable and returns whatever FtpServerFragment.handleError returns.
     */
    @Override
    public final Object invoke(Object obj) {
        return FtpServerFragment.handleError((Throwable) obj);
    }

    public ReadErrorFunction(int ignored) {
    }
}
