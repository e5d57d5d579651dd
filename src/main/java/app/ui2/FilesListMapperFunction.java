package app.ui2;

import cn.talbetor.model.IFilesList;

import function.ErrorFunction;

/**
 * Casts the argument to IFilesList and returns CleanerFragment.ignoreFiles's result. Other types
 * throw.
 */
public final class FilesListMapperFunction implements ErrorFunction {
    public FilesListMapperFunction() {
    }

    @Override
    public final Object invoke(Object param) {
        return CleanerFragment.ignoreFiles((IFilesList) param);
    }

    public FilesListMapperFunction(int i) {
    }
}
