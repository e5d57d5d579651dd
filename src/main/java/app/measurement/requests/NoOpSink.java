/*
 * Holds one static method with an empty body and no effect.
 */
package app.measurement.requests;

public final class NoOpSink {
    public static void noOp() {
        // no-op
    }
}
