/*
 * Function1 that casts its argument to IFilesList and returns CleanerFragment.ignoreFiles applied
 * to it; the int constructor ignores its argument.
 */
package app.ui2;

import cn.talbetor.model.IFilesList;

import kotlin.jvm.functions.Function1;

public final class FilesListMapperFunction implements Function1 {
    public FilesListMapperFunction() {
    }

    @Override
    public final Object invoke(Object param) {
        return CleanerFragment.ignoreFiles((IFilesList) param);
    }

    public FilesListMapperFunction(int i) {
    }
}
