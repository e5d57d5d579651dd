/*
 * Kotlin function that casts its argument to Throwable and returns whatever
 * DolphinFolderFragment.ignoreError6 produces for it.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ErrorMapper implements Function1 {

    public ErrorMapper() {
    }

    @Override
    public final Object invoke(Object value) {
        return DolphinFolderFragment.ignoreError6((Throwable)value);
    }

    public ErrorMapper(int i) {
    }

}
