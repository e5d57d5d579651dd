/*
 * Function1 bound at construction to one DolphinFolderFragment; each call refreshes that
 * fragment's content and returns Unit. The argument is cast to Boolean, so a non-null argument of
 * any other type throws ClassCastException, and its value does not change what gets refreshed.
 */
package app.ui2;

import com.tellevo.file.fragment.DolphinFolderFragment;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class SelectionClearFunction implements Function1 {
    public final DolphinFolderFragment fragment;

    public SelectionClearFunction(DolphinFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object param) {
        Boolean trueFlag = (Boolean) param;
        this.fragment.refreshContent();
        return Unit.INSTANCE;
    }
}
