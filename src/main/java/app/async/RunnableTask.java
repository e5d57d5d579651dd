/*
 * Wraps a Runnable as a Kotlin no-argument function: each invoke runs the task once and returns
 * Unit.
 */
package app.async;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class RunnableTask implements Function0 {

    public final Runnable task;

    public RunnableTask(Runnable task) {
        this.task = task;
    }

    @Override
    public final Object invoke() {
        task.run();
        return Unit.INSTANCE;
    }
}
