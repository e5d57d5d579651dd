/*
 * Kotlin function that casts its argument to Throwable and returns whatever
 * ListLoadCallback.logErrorQuietly returns for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment.ListLoadCallback;

import kotlin.jvm.functions.Function1;

public final class ThrowableReportFunction implements Function1 {
    public ThrowableReportFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ListLoadCallback.logErrorQuietly((Throwable) obj);
    }

    public ThrowableReportFunction(int marker) {
    }
}
