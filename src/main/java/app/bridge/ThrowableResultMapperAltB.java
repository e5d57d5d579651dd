/*
 * Kotlin function that casts its argument to Throwable and returns ResultHandlers.printError for
 * it.
 */
package app.bridge;

import kotlin.jvm.functions.Function1;

public final class ThrowableResultMapperAltB implements Function1 {
    public ThrowableResultMapperAltB() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ResultHandlers.printError((Throwable) obj);
    }

    public ThrowableResultMapperAltB(int i) {
    }
}
