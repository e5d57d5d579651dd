/*
 * Wraps one call of client.ԩ as a Runnable and holds the client strongly, so it stays reachable
 * until the task runs.
 */
package app.apiclient;

import java.util.Objects;

public final class ClientRunnable implements Runnable {
  public final com.google.android.gms.common.api.internal.u785_2 client;

  public ClientRunnable(com.google.android.gms.common.api.internal.u785_2 client) {
    this.client = Objects.requireNonNull(client);
  }

  @Override
  public final void run() {
    client.ԩ();
  }
}
