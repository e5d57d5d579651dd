/*
 * Kotlin Function1 that casts its argument to OpenSelectDialogFragment.AppItem and returns
 * OpenSelectDialogFragment.missingSortKeyAlt of it; other argument types throw ClassCastException.
 */
package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import kotlin.jvm.functions.Function1;

public final class OpenSelectFunction02 implements Function1 {
    public OpenSelectFunction02() {}

    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.missingSortKeyAlt((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction02(int unused) {}
}
