/*
 * Kotlin one-argument function that casts its argument to FileItem and returns
 * ListFolderOnlyLoader.isNotFolderItem for it.
 */
package app.onedrive;

import cn.talbetor.greendao.FileItem;

import kotlin.jvm.functions.Function1;

public final class FileItemKeyMapper implements Function1 {
    public FileItemKeyMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ListFolderOnlyLoader.isNotFolderItem((FileItem) obj);
    }

    public FileItemKeyMapper(int i) {
    }
}
