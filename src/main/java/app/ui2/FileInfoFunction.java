/*
 * Stateless function that takes an SmbFileHandler and returns whatever
 * DolphinFolderFragment.listFilesOf gives for it.
 */
package app.ui2;

import com.tellevo.file.file.SmbFileHandler;
import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class FileInfoFunction implements Function1 {
    public FileInfoFunction() {
    }

    @Override
    public final Object invoke(Object value) {
        // An argument of any other type fails here with ClassCastException.
        return this.invoke((SmbFileHandler) value);
    }

    public final Object invoke(SmbFileHandler smbFile) {
        return DolphinFolderFragment.listFilesOf(smbFile);
    }

    public FileInfoFunction(int i) {
    }
}
