/*
 * Kotlin callback tied to one WebDavFile: each String it receives is passed with that file to
 * DolphinFolderFragment$17.onResult, and it always returns Boolean false.
 */
package app.ui2;

import com.tellevo.file.file.WebDavFile;
import com.tellevo.file.fragment.DolphinFolderFragment$17;

import kotlin.jvm.functions.Function1;

public final class MediaScanFunction implements Function1 {
    public final WebDavFile owner;

    public MediaScanFunction(WebDavFile dolphinFolderFragment) {
        this.owner = dolphinFolderFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        DolphinFolderFragment$17.onResult(this.owner, (String) obj);
        return false;
    }
}
