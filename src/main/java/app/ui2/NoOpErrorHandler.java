package app.ui2;

import core.Unit;

import function.ErrorFunction;

/**
 * Swallows the error and returns Unit. A non-Throwable argument throws ClassCastException.
 */
public final class NoOpErrorHandler implements ErrorFunction {
    public NoOpErrorHandler() {
    }

    @Override
    public final Object invoke(Object value) {
        Throwable it = (Throwable) value;
        return Unit.INSTANCE;
    }

    public NoOpErrorHandler(int i) {
    }

}
