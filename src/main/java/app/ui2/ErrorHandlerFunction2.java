/*
 * Kotlin function that casts its argument to Throwable and returns whatever
 * DolphinFolderFragment.handleError gives back; other argument types throw ClassCastException.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ErrorHandlerFunction2 implements Function1 {
    public ErrorHandlerFunction2() {
    }

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.handleError((Throwable) obj);
    }

    public ErrorHandlerFunction2(int ignored) {
    }
}
