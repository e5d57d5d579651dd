package dispatch;

import u7d6.RequestMetadata;
import u7d6.Span;

/**
 * Receives double values, each tagged with a span and request metadata.
 */
public interface DoubleSink {

    boolean isEnabled ();

    void emit (double value, Span span, RequestMetadata rm);
}
