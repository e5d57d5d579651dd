package app.ui2;

import function.ErrorFunction;

/**
 * Casts the argument to Throwable and returns CleanerFragment.getErrorMessage's result.
 */
public final class ErrorMessageFunction implements ErrorFunction {
    public ErrorMessageFunction() {
    }

    @Override
    public final Object invoke(Object param) {
        return CleanerFragment.getErrorMessage((Throwable) param);
    }

    public ErrorMessageFunction(int i) {
    }
}
