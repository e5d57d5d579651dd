/*
 * Casts its input to a Throwable and returns GarvaRexFragment.printErrorUnit applied to it; the
 * int constructor ignores its argument.
 */
package app.garvarex;

import kotlin.jvm.functions.Function1;

public final class ThrowableHandlerFirst implements Function1 {
    public ThrowableHandlerFirst() {
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return GarvaRexFragment.printErrorUnit((Throwable) obj);
    }

    public ThrowableHandlerFirst(int i) {
    }
}
