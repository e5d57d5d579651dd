/*
 * Casts its input to a Throwable and returns GarvaRexFragment.logError4 applied to it; the int
 * constructor ignores its argument.
 */
package app.garvarex;

import kotlin.jvm.functions.Function1;

public final class ThrowableHandlerSecond implements Function1 {
    public ThrowableHandlerSecond() {
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return GarvaRexFragment.logError4((Throwable) obj);
    }

    public ThrowableHandlerSecond(int i) {
    }
}
