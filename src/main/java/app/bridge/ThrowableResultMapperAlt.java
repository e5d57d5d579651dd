package app.bridge;

import app.function.ErrorFunction;

/**
 * Casts the value to Throwable and returns ResultHandlers.logError's result.
 */
public final class ThrowableResultMapperAlt implements ErrorFunction {
    public ThrowableResultMapperAlt() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ResultHandlers.logError((Throwable) obj);
    }

    public ThrowableResultMapperAlt(int i) {
    }
}
