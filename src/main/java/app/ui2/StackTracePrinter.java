/*
 * Kotlin function that casts its argument to Throwable, prints its stack trace, then returns
 * Unit.INSTANCE.
 */
package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class StackTracePrinter implements Function1 {

    public StackTracePrinter() {
    }

    @Override
    public final Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return Unit.INSTANCE;
    }

    public StackTracePrinter(int i) {
    }
}
