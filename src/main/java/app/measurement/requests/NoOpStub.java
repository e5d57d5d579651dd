/*
 * Holds a single static method that performs no work when called.
 */
package app.measurement.requests;

public final class NoOpStub {
    public static void noOp() {
        // no-op
    }
}
