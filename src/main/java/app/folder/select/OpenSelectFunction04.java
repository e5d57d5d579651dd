package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import app.function.ErrorFunction;

public final class OpenSelectFunction04 implements ErrorFunction {
    public OpenSelectFunction04() {}

    /**
     * Casts its argument to AppItem and returns labelSortKeyB of it; other types throw
     * ClassCastException.
     */
    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.labelSortKeyB((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction04(int unused) {}
}
