package app.ui2;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.functions.Function1;

public final class FragmentActivityFunction implements Function1 {
    public FragmentActivityFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a FragmentActivity; MoreFragment.getTrashInfo supplies the result.
        return MoreFragment.getTrashInfo((FragmentActivity) obj);
    }

    public FragmentActivityFunction(int marker) {
    }
}
