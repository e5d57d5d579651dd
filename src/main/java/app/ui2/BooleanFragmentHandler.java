package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Refreshes the fragment for any Boolean result; a non-Boolean argument throws ClassCastException.
 */
public final class BooleanFragmentHandler implements Function1 {
    public final DolphinFolderFragment fragment;

    @Override
    public final Object invoke(Object obj) {
        Boolean result = (Boolean) obj;
        this.fragment.refresh();
        return Unit.INSTANCE;
    }

    public BooleanFragmentHandler(DolphinFolderFragment dolphinFolderFragment) {
        this.fragment = dolphinFolderFragment;
    }
}
