/*
 * Casts its input to a Throwable and returns GarvaRexFragment.logError2 applied to it; the int
 * constructor ignores its argument.
 */
package app.garvarex;

import kotlin.jvm.functions.Function1;

public final class ThrowableHandlerThird implements Function1 {
    public ThrowableHandlerThird() {
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return GarvaRexFragment.logError2((Throwable) obj);
    }

    public ThrowableHandlerThird(int i) {
    }
}
