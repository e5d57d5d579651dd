/*
 * Kotlin function that casts its argument to Throwable and returns
 * TransferReceiveFragment.onErrorStack's result for it.
 */
package app.ui2;

import com.tellevo.file.fragment.TransferReceiveFragment;

import kotlin.jvm.functions.Function1;

public final class FileErrorFunction implements Function1 {
    public FileErrorFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        return TransferReceiveFragment.onErrorStack((Throwable) obj);
    }

    public FileErrorFunction(int ignored) {
    }
}
