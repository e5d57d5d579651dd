package app.ui2;

import com.tellevo.file.file.FtpFileProvider;
import com.tellevo.file.fragment.DolphinFolderFragment;

import functions.ErrorFunction;

public final class ErrorReasonFunction implements ErrorFunction {
    public ErrorReasonFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be an FtpFileProvider; listSmbDirectory's result is returned
        // unchanged.
        return DolphinFolderFragment.listSmbDirectory((FtpFileProvider) obj);
    }

    public ErrorReasonFunction(int marker) {
    }
}
