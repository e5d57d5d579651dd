/*
 * Function bound to a fragment that calls refreshContent on it for any Boolean it receives, then
 * returns Unit.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class FragmentReloadFunction implements Function1 {
    public final DolphinFolderFragment fragment;

    public FragmentReloadFunction(DolphinFolderFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        this.invoke((Boolean) value);
        return Unit.INSTANCE;
    }

    public final void invoke(Boolean result) {
        // The result flag is not read, so every call refreshes.
        this.fragment.refreshContent();
    }
}
