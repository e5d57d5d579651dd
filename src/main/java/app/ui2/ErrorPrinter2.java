package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Prints the stack trace and returns Unit so the function yields a value.
 */
public final class ErrorPrinter2 implements Function1 {
    public ErrorPrinter2() {}

    @Override
    public final Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return Unit.INSTANCE;
    }

    public ErrorPrinter2(int i) {}
}
