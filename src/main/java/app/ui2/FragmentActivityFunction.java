package app.ui2;

import androidx.fragment.app.u588_2;

import kotlin.jvm.functions.Function1;

public final class FragmentActivityFunction implements Function1 {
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
