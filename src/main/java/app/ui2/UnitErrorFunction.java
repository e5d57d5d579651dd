/*
 * Kotlin function that accepts a Throwable and drops it, always returning Unit.INSTANCE.
 */
package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class UnitErrorFunction implements Function1 {
    public UnitErrorFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable e = (Throwable) obj;
        return Unit.INSTANCE;
    }

    public UnitErrorFunction(int ignored) {
    }
}
