/*
 * Creates threads like the named factory but appends a sequence number kept per factory. A factory
 * named "io" yields threads named "io[0]", "io[1]" and so on.
 */
package app.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.common.base.Preconditions;

import androidx.annotation.NonNull;

import androidx.annotation.Keep;

@Keep
public class NumberedThreadFactory implements ThreadFactory {

  public final String name;
  public final AtomicInteger threadCount = new AtomicInteger();
  public final ThreadFactory delegate = Executors.defaultThreadFactory();

  @Keep
  public NumberedThreadFactory(@NonNull String name) {
    Preconditions.checkNotNull(name, "Name must not be null");
    this.name = name;
  }

  @Override
  @NonNull
  public final Thread newThread(@NonNull Runnable runnable) {
    Runnable wrapped = new PriorityRunnable(runnable, 0);
    Thread thread = delegate.newThread(wrapped);
    // The atomic counter gives each thread a distinct number even when newThread runs
    // concurrently, and numbering starts at zero.
    int number = threadCount.getAndIncrement();
    thread.setName(name + "[" + number + "]");
    return thread;
  }
}
