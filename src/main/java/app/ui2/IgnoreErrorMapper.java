package app.ui2;

import core.Unit;

import function.ErrorFunction;

/**
 * This turns any error into Unit.INSTANCE, so the chain completes without reporting it.
 */
public final class IgnoreErrorMapper implements ErrorFunction {

    public IgnoreErrorMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return Unit.INSTANCE;
    }

    public IgnoreErrorMapper(int i) {
    }
}
