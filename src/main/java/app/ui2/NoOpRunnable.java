/*
 * Either constructor builds the same stateless runnable, and run returns at once.
 */
package app.ui2;

// No-op runnable
public final class NoOpRunnable implements Runnable {
    public NoOpRunnable() {
    }

    @Override
    public final void run() {
    }

    public NoOpRunnable(int i) {
    }
}
