package app.ui2;

import lang.Unit;

import functions.ErrorFunction;

public final class IgnoreErrorFunction implements ErrorFunction {
    public IgnoreErrorFunction() {
    }

    /**
     * Swallows the throwable and returns Unit. A non-Throwable fails the cast.
     */
    @Override
    public final Object invoke(Object obj) {
        Throwable e = (Throwable) obj;
        return Unit.INSTANCE;
    }

    public IgnoreErrorFunction(int ignored) {
    }
}
