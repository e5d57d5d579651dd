/*
 * Maps a BucketItem to its negated dataBytes, so ascending order on results puts larger values
 * first.
 */
package app.usage;

import kotlin.jvm.functions.Function1;

public final class ThirdAdapter implements Function1 {
    public ThirdAdapter() {}

    @Override
    public final Object invoke(Object x) {
        return -(((BucketItem) x).dataBytes);
    }

    public ThirdAdapter(int i) {}
}
