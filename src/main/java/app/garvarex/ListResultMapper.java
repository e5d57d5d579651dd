/*
 * Casts its input to a List and returns Observable.stream applied to it, for places that expect a
 * Kotlin Function1.
 */
package app.garvarex;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListResultMapper implements Function1 {
    public ListResultMapper() {
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return Observable.stream((List) obj);
    }

    public ListResultMapper(int i) {
    }
}
