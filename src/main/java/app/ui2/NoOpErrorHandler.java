/*
 * Kotlin function that accepts a Throwable, ignores it and always returns Unit.
 */
package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class NoOpErrorHandler implements Function1 {
    public NoOpErrorHandler() {
    }

    @Override
    public final Object invoke(Object value) {
        // A non-Throwable argument still throws ClassCastException here.
        Throwable it = (Throwable) value;
        return Unit.INSTANCE;
    }

    public NoOpErrorHandler(int i) {
    }

}
