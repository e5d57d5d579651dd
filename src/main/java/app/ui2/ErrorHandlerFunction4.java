/*
 * Function that takes a Throwable and returns whatever DolphinFolderFragment.reportError gives for
 * it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ErrorHandlerFunction4 implements Function1 {
    public ErrorHandlerFunction4() {
    }

    public final Object invoke(Throwable error) {
        return DolphinFolderFragment.reportError(error);
    }

    @Override
    public final Object invoke(Object value) {
        // An argument that is not a Throwable fails here with ClassCastException.
        return this.invoke((Throwable) value);
    }

    public ErrorHandlerFunction4(int i) {
    }
}
