package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import ucaa.u58f_2;

/**
 * Forwards the argument, cast to Throwable, to DolphinFolderFragment.logFailureB.
 */
public final class ThrowableHandler2 implements u58f_2 {
    public ThrowableHandler2() {}

    @Override
    public final Object invoke(Object p1) {
        return DolphinFolderFragment.logFailureB((Throwable) p1);
    }

    public ThrowableHandler2(int i) {}
}
