/*
 * Kotlin Function1 that casts its argument to OpenSelectDialogFragment.AppItem and returns
 * OpenSelectDialogFragment.notLauncherSortKeyB of it; other argument types throw
 * ClassCastException.
 */
package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import kotlin.jvm.functions.Function1;

public final class OpenSelectFunction09 implements Function1 {
    public OpenSelectFunction09() {}

    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.notLauncherSortKeyB((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction09(int unused) {}
}
