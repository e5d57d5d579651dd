/*
 * Holds a DriveService weakly and hands runnables to its runTask. Once the service has been
 * collected, runOnActivity throws IllegalStateException instead of running anything. It returns
 * itself, so calls can be chained.
 */
package app.apiclient;

import java.lang.ref.WeakReference;

import androidx.annotation.VisibleForTesting;

public final class WeakActivityTask extends BucketItem {
  public final WeakReference activityRef;

  @VisibleForTesting(otherwise = 2)
  public WeakActivityTask(DriveService activity) {
    super(0);
    this.activityRef = new WeakReference<>(activity);
  }

  @Override
  public final BucketItem runOnActivity(Runnable runnable) {
    DriveService activity = (DriveService) activityRef.get();
    if (activity == null) {
      throw new IllegalStateException("The target activity has already been GC'd");
    }
    activity.runTask(runnable);
    return this;
  }
}
