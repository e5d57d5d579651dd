package app.ui2;

import com.tellevo.file.fragment.AppSelectDialogFragment;

import app.garvarex.AppModel;

import functions.ErrorFunction;

public final class AppSelectDialogFunctionD implements ErrorFunction {

    public AppSelectDialogFunctionD() {
    }

    /**
     * The int argument is ignored; both constructors leave the object identical.
     */
    public AppSelectDialogFunctionD(int i) {
    }

    @Override
    public final Object invoke(final Object selected) {
        // Returns bySystemFlag for the item; a non-AppItem argument throws ClassCastException.
        return AppSelectDialogFragment.bySystemFlag((AppModel.AppItem) selected);
    }
}
