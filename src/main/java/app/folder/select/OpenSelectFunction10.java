package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import app.function.ErrorFunction;

public final class OpenSelectFunction10 implements ErrorFunction {
    public OpenSelectFunction10() {}

    /**
     * Casts its argument to AppItem and returns labelSortKey of it; other types throw
     * ClassCastException.
     */
    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.labelSortKey((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction10(int unused) {}
}
