package app.ui2;

import core.Unit;

import function.ErrorFunction;

/**
 * This prints the throwable's stack trace and then yields Unit.INSTANCE so the chain continues.
 */
public final class StackTracePrinter implements ErrorFunction {

    public StackTracePrinter() {
    }

    @Override
    public final Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return Unit.INSTANCE;
    }

    public StackTracePrinter(int i) {
    }
}
