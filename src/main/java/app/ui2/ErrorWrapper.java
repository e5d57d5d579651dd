package app.ui2;

import com.tellevo.file.fragment.HttpServerFragment;

import kotlin.jvm.functions.Function1;

/**
 * Casts to Throwable, so any other argument throws ClassCastException.
 */
public final class ErrorWrapper implements Function1 {
    public ErrorWrapper() {}

    @Override
    public final Object invoke(Object obj) {
        return HttpServerFragment.handleError((Throwable) obj);
    }

    public ErrorWrapper(int i) {}
}
