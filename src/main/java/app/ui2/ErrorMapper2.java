package app.ui2;

import com.tellevo.file.fragment.ZipExtractDialogFragment;

import kotlin.jvm.functions.Function1;

/**
 * Casts to Throwable, so passing any other type throws ClassCastException.
 */
public final class ErrorMapper2 implements Function1 {
    public ErrorMapper2() {}

    @Override
    public final Object invoke(Object obj) {
        return ZipExtractDialogFragment.handleError((Throwable) obj);
    }

    public ErrorMapper2(int i) {}
}
