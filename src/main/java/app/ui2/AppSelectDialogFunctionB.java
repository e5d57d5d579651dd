package app.ui2;

import com.tellevo.file.fragment.AppSelectDialogFragment;

import app.garvarex.AppModel;

import functions.ErrorFunction;

public final class AppSelectDialogFunctionB implements ErrorFunction {

    public AppSelectDialogFunctionB() {
    }

    /**
     * The int argument is ignored; both constructors leave the object identical.
     */
    public AppSelectDialogFunctionB(int i) {
    }

    @Override
    public final Object invoke(final Object selected) {
        // Returns byPlatformFlag for the item; a non-AppItem argument throws ClassCastException.
        return AppSelectDialogFragment.byPlatformFlag((AppModel.AppItem) selected);
    }
}
