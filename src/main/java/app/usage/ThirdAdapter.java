package app.usage;

import app.function.ErrorFunction;

public final class ThirdAdapter implements ErrorFunction {
    public ThirdAdapter() {}

    @Override
    public final Object invoke(Object x) {
        // Negated, so sorting ascending puts the largest code size first.
        return -(((BucketItem) x).codeSize);
    }

    public ThirdAdapter(int i) {}
}
