package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import function.ErrorFunction;

/**
 * Maps an error through ignoreError6. The argument must be a Throwable.
 */
public final class ErrorMapper implements ErrorFunction {

    public ErrorMapper() {
    }

    @Override
    public final Object invoke(Object value) {
        return DolphinFolderFragment.ignoreError6((Throwable)value);
    }

    public ErrorMapper(int i) {
    }

}
