/*
 * Function that prints a Throwable's stack trace to standard error and returns Unit.
 */
package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ErrorLogFunction2 implements Function1 {
    public ErrorLogFunction2() {
    }

    @Override
    public final Object invoke(Object value) {
        this.invoke((Throwable) value);
        // The generic form must return an object, so Unit stands for "no result".
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable e) {
        e.printStackTrace();
    }

    public ErrorLogFunction2(int i) {
    }
}
