/*
 * Function1 that casts its argument to Throwable and returns CleanerFragment.getErrorMessage for
 * it, unchanged.
 */
package app.ui2;

import kotlin.jvm.functions.Function1;

public final class ErrorMessageFunction implements Function1 {
    public ErrorMessageFunction() {
    }

    @Override
    public final Object invoke(Object param) {
        return CleanerFragment.getErrorMessage((Throwable) param);
    }

    public ErrorMessageFunction(int i) {
    }
}
