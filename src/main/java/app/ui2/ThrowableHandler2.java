/*
 * Kotlin function that casts its argument to Throwable and returns whatever
 * DolphinFolderFragment.logFailureB returns for it; the int constructor ignores its argument.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ThrowableHandler2 implements Function1 {
    public ThrowableHandler2() {}

    @Override
    public final Object invoke(Object p1) {
        return DolphinFolderFragment.logFailureB((Throwable) p1);
    }

    public ThrowableHandler2(int i) {}
}
