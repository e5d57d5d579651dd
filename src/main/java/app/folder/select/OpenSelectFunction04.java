/*
 * Kotlin Function1 that casts its argument to OpenSelectDialogFragment.AppItem and returns
 * OpenSelectDialogFragment.labelSortKeyB of it; other argument types throw ClassCastException.
 */
package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import kotlin.jvm.functions.Function1;

public final class OpenSelectFunction04 implements Function1 {
    public OpenSelectFunction04() {}

    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.labelSortKeyB((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction04(int unused) {}
}
