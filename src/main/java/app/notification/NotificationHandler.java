/*
 * Connects FileDownloader task callbacks to the notification items held in a shared
 * NotificationRegistry. When a task goes pending, the subclass's createItem builds its item, which
 * is registered and then given the task's status. Started and retry callbacks push the status
 * again, and progress callbacks push the task's progress and total. Completion, error and pause
 * push the final status, remove the item and cancel its system notification. The registry stores
 * items by their own id but is queried here by task id, so updates reach an item only if
 * createItem gave it the task's id.
 */
package app.notification;

import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.BaseDownloadTask.IRunningTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public abstract class NotificationHandler extends FileDownloadListener {
    public final NotificationRegistry registry;

    public NotificationHandler(NotificationRegistry helper) {
        super(0, 0);
        if (helper == null) {
            throw new IllegalArgumentException("helper must not be null!");
        }
        this.registry = helper;
    }

    public boolean canReplace(BaseDownloadTask task, NotificationItem item) {
        return false;
    }

    @Override
    public void onBlockComplete(BaseDownloadTask task) {
    }

    @Override
    public void onCompleted(BaseDownloadTask task) {
        this.removeAndCancel(task);
    }

    @Override
    public void onError(BaseDownloadTask task, Throwable throwable) {
        this.removeAndCancel(task);
    }

    @Override
    public void onPaused(BaseDownloadTask task, int version, int max) {
        this.removeAndCancel(task);
    }

    @Override
    public void onPending(BaseDownloadTask task, int version, int max) {
        // Registering first matters: the registry ignores updates for ids it does not hold, so the
        // status update that follows would otherwise be lost.
        this.register(task);
        this.updateStatus(task);
    }

    @Override
    public void onProgress(BaseDownloadTask task, int version, int max) {
        // The version and max arguments are not used; updateProgress reads progress and total from
        // the task itself.
        this.updateProgress(task, version, max);
    }

    @Override
    public void onRetry(BaseDownloadTask task, Throwable throwable, int version, int max) {
        this.updateStatus(task);
    }

    @Override
    public void onStarted(BaseDownloadTask task) {
        this.updateStatus(task);
    }

    @Override
    public void onWarn(BaseDownloadTask task) {
    }

    public boolean isSilent(BaseDownloadTask task) {
        return false;
    }

    public NotificationRegistry getRegistry() {
        return registry;
    }

    public abstract NotificationItem createItem(BaseDownloadTask task);

    public void registerById(int taskId) {
        // An id of 0 is skipped, and so is an id with no running task in FileDownloadList; in both
        // cases nothing is registered.
        if (taskId != 0) {
            IRunningTask entity = FileDownloadList.getImpl().get(taskId);
            if (entity != null) {
                this.register(entity.getTask());
            }
        }
    }

    public void register(BaseDownloadTask task) {
        NotificationItem item = this.createItem(task);
        // A null item means this task gets no notification, and every later update for its id is
        // ignored.
        if (item != null) {
            this.registry.add(item);
        }
    }

    public void removeAndCancel(BaseDownloadTask task) {
        // The final status is pushed before removal so the item redraws once with its end state
        // before its notification is cancelled.
        registry.updateProgress(task.getId(), task.getStatus());
        NotificationItem item = this.registry.remove(task.getId());
        if (item != null) {
            item.cancel2();
        }
    }

    public void updateProgress(BaseDownloadTask task, int version, int max) {
        this.registry.updateProgressAndMax(task.getId(), task.getProgress(), task.getTotal());
    }

    public void updateStatus(BaseDownloadTask task) {
        this.registry.updateProgress(task.getId(), task.getStatus());
    }
}
