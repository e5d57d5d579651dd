/*
 * Maps a BucketItem to its negated total, so ascending order on results ranks larger totals first.
 */
package app.usage;

import kotlin.jvm.functions.Function1;

public final class FirstAdapter implements Function1 {
    public FirstAdapter() {}

    @Override
    public final Object invoke(Object x) {
        return -(((BucketItem) x).total);
    }

    public FirstAdapter(int i) {}
}
