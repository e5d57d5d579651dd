/*
 * RxJava consumer that casts each item to String and passes it to
 * PropertyDialogFragment.logAccept; the int constructor ignores its argument.
 */
package app.ui2;

import com.tellevo.file.fragment.PropertyDialogFragment;

import io.reactivex.rxjava3.functions.Consumer;

public final class PathConsumer implements Consumer {
    public PathConsumer() {}

    @Override
    public final void accept(Object p1) {
        PropertyDialogFragment.logAccept((String) p1);
    }

    public PathConsumer(int i) {}
}
