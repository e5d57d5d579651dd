/*
 * Transformer whose apply only casts its input to byte[] and returns that same array; INSTANCE is
 * the shared copy.
 */
package app.telemetry;

import com.google.android.datatransport.Transformer;

public final class ByteArrayTransformer implements Transformer {
    public static final ByteArrayTransformer INSTANCE = new ByteArrayTransformer(0);

    public ByteArrayTransformer() {
    }

    @Override
    public final Object apply(final Object o) {
        // A null input passes the cast; any input that is not a byte array throws
        // ClassCastException.
        return (byte[]) o;
    }

    // Constructor used for the shared instance.
    public ByteArrayTransformer(final int i) {
    }
}
