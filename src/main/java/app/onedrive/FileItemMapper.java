/*
 * Kotlin one-argument function that casts its argument to FileItem and returns
 * OneDriveFolderDialogFragment.isParentItem for it.
 */
package app.onedrive;

import cn.talbetor.greendao.FileItem;

import kotlin.jvm.functions.Function1;

public final class FileItemMapper implements Function1 {
    public FileItemMapper() {
    }

    @Override
    public final Object invoke(Object obj) {
        return OneDriveFolderDialogFragment.isParentItem((FileItem) obj);
    }

    public FileItemMapper(int i) {
    }
}
