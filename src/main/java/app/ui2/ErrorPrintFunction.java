/*
 * Kotlin function that prints the stack trace of the Throwable it receives and returns Unit.
 */
package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ErrorPrintFunction implements Function1 {
    public ErrorPrintFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return Unit.INSTANCE;
    }

    public ErrorPrintFunction(int marker) {
    }
}
