/*
 * Kotlin callback that casts its argument to Throwable and returns what
 * DolphinFolderFragment.ignoreError gives for it; the int constructor ignores its argument.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ThrowableMapper3 implements Function1 {
    public ThrowableMapper3() {
    }

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.ignoreError((Throwable) obj);
    }

    public ThrowableMapper3(int i) {
    }
}
