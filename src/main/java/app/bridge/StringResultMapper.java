package app.bridge;

import app.function.ErrorFunction;

/**
 * Casts the value to String and returns ResultHandlers.handleString's result.
 */
public final class StringResultMapper implements ErrorFunction {
    public StringResultMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ResultHandlers.handleString((String) obj);
    }

    public StringResultMapper(int i) {
    }
}
