/*
 * Kotlin function casting its argument to Throwable and returning
 * DolphinFolderFragment.handleError2's result for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class SyncErrorFunction implements Function1 {
    public SyncErrorFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.handleError2((Throwable) obj);
    }

    public SyncErrorFunction(int ignored) {
    }
}
