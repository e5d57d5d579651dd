/*
 * Kotlin function that casts its argument to String and returns ResultHandlers.processString for
 * it.
 */
package app.bridge;

import kotlin.jvm.functions.Function1;

public final class StringResultMapperAlt implements Function1 {
    public StringResultMapperAlt() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ResultHandlers.processString((String) obj);
    }

    public StringResultMapperAlt(int i) {
    }
}
