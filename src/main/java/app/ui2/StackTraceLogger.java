/*
 * Function that prints a given Throwable's stack trace and returns Unit; a null argument makes the
 * print call fail.
 */
package app.ui2;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class StackTraceLogger implements Function1 {
    public StackTraceLogger() {
    }

    @Override
    public final Object invoke(Object value) {
        this.invoke((Throwable) value);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable error) {
        error.printStackTrace();
    }

    public StackTraceLogger(int i) {
    }
}
