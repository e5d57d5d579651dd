/*
 * Adapts a u781_2 client to zaj. Each isConnected call asks client.ކ afresh, so nothing is cached.
 */
package app.apiclient;

import java.util.Objects;

import com.google.android.gms.common.internal.zaj;

public final class ConnectedStateSource implements zaj {
  public final com.google.android.gms.common.api.internal.u781_2 client;

  public ConnectedStateSource(com.google.android.gms.common.api.internal.u781_2 client) {
    this.client = Objects.requireNonNull(client);
  }

  @Override
  public final boolean isConnected() {
    return client.ކ();
  }
}
