package app.ml;

import java.util.concurrent.Executor;

public final class Tasks extends BaseTask {
  public static ListenableTask immediateFuture(Object value) {
    return new ImmediateTask(value);
  }

  public static void addCallback(
      ListenableTask future, ZoomCallback callback, Executor executor) {
    future.addListener(new CallbackRunnable(future, callback), executor);
  }

  // Runs the task on the calling thread; the executor is not used.
  public static ListenableTask runAsync(TaskCallable callable, Executor executor) {
    CallableTask task = new CallableTask(callable);
    task.run();
    return task;
  }
}
