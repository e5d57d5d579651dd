/*
 * Kotlin function that casts its argument to Throwable and returns ResultHandlers.handleError for
 * it.
 */
package app.bridge;

import kotlin.jvm.functions.Function1;

public final class ThrowableResultMapper implements Function1 {
    public ThrowableResultMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ResultHandlers.handleError((Throwable) obj);
    }

    public ThrowableResultMapper(int i) {
    }
}
