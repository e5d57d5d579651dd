package app.lifecycle;

import functions.LogUtils;

public final class EqualsPredicate implements LogUtils {

    public final Object expected;

    public EqualsPredicate(final Object expected) {
        this.expected = expected;
    }

    @Override
    public final boolean test(final Object o) {
        // Calls equals on the tested value, so a null value throws NullPointerException.
        return o.equals(this.expected);
    }
}
