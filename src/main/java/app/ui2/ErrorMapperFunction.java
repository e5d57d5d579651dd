package app.ui2;

import function.ErrorFunction;

/**
 * Casts the argument to Throwable and returns CleanerFragment.mapError's result.
 */
public final class ErrorMapperFunction implements ErrorFunction {
    public ErrorMapperFunction() {
    }

    @Override
    public final Object invoke(Object param) {
        return CleanerFragment.mapError((Throwable) param);
    }

    public ErrorMapperFunction(int i) {
    }
}
