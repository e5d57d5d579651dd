/*
 * Kotlin Function1 that casts its argument to OpenSelectDialogFragment.AppItem and returns
 * OpenSelectDialogFragment.labelSortKey of it; other argument types throw ClassCastException.
 */
package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import kotlin.jvm.functions.Function1;

public final class OpenSelectFunction10 implements Function1 {
    public OpenSelectFunction10() {}

    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.labelSortKey((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction10(int unused) {}
}
