/*
 * Kotlin function that casts its argument to Throwable and returns the folder fragment's static
 * toUnitErrorAlt result for that error.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ThrowableMapper2 implements Function1 {

    public ThrowableMapper2() {
    }

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.toUnitErrorAlt((Throwable) obj);
    }

    public ThrowableMapper2(int i) {
    }
}
