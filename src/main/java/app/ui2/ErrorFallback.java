package app.ui2;

import com.tellevo.file.fragment.SevenZipExtractDialogFragment;

import kotlin.jvm.functions.Function1;

/**
 * Casts to Throwable, so any other argument throws ClassCastException.
 */
public final class ErrorFallback implements Function1 {
    public ErrorFallback() {}

    @Override
    public final Object invoke(Object obj) {
        return SevenZipExtractDialogFragment.handleError((Throwable) obj);
    }

    public ErrorFallback(int i) {}
}
