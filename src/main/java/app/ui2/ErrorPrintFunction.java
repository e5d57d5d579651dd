package app.ui2;

import core.Unit;

import functions.ErrorFunction;

public final class ErrorPrintFunction implements ErrorFunction {
    public ErrorPrintFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        // Unit.INSTANCE is returned because the function must yield a value.
        return Unit.INSTANCE;
    }

    public ErrorPrintFunction(int marker) {
    }
}
