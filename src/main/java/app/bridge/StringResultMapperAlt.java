package app.bridge;

import app.function.ErrorFunction;

/**
 * Casts the value to String and returns ResultHandlers.processString's result.
 */
public final class StringResultMapperAlt implements ErrorFunction {
    public StringResultMapperAlt() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ResultHandlers.processString((String) obj);
    }

    public StringResultMapperAlt(int i) {
    }
}
