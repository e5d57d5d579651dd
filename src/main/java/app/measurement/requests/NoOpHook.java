/*
 * Holds a single static method that returns without doing anything.
 */
package app.measurement.requests;

public final class NoOpHook {
    public static void noOp() {
        // no-op
    }
}
