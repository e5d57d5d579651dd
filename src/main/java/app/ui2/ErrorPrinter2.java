package app.ui2;

import core.Unit;

import function.ErrorFunction;

/**
 * Prints the stack trace and returns Unit so the function yields a value.
 */
public final class ErrorPrinter2 implements ErrorFunction {
    public ErrorPrinter2() {}

    @Override
    public final Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return Unit.INSTANCE;
    }

    public ErrorPrinter2(int i) {}
}
