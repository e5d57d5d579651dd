package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import app.function.ErrorFunction;

public final class OpenSelectFunction11 implements ErrorFunction {
    public OpenSelectFunction11() {}

    /**
     * Casts its argument to AppItem and returns noInitialUriSortKeyB of it; other types throw
     * ClassCastException.
     */
    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.noInitialUriSortKeyB((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction11(int unused) {}
}
