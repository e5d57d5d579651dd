/*
 * Kotlin Function1 that casts its argument to OpenSelectDialogFragment.AppItem and returns
 * OpenSelectDialogFragment.missingSortKey of it; other argument types throw ClassCastException.
 */
package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import kotlin.jvm.functions.Function1;

public final class OpenSelectFunction08 implements Function1 {
    public OpenSelectFunction08() {}

    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.missingSortKey((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction08(int unused) {}
}
