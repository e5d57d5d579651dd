/*
 * Kotlin function that casts its argument to Throwable and returns what
 * DolphinFolderFragment.printErrorStackTrace returns for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ErrorWrapFunction implements Function1 {
    public ErrorWrapFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.printErrorStackTrace((Throwable) obj);
    }

    public ErrorWrapFunction(int marker) {
    }
}
