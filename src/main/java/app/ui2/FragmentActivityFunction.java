package app.ui2;

import androidx.fragment.app.u588_2;

import functions.ErrorFunction;

public final class FragmentActivityFunction implements ErrorFunction {
    public FragmentActivityFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a u588_2; MoreFragment.getTrashInfo supplies the result.
        return MoreFragment.getTrashInfo((u588_2) obj);
    }

    public FragmentActivityFunction(int marker) {
    }
}
