package dispatch;

import java.util.function.Supplier;

import u7d6.Span;

public interface LongSupplierSink {

    boolean isEnabled ();

    /**
     * Returns an AutoCloseable, so the caller ends the registration by closing it.
     */
    AutoCloseable open (Supplier<Long> supplier, Span span);
}
