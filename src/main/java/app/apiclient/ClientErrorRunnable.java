/*
 * Wraps one call of client.Ԫ as a Runnable, with the error code fixed at construction, so the call
 * can run later on whatever thread executes it.
 */
package app.apiclient;

import java.util.Objects;

public final class ClientErrorRunnable implements Runnable {
  public final com.google.android.gms.common.api.internal.u785_2 client;
  public final int errorCode;

  public ClientErrorRunnable(com.google.android.gms.common.api.internal.u785_2 client, int errorCode) {
    this.errorCode = errorCode;
    this.client = Objects.requireNonNull(client);
  }

  @Override
  public final void run() {
    client.Ԫ(errorCode);
  }
}
