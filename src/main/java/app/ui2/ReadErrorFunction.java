/*
 * Kotlin function that casts its argument to Throwable and returns FtpServerFragment.handleError's
 * result for it.
 */
package app.ui2;

import com.tellevo.file.fragment.FtpServerFragment;

import kotlin.jvm.functions.Function1;

public final class ReadErrorFunction implements Function1 {
    public ReadErrorFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        return FtpServerFragment.handleError((Throwable) obj);
    }

    public ReadErrorFunction(int ignored) {
    }
}
