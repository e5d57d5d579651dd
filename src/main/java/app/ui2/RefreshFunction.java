/*
 * Kotlin function that disregards its argument, calls takeMatStatusFragment1 on the captured
 * DolphinFolderFragment and returns Unit.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class RefreshFunction implements Function1 {
    public final DolphinFolderFragment fragment;

    public RefreshFunction(DolphinFolderFragment dolphinFolderFragment) {
        this.fragment = dolphinFolderFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        this.fragment.takeMatStatusFragment1();
        return Unit.INSTANCE;
    }
}
