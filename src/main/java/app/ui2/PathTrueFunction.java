/*
 * Kotlin function that passes a path string, together with the captured SftpFile, to
 * DeleteCallback.checkDeletePath, then returns Boolean.TRUE whatever that call did.
 */
package app.ui2;

import com.tellevo.file.file.SftpFile;
import com.tellevo.file.fragment.DolphinFolderFragment.DeleteCallback;

import kotlin.jvm.functions.Function1;

public final class PathTrueFunction implements Function1 {
    public final SftpFile file;

    public PathTrueFunction(SftpFile sftpFile) {
        this.file = sftpFile;
    }

    @Override
    public final Object invoke(Object obj) {
        DeleteCallback.checkDeletePath(this.file, (String) obj);
        return Boolean.TRUE;
    }
}
