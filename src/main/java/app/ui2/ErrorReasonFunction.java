/*
 * Kotlin function whose argument must be an FtpFileProvider; it returns what
 * DolphinFolderFragment.listSmbDirectory yields for that provider.
 */
package app.ui2;

import com.tellevo.file.file.FtpFileProvider;
import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class ErrorReasonFunction implements Function1 {
    public ErrorReasonFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        return DolphinFolderFragment.listSmbDirectory((FtpFileProvider) obj);
    }

    public ErrorReasonFunction(int marker) {
    }
}
