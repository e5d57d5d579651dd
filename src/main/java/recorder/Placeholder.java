/*
 * Holds one static method, noop, which does nothing when called.
 */
package recorder;

public final class Placeholder {

    public static void noop() {
        // Empty method.
    }

}
