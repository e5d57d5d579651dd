/*
 * Maps an AppModel.AppInfo to its label in upper case as a Kotlin one-argument function; a null
 * label stays null.
 */
package app.ui2;


import app.garvarex.AppModel;

import kotlin.jvm.functions.Function1;

public final class AppSelectDialogFunctionC implements Function1 {

    public AppSelectDialogFunctionC() {
    }

    public AppSelectDialogFunctionC(int i) {
    }

    @Override
    public final Object invoke(final Object selected) {
        // Returns byLabel for the item; a non-AppInfo argument throws ClassCastException.
        String label = ((AppModel.AppInfo) selected).getLabel();
        // Locale.ROOT keeps the case mapping independent of the device language, so one label
        // always gives the same key.
        return label == null ? null : label.toUpperCase(java.util.Locale.ROOT);
    }
}
