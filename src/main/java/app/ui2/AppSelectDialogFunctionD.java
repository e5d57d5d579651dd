package app.ui2;


import app.garvarex.AppModel;

import kotlin.jvm.functions.Function1;

public final class AppSelectDialogFunctionD implements Function1 {

    public AppSelectDialogFunctionD() {
    }

    /**
     * The int argument is ignored; both constructors leave the object identical.
     */
    public AppSelectDialogFunctionD(int i) {
    }

    @Override
    public final Object invoke(final Object selected) {
        // Returns bySystemFlag for the item; a non-AppInfo argument throws ClassCastException.
        return !((AppModel.AppInfo) selected).isSystem();
    }
}
