/*
 * Kotlin one-argument function that casts its argument to FileItem and returns
 * ListFolderOnlyLoader.isNotFolder for it.
 */
package app.onedrive;

import cn.talbetor.greendao.FileItem;

import kotlin.jvm.functions.Function1;

public final class FileItemPathMapper implements Function1 {
    public FileItemPathMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ListFolderOnlyLoader.isNotFolder((FileItem) obj);
    }

    public FileItemPathMapper(int i) {
    }
}
