package app.ui2;

import com.tellevo.file.fragment.PropertyDialogFragment;

import u5de.u52d_2;

/**
 * Casts the argument to String for PropertyDialogFragment.logAccept; other types throw
 * ClassCastException.
 */
public final class PathConsumer implements u52d_2 {
    public PathConsumer() {}

    @Override
    public final void accept(Object p1) {
        PropertyDialogFragment.logAccept((String) p1);
    }

    public PathConsumer(int i) {}
}
