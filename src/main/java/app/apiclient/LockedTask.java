/*
 * Runnable base that runs runLocked while client.Ԩ is locked. The work is skipped if the thread
 * was interrupted, and any RuntimeException goes to client.Ϳ.ބ instead of escaping run.
 */
package app.apiclient;

import java.util.Objects;

import androidx.annotation.CheckResult;

public abstract class LockedTask implements Runnable {
  public final com.google.android.gms.common.api.internal.u620_2 client;

  public LockedTask(com.google.android.gms.common.api.internal.u620_2 client, byte[] unused) {
    this.client = Objects.requireNonNull(client);
  }

  @CheckResult
  @Override
  public final void run() {
    client.Ԩ.lock();
    try {
      try {
        // Thread.interrupted also clears the interrupt flag, so a skipped task leaves the thread
        // no longer marked as interrupted.
        if (!Thread.interrupted()) {
          runLocked();
        }
      } catch (RuntimeException e) {
        client.Ϳ.ބ(e);
      }
    } finally {
      client.Ԩ.unlock();
    }
  }

  @CheckResult
  public abstract void runLocked();
}
