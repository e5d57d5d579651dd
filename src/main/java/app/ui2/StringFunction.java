/*
 * Kotlin callback tied to one WebDavFile2 that passes each received String, with that file, to
 * DolphinFolderFragment.checkRemoteName and always returns Boolean.FALSE.
 */
package app.ui2;

import com.tellevo.file.file.WebDavFile2;
import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.jvm.functions.Function1;

public final class StringFunction implements Function1 {
    public final WebDavFile2 owner;

    public StringFunction(WebDavFile2 owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        DolphinFolderFragment.checkRemoteName(this.owner, (String) obj);
        return Boolean.FALSE;
    }
}
