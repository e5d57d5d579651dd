package dispatch;

import u7d6.RequestMetadata;
import u7d6.Span;

/**
 * Receives long values, each tagged with a span and request metadata.
 */
public interface LongSink {

    boolean isEnabled ();

    void emit (long value, Span span, RequestMetadata rm);
}
