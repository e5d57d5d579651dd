package app.measurement;

import android.content.Intent;

import androidx.annotation.WorkerThread;

import java.util.Objects;

/**
 * Notifies an app that there are triggers to be retrieved.
 */
public final class TriggerUriTask extends EventTask {

    public final TriggerDispatcher service;


    /**
     * Creates a new task.
     *
     * @param service service which might have triggers, not {@code null}
     * @param taskContext context for this task
     */
    public TriggerUriTask(TriggerDispatcher service, TaskContext taskContext) {
        super(taskContext);
        this.service = Objects.requireNonNull(service);
    }

    /**
     * Sends a trigger notification intent to the next pending package, if any, and then schedules
     * the next run.
     */
    @Override
    @WorkerThread
    public final void execute() {
        TriggerDispatcher service = this.service;
        // Must run on the running task runner; the assert checks that first.
        service.getTaskRunner().assertRunning();
        // Each run takes at most one entry, so pending entries drain one per scheduled run.
        String uri = service.pendingUris.pollFirst();
        if (uri != null) {
            // Records the send time before the broadcast goes out, and only when an entry was
            // taken.
            service.lastTriggerTime = service.getClock().elapsedRealtime();

            DebugLogger logger = service.getLogger();
            logger.debug.log("Sending trigger URI notification to app", uri);
            Intent intent = new Intent();
            intent.setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
            // The entry is used as a package name, limiting the broadcast to that one app.
            intent.setPackage(uri);
            TriggerDispatcher.sendBroadcast(service.host.context, intent);
        }
        // Either issued send or did not have any URIs to send
        // Either way, schedule the next task instance.
        service.scheduleNext();
    }
}
