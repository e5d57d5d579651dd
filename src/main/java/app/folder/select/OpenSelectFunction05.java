/*
 * Kotlin Function1 that casts its argument to OpenSelectDialogFragment.AppItem and returns
 * OpenSelectDialogFragment.emptyPathSortKey of it; other argument types throw ClassCastException.
 */
package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import kotlin.jvm.functions.Function1;

public final class OpenSelectFunction05 implements Function1 {
    public OpenSelectFunction05() {}

    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.emptyPathSortKey((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction05(int unused) {}
}
