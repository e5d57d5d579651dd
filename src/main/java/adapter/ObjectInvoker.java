/*
 * Adapts a Kotlin one-argument function to ContextHolder.convert, casting each argument to
 * BucketItem.
 */
package adapter;

import ubb2.BucketItem;
import kotlin.jvm.functions.Function1;

public final class ObjectInvoker implements Function1 {

    public ObjectInvoker () {}

    @Override
    public final Object invoke (Object bi) {
        return ContextHolder.convert ((BucketItem) bi);
    }

    public ObjectInvoker (int i) {}
}
