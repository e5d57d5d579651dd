package app.ui2;

import com.tellevo.file.fragment.PropertyDialogFragment;

import functions.ThrowingFunction;

/**
 * The input must be a String; the result is whatever computeHashes returns.
 */
public final class StringMapper2 implements ThrowingFunction {
    public StringMapper2() {}

    @Override
    public final Object apply(Object obj) {
        return PropertyDialogFragment.computeHashes((String) obj);
    }

    public StringMapper2(int i) {}
}
