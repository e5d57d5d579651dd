package app.bridge;

import app.function.ErrorFunction;

/**
 * Casts the value to Throwable and returns ResultHandlers.handleError's result.
 */
public final class ThrowableResultMapper implements ErrorFunction {
    public ThrowableResultMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ResultHandlers.handleError((Throwable) obj);
    }

    public ThrowableResultMapper(int i) {
    }
}
