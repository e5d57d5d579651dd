/*
 * Function1 that casts its argument to Throwable and returns CleanerFragment.getErrorCode for it.
 */
package app.ui2;

import kotlin.jvm.functions.Function1;

public final class ErrorCodeFunction implements Function1 {
    public ErrorCodeFunction() {
    }

    @Override
    public final Object invoke(Object param) {
        return CleanerFragment.getErrorCode((Throwable) param);
    }

    public ErrorCodeFunction(int i) {
    }
}
