package app.events;

import support.functions.Function;

public final class ByteArrayConverter implements Function {

    public ByteArrayConverter() {
    }

    /**
     * Casts the value to byte[], so any other non-null type throws ClassCastException. A null
     * value is returned as null.
     */
    @Override
    public final Object apply(Object value) {
        return (byte[]) value;
    }

    public ByteArrayConverter(int i) {
    }
}
