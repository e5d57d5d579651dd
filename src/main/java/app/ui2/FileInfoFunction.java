package app.ui2;

import com.tellevo.file.file.SmbFileHandler;
import com.tellevo.file.fragment.DolphinFolderFragment;

import functions.ErrorFunction;

public final class FileInfoFunction implements ErrorFunction {
    public FileInfoFunction() {
    }

    @Override
    public final Object invoke(Object value) {
        return this.invoke((SmbFileHandler) value);
    }

    /**
     * The argument must be an SmbFileHandler. The fragment's listing result is returned unchanged.
     */
    public final Object invoke(SmbFileHandler smbFile) {
        return DolphinFolderFragment.listFilesOf(smbFile);
    }

    public FileInfoFunction(int i) {
    }
}
