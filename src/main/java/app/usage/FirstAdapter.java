package app.usage;

import app.function.ErrorFunction;

public final class FirstAdapter implements ErrorFunction {
    public FirstAdapter() {}

    @Override
    public final Object invoke(Object x) {
        // Negated, so sorting ascending puts the largest code size first.
        return -(((BucketItem) x).codeSize);
    }

    public FirstAdapter(int i) {}
}
