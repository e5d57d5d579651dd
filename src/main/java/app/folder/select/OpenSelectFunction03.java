/*
 * Kotlin Function1 that casts its argument to OpenSelectDialogFragment.AppItem and returns
 * OpenSelectDialogFragment.notLauncherSortKey of it; other argument types throw
 * ClassCastException.
 */
package app.folder.select;

import com.tellevo.file.fragment.open.OpenSelectDialogFragment;

import kotlin.jvm.functions.Function1;

public final class OpenSelectFunction03 implements Function1 {
    public OpenSelectFunction03() {}

    @Override public final Object invoke(Object item) {
        return OpenSelectDialogFragment.notLauncherSortKey((OpenSelectDialogFragment.AppItem)item);
    }

    public OpenSelectFunction03(int unused) {}
}
