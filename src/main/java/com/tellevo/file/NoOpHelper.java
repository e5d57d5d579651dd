/*
 * Holds one static method with an empty body; calling it has no effect.
 */
package com.tellevo.file;

public final class NoOpHelper {

    public static void noOp() {
        // no-op
    }
}
