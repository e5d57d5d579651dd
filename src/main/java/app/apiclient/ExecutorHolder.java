/*
 * Holds one process-wide ExecutorService, built when the class is first loaded from a
 * NumberedThreadFactory given GAC_Executor. getExecutor returns that same instance on each call.
 */
package app.apiclient;

import java.util.concurrent.ExecutorService;

import app.concurrent.NumberedThreadFactory;
import com.google.android.gms.internal.base.zat;

public final class ExecutorHolder {
  public static final ExecutorService executor =
      zat.factory.newExecutor(
          2, new NumberedThreadFactory("GAC_Executor"), 2);

  public static ExecutorService getExecutor() {
    return executor;
  }
}
