/*
 * Function1 that casts its argument to Throwable and returns what
 * DolphinFolderFragment.logFailureC gives for it; the int constructor ignores its argument.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ErrorHandlerFunction3 implements Function1 {
    public ErrorHandlerFunction3() {
    }

    @Override
    public final Object invoke(Object param) {
        return DolphinFolderFragment.logFailureC((Throwable) param);
    }

    public ErrorHandlerFunction3(int i) {
    }
}
