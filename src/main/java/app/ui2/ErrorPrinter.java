package app.ui2;

import u1db.u8a1_2;

import kotlin.jvm.functions.Function1;

public final class ErrorPrinter implements Function1 {
    public ErrorPrinter() {
    }

    /**
     * The argument must be a Throwable, or the cast throws.
     */
    @Override
    public final Object invoke(Object obj) {
        ((Throwable) obj).printStackTrace();
        return u8a1_2.Ϳ;
    }

    /**
     * The int is ignored, same as the no-argument constructor.
     */
    public ErrorPrinter(int i) {
    }
}
