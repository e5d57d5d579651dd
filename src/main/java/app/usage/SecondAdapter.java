/*
 * Maps a BucketItem to its negated externalCache, so ascending order on results puts larger values
 * first.
 */
package app.usage;

import kotlin.jvm.functions.Function1;

public final class SecondAdapter implements Function1 {
    public SecondAdapter() {}

    @Override
    public final Object invoke(Object x) {
        return -(((BucketItem) x).externalCache);
    }

    public SecondAdapter(int i) {}
}
