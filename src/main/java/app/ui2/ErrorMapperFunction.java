/*
 * Function1 that casts its argument to Throwable and returns CleanerFragment.mapError applied to
 * it.
 */
package app.ui2;

import kotlin.jvm.functions.Function1;

public final class ErrorMapperFunction implements Function1 {
    public ErrorMapperFunction() {
    }

    @Override
    public final Object invoke(Object param) {
        return CleanerFragment.mapError((Throwable) param);
    }

    public ErrorMapperFunction(int i) {
    }
}
