/*
 * RxJava predicate passing items equal to one fixed value; emitComparing uses it when no
 * comparator is given.
 */
package app.lifecycle;

import io.reactivex.rxjava3.functions.Predicate;

public final class EqualsPredicate implements Predicate {

    public final Object expected;

    public EqualsPredicate(final Object expected) {
        this.expected = expected;
    }

    @Override
    public final boolean test(final Object o) {
        // A null item throws NullPointerException here.
        return o.equals(this.expected);
    }
}
