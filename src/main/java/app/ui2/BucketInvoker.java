/*
 * Kotlin one-argument function that passes its stored path and the received OtgFileProvider to
 * DolphinFolderFragment.applyPathSelection, then always returns Boolean.TRUE.
 */
package app.ui2;

import com.tellevo.file.file.OtgFileProvider;
import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class BucketInvoker implements Function1 {
    public final String path;

    public BucketInvoker(String path) {
        this.path = path;
    }

    @Override
    public final Object invoke(Object obj) {
        DolphinFolderFragment.applyPathSelection(this.path, (OtgFileProvider) obj);
        return Boolean.TRUE;
    }
}
