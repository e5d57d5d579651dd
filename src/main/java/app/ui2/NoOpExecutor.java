/*
 * Executor that discards every submitted Runnable without running it.
 */
package app.ui2;

import java.util.concurrent.Executor;

public final class NoOpExecutor implements Executor {
    public NoOpExecutor() {
    }

    @Override
    public final void execute(Runnable runnable) {
    }

    public NoOpExecutor(int ignored) {
    }
}
