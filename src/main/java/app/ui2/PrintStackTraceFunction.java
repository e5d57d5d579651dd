package app.ui2;

import core.Unit;

import functions.ErrorFunction;

public final class PrintStackTraceFunction implements ErrorFunction {
    public PrintStackTraceFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        // Unit.INSTANCE is returned because the function must yield a value.
        return Unit.INSTANCE;
    }

    public PrintStackTraceFunction(int marker) {
    }
}
