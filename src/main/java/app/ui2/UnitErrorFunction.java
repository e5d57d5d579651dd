package app.ui2;

import lang.Unit;

import functions.ErrorFunction;

public final class UnitErrorFunction implements ErrorFunction {
    public UnitErrorFunction() {
    }

    /**
     * Drops the error and returns Unit. Non-Throwable input fails the cast.
     */
    @Override
    public final Object invoke(Object obj) {
        Throwable e = (Throwable) obj;
        return Unit.INSTANCE;
    }

    public UnitErrorFunction(int ignored) {
    }
}
