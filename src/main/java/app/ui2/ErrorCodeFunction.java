package app.ui2;

import function.ErrorFunction;

/**
 * Casts the argument to Throwable and returns CleanerFragment.getErrorCode's result.
 */
public final class ErrorCodeFunction implements ErrorFunction {
    public ErrorCodeFunction() {
    }

    @Override
    public final Object invoke(Object param) {
        return CleanerFragment.getErrorCode((Throwable) param);
    }

    public ErrorCodeFunction(int i) {
    }
}
