package app.ui2;


import app.garvarex.AppModel;

import kotlin.jvm.functions.Function1;

public final class AppSelectDialogFunctionB implements Function1 {

    public AppSelectDialogFunctionB() {
    }

    /**
     * The int argument is ignored; both constructors leave the object identical.
     */
    public AppSelectDialogFunctionB(int i) {
    }

    @Override
    public final Object invoke(final Object selected) {
        // Returns byPlatformFlag for the item; a non-AppInfo argument throws ClassCastException.
        return !((AppModel.AppInfo) selected).hasSafUri();
    }
}
