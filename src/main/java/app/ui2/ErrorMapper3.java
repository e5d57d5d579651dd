package app.ui2;

import com.tellevo.file.fragment.SftpServerFragment;

import callbacks.ErrorFunction;

/**
 * The cast throws ClassCastException if obj is not a Throwable.
 */
public final class ErrorMapper3 implements ErrorFunction  {
    public ErrorMapper3() {}

    @Override
    public final Object invoke(Object obj) {
        return SftpServerFragment.handleError((Throwable) obj);
    }

    public ErrorMapper3(int i) {}
}
