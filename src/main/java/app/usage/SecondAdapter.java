package app.usage;

import app.function.ErrorFunction;

public final class SecondAdapter implements ErrorFunction {
    public SecondAdapter() {}

    @Override
    public final Object invoke(Object x) {
        // Negated, so sorting ascending puts the largest cache size first.
        return -(((BucketItem) x).cacheSize);
    }

    public SecondAdapter(int i) {}
}
