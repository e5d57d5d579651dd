/*
 * Kotlin function that casts its argument to String and returns ResultHandlers.handleString.
 */
package app.bridge;

import kotlin.jvm.functions.Function1;

public final class StringResultMapper implements Function1 {
    public StringResultMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ResultHandlers.handleString((String) obj);
    }

    public StringResultMapper(int i) {
    }
}
