/*
 * Kotlin function that accepts a Throwable and drops it, always returning Unit.INSTANCE;
 * non-Throwable arguments fail the cast.
 */
package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class IgnoreErrorFunction implements Function1 {
    public IgnoreErrorFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable e = (Throwable) obj;
        return Unit.INSTANCE;
    }

    public IgnoreErrorFunction(int ignored) {
    }
}
