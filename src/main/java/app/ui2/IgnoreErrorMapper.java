/*
 * Kotlin function that discards its argument and always returns Unit.INSTANCE; it keeps no state.
 */
package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class IgnoreErrorMapper implements Function1 {

    public IgnoreErrorMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return Unit.INSTANCE;
    }

    public IgnoreErrorMapper(int i) {
    }
}
