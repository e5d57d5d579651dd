package app.ml;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A Future that also accepts listeners, each with its own executor.
 */
public interface ListenableTask<V> extends Future<V> {

  /** Registers a listener to be run on the given executor. */
  void addListener(Runnable listener, Executor executor);
}
