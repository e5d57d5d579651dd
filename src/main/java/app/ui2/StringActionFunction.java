/*
 * Kotlin function bound to one WebDavFile. It passes each string path it receives, together with
 * that file, to DolphinFolderFragment.handleWebDavPath and always returns false.
 */
package app.ui2;

import com.tellevo.file.file.WebDavFile;
import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class StringActionFunction implements Function1 {
    public final WebDavFile host;

    public StringActionFunction(WebDavFile host) {
        this.host = host;
    }

    @Override
    public final Object invoke(Object value) {
        String path = (String)value;
        DolphinFolderFragment.handleWebDavPath(host, path);
        return Boolean.FALSE;
    }

}
