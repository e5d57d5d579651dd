/*
 * Kotlin one-argument callback that prints the received Throwable's stack trace, then returns
 * Unit.INSTANCE as its result.
 */
package app.ui2;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ErrorFunction implements Function1 {
    public ErrorFunction() {}

    @Override
    public final Object invoke(Object error) {
        ((Throwable)error).printStackTrace();
        return Unit.INSTANCE;
    }

    public ErrorFunction(int i) {}
}
