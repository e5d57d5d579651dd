/*
 * Passes its input through unchanged as a byte array; any non-byte-array input throws
 * ClassCastException.
 */
package app.ml;

import com.google.android.datatransport.Transformer;

public final class ByteArrayTransform implements Transformer {

    public ByteArrayTransform() {}

    @Override
    public Object apply(Object object1) {
        return (byte[]) object1;
    }

    public ByteArrayTransform(int i) {}
}
