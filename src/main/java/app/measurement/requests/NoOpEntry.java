/*
 * Holds one static method whose body does nothing when called.
 */
package app.measurement.requests;

public final class NoOpEntry {
    public static void noOp() {
        // no-op
    }
}
