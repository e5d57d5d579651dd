/*
 * Captures a context, a list and a DirectoryTraverser.WalkListener at construction, and on each
 * run passes all three unchanged to ScanViewModel.launchScan on whatever thread executes it. The
 * fields are final, so repeated runs always use the same arguments.
 */
package app.garvarex;

import android.content.Context;

import java.util.List;

public final class CopyTaskRunnable implements Runnable {
    public final Context context;
    public final List list;
    public final DirectoryTraverser.WalkListener callback;

    public CopyTaskRunnable(Context context, List list, DirectoryTraverser.WalkListener taskCallback) {
        this.context = context;
        this.list = list;
        this.callback = taskCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScanViewModel.launchScan(this.context, this.list, this.callback);
    }
}
