/*
 * Kotlin function that casts its argument to Throwable and returns the result of the folder
 * fragment's static logAndIgnore for that error.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ErrorResultMapper implements Function1 {

    public ErrorResultMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.logAndIgnore((Throwable) obj);
    }

    public ErrorResultMapper(int i) {
    }
}
