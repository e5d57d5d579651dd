package app.ui2;

import java.util.function.Consumer;

/**
 * Accepts only Integer values; any other type throws ClassCastException.
 */
public final class IntegerConsumer implements Consumer {
    public IntegerConsumer() {}

    @Override
    public final void accept(Object obj) {
        Integer value = (Integer) obj;
    }

    public IntegerConsumer(int i) {}
}
