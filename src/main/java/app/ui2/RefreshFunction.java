package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import core.Unit;

import functions.ErrorFunction;

public final class RefreshFunction implements ErrorFunction {
    public final DolphinFolderFragment fragment;

    public RefreshFunction(DolphinFolderFragment dolphinFolderFragment) {
        this.fragment = dolphinFolderFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is ignored; each call triggers takeMatStatusFragment1.
        this.fragment.takeMatStatusFragment1();
        return Unit.INSTANCE;
    }
}
