/*
 * Kotlin function casting its argument to Throwable and returning
 * DolphinFolderFragment.handleError9's result for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ThrowableMapper implements Function1 {
    public ThrowableMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.handleError9((Throwable) obj);
    }

    public ThrowableMapper(int ignored) {
    }
}
