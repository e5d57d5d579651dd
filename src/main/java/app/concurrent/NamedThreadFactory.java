/*
 * Creates threads from the platform default factory and gives every thread the same fixed name.
 * Each thread's task is wrapped so that it first resets the thread priority to the default.
 */
package app.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import com.google.common.base.Preconditions;

import androidx.annotation.NonNull;

import androidx.annotation.Keep;

@Keep
public class NamedThreadFactory implements ThreadFactory {

  public final String name;
  public final ThreadFactory delegate = Executors.defaultThreadFactory();

  @Keep
  public NamedThreadFactory(@NonNull String name) {
    // A null name fails here, at construction, rather than later in setName.
    Preconditions.checkNotNull(name, "Name must not be null");
    this.name = name;
  }

  @Override
  @NonNull
  public final Thread newThread(@NonNull Runnable runnable) {
    Runnable wrapped = new PriorityRunnable(runnable, 0);
    Thread thread = delegate.newThread(wrapped);
    thread.setName(name);
    return thread;
  }
}
