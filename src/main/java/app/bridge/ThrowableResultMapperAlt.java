/*
 * Kotlin function that casts its argument to Throwable and returns ResultHandlers.logError for it.
 */
package app.bridge;

import kotlin.jvm.functions.Function1;

public final class ThrowableResultMapperAlt implements Function1 {
    public ThrowableResultMapperAlt() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ResultHandlers.logError((Throwable) obj);
    }

    public ThrowableResultMapperAlt(int i) {
    }
}
