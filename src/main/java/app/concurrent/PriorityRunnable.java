/*
 * Wraps a task so that the running thread's priority is reset to the platform default before the
 * wrapped task runs.
 */
package app.concurrent;

import android.os.Process;

public final class PriorityRunnable implements Runnable {

  public final Runnable delegate;

  public PriorityRunnable(Runnable delegate, int priority) {
    this.delegate = delegate;
  }

  @Override
  public final void run() {
    // always runs at the default priority
    Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    delegate.run();
  }
}
