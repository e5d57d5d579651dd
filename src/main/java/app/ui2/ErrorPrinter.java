/*
 * Kotlin callback that prints the received Throwable's stack trace and returns Unit; the int
 * constructor argument is ignored.
 */
package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ErrorPrinter implements Function1 {
    public ErrorPrinter() {
    }

    @Override
    public final Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return Unit.INSTANCE;
    }

    public ErrorPrinter(int i) {
    }
}
