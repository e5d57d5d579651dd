/*
 * Kotlin function that prints the stack trace of the Throwable it receives and returns Unit.
 */
package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ErrorLogFunction implements Function1 {
    public ErrorLogFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return Unit.INSTANCE;
    }

    public ErrorLogFunction(int marker) {
    }
}
