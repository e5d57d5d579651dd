/*
 * Function bound to a path: given an OtgFileProvider, it calls
 * DolphinFolderFragment.handleFileCheck with that path and provider.
 */
package app.ui2;

import com.tellevo.file.file.OtgFileProvider;
import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class PathResultFunction implements Function1 {
    public final String path;

    public PathResultFunction(String path) {
        super();
        this.path = path;
    }

    @Override
    public final Object invoke(Object value) {
        return this.invoke((OtgFileProvider) value);
    }

    public final boolean invoke(OtgFileProvider provider) {
        DolphinFolderFragment.handleFileCheck(this.path, provider);
        // True is returned whatever the check found, and the generic form returns it boxed.
        return true;
    }
}
