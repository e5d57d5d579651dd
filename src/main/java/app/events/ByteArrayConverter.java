/*
 * Transport transformer that returns its input cast to a byte array; anything else throws
 * ClassCastException.
 */
package app.events;

import com.google.android.datatransport.Transformer;

public final class ByteArrayConverter implements Transformer {

    public ByteArrayConverter() {
    }

    @Override
    public final Object apply(Object value) {
        return (byte[]) value;
    }

    public ByteArrayConverter(int i) {
    }
}
