/*
 * Kotlin Function1 that casts its argument to OpenSelectDialogFragment.AppItem and returns
 * OpenSelectDialogFragment.labelSortKeyAlt of it; other argument types throw ClassCastException.
 */
package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import kotlin.jvm.functions.Function1;

public final class OpenSelectFunction06 implements Function1 {
    public OpenSelectFunction06() {}

    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.labelSortKeyAlt((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction06(int unused) {}
}
