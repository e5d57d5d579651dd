package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import app.function.ErrorFunction;

public final class OpenSelectFunction05 implements ErrorFunction {
    public OpenSelectFunction05() {}

    /**
     * Casts its argument to AppItem and returns emptyPathSortKey of it; other types throw
     * ClassCastException.
     */
    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.emptyPathSortKey((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction05(int unused) {}
}
