/*
 * Kotlin Function1 that casts its argument to OpenSelectDialogFragment.AppItem and returns
 * OpenSelectDialogFragment.noInitialUriSortKey of it; other argument types throw
 * ClassCastException.
 */
package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import kotlin.jvm.functions.Function1;

public final class OpenSelectFunction07 implements Function1 {
    public OpenSelectFunction07() {}

    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.noInitialUriSortKey((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction07(int unused) {}
}
