/*
 * Kotlin one-argument function that casts its input to Throwable and returns whatever
 * DolphinFolderFragment.ignoreErrorC gives; a non-Throwable input throws ClassCastException.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ErrorHandler implements Function1 {
    public ErrorHandler() {}

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.ignoreErrorC((Throwable) obj);
    }

    public ErrorHandler(int i) {}
}
