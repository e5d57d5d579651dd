package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

/**
 * Casts to Throwable, so any other argument throws ClassCastException.
 */
public final class ErrorMapperAlt implements Function1 {
    public ErrorMapperAlt() {}

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.onFailure((Throwable) obj);
    }

    public ErrorMapperAlt(int i) {}
}
