package app.ui2;

import com.tellevo.file.fragment.ZipExtractDialogFragment;

import function.ErrorFunction;

/**
 * Casts to Throwable, so passing any other type throws ClassCastException.
 */
public final class ErrorMapper2 implements ErrorFunction {
    public ErrorMapper2() {}

    @Override
    public final Object invoke(Object obj) {
        return ZipExtractDialogFragment.handleError((Throwable) obj);
    }

    public ErrorMapper2(int i) {}
}
