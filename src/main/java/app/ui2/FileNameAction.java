/*
 * Function bound to one SmbFileHandler: given a name string, it calls
 * JcifsFileActionCallback.deleteRemoteFile with that handler and name.
 */
package app.ui2;

import com.tellevo.file.file.SmbFileHandler;
import com.tellevo.file.fragment.DolphinFolderFragment.JcifsFileActionCallback;

import kotlin.jvm.functions.Function1;

public final class FileNameAction implements Function1 {
    public final SmbFileHandler file;

    public FileNameAction(SmbFileHandler file) {
        super();
        this.file = file;
    }

    @Override
    public final Object invoke(Object value) {
        return this.invoke((String) value);
    }

    public final boolean invoke(String name) {
        JcifsFileActionCallback.deleteRemoteFile(this.file, name);
        // Returns false whatever the call did; the generic form returns it boxed as Boolean.
        return false;
    }
}
