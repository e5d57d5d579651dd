package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin function that casts its argument to Throwable and returns what
 * DolphinFolderFragment.printErrorStack returns for it.
 */
public final class ShowErrorFunction implements Function1 {
    public ShowErrorFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.printErrorStack((Throwable) obj);
    }

    public ShowErrorFunction(int marker) {
    }
}
