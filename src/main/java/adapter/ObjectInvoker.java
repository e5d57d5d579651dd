package adapter;

import ubb2.BucketItem;
import ucaa.ErrorFunction;

public final class ObjectInvoker implements ErrorFunction {

    public ObjectInvoker () {}

    @Override
    public final Object invoke (Object bi) {
        // The cast throws ClassCastException when the argument is not a BucketItem.
        return ContextHolder.convert ((BucketItem) bi);
    }

    public ObjectInvoker (int i) {}
}
