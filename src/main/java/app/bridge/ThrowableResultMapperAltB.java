package app.bridge;

import app.function.ErrorFunction;

/**
 * Casts the value to Throwable and returns ResultHandlers.printError's result.
 */
public final class ThrowableResultMapperAltB implements ErrorFunction {
    public ThrowableResultMapperAltB() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ResultHandlers.printError((Throwable) obj);
    }

    public ThrowableResultMapperAltB(int i) {
    }
}
