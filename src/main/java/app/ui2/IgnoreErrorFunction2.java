/*
 * Function that accepts a Throwable, does nothing with it and returns Unit, so any error passed to
 * it is dropped.
 */
package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class IgnoreErrorFunction2 implements Function1 {
    public IgnoreErrorFunction2() {
    }

    @Override
    public final Object invoke(Object value) {
        this.invoke((Throwable) value);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable e) {
        // Ignore error
    }

    public IgnoreErrorFunction2(int i) {
    }
}
