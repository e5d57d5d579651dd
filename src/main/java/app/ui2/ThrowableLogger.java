/*
 * Kotlin function that prints the given Throwable's stack trace and returns Unit; the int
 * constructor ignores its argument.
 */
package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ThrowableLogger implements Function1 {
    public ThrowableLogger() {}

    @Override
    public final Object invoke(Object p1) {
        ((Throwable) p1).printStackTrace();
        return Unit.INSTANCE;
    }

    public ThrowableLogger(int i) {}
}
