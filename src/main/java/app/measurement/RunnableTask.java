/*
 * Runs the wrapped task on the trigger dispatcher, between prepare and finish, in that order. The
 * scheduler argument is only checked for null and is not kept.
 */
package app.measurement;

import java.util.Objects;

public final class RunnableTask implements Runnable {

    public final TriggerDispatcher service;
    public final Runnable task;

    public RunnableTask(TaskScheduler scheduler, TriggerDispatcher service, Runnable task) {
        this.service = service;
        this.task = task;
        Objects.requireNonNull(scheduler);
    }

    @Override
    public final void run() {
        TriggerDispatcher service = this.service;
        service.prepare();
        service.runTask(task);
        service.finish();
    }
}
