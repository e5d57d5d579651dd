/*
 * Kotlin function that casts its argument to Throwable and returns what
 * DolphinFolderFragment.handleError8 returns for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ErrorHandlerFunction implements Function1 {
    public ErrorHandlerFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.handleError8((Throwable) obj);
    }

    public ErrorHandlerFunction(int marker) {
    }
}
