package app.ui2;

import com.tellevo.file.fragment.AppSelectDialogFragment;

import app.garvarex.AppModel;

import kotlin.jvm.functions.Function1;

public final class AppSelectDialogFunctionC implements Function1 {

    public AppSelectDialogFunctionC() {
    }

    /**
     * The int argument is ignored; both constructors leave the object identical.
     */
    public AppSelectDialogFunctionC(int i) {
    }

    @Override
    public final Object invoke(final Object selected) {
        // Returns byLabel for the item; a non-AppItem argument throws ClassCastException.
        return AppSelectDialogFragment.byLabel((AppModel.AppItem) selected);
    }
}
