package app.ui2;


import app.garvarex.AppModel;

import kotlin.jvm.functions.Function1;

public final class AppSelectDialogFunctionA implements Function1 {

    public AppSelectDialogFunctionA() {
    }

    /**
     * The int argument is ignored; both constructors leave the object identical.
     */
    public AppSelectDialogFunctionA(int i) {
    }

    @Override
    public final Object invoke(final Object selected) {
        // Returns byHiddenFlag for the item; a non-AppInfo argument throws ClassCastException.
        return !((AppModel.AppInfo) selected).isHidden();
    }
}
