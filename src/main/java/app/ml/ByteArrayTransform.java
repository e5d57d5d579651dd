package app.ml;

import kotlin.jvm.functions.Function2;

public final class ByteArrayTransform implements Function2 {

    public ByteArrayTransform() {}

    @Override
    public Object apply(Object object1) {
        // A null input is returned as null, and any non-byte[] input throws ClassCastException.
        return (byte[]) object1;
    }

    public ByteArrayTransform(int i) {}
}
