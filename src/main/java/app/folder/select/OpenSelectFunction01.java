/*
 * Kotlin Function1 that casts its argument to OpenSelectDialogFragment.AppItem and returns
 * OpenSelectDialogFragment.primarySortKey of it; other argument types throw ClassCastException.
 */
package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import kotlin.jvm.functions.Function1;

public final class OpenSelectFunction01 implements Function1 {
    public OpenSelectFunction01() {}

    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.primarySortKey((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction01(int unused) {}
}
