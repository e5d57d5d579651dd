/*
 * Kotlin function that passes a path string, together with the captured WebDavFile, to
 * WebDavCopyListener.checkWebDavPath, then returns Boolean.FALSE whatever that call did.
 */
package app.ui2;

import com.tellevo.file.file.WebDavFile;
import com.tellevo.file.fragment.DolphinFolderFragment.WebDavCopyListener;

import kotlin.jvm.functions.Function1;

public final class PathCheckFunction implements Function1 {
    public final WebDavFile file;

    public PathCheckFunction(WebDavFile webDavFile) {
        this.file = webDavFile;
    }

    @Override
    public final Object invoke(Object obj) {
        WebDavCopyListener.checkWebDavPath(this.file, (String) obj);
        return Boolean.FALSE;
    }
}
