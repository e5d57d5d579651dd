/*
 * Kotlin Function1 that casts its argument to OpenSelectDialogFragment.AppItem and returns
 * OpenSelectDialogFragment.noInitialUriSortKeyB of it; other argument types throw
 * ClassCastException.
 */
package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import kotlin.jvm.functions.Function1;

public final class OpenSelectFunction11 implements Function1 {
    public OpenSelectFunction11() {}

    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.noInitialUriSortKeyB((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction11(int unused) {}
}
