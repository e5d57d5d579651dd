/*
 * RxJava mapping function that casts its input to String and returns
 * PropertyDialogFragment.computeHashes for it.
 */
package app.ui2;

import com.tellevo.file.fragment.PropertyDialogFragment;

import io.reactivex.rxjava3.functions.Function;

public final class StringMapper2 implements Function {
    public StringMapper2() {}

    @Override
    public final Object apply(Object obj) {
        return PropertyDialogFragment.computeHashes((String) obj);
    }

    public StringMapper2(int i) {}
}
