package app.onedrive;

import cn.talbetor.greendao.FileItem;

import function.ErrorFunction;

public final class FileItemPathMapper implements ErrorFunction {
    public FileItemPathMapper() {
    }

    /**
     * Casts to FileItem, so other inputs throw; delegates to isNotFolder.
     */
    @Override
    public final Object invoke(Object obj) {
        return ListFolderOnlyLoader.isNotFolder((FileItem) obj);
    }

    public FileItemPathMapper(int i) {
    }
}
