/*
 * Handles sign-out by posting a SignOutDisconnectRunnable to client.շ.ů instead of disconnecting
 * inline, so the disconnect happens later, when that runnable runs.
 */
package app.apiclient;

import java.util.Objects;

import com.google.android.gms.common.internal.BaseGmsClient;

public final class SignOutListener implements BaseGmsClient.SignOutCallbacks {

  public final com.google.android.gms.common.api.internal.u785_2 client;

  public SignOutListener(
      com.google.android.gms.common.api.internal.u785_2 client) {
    this.client = Objects.requireNonNull(client);
  }

  @Override
  public final void onSignOut() {
    SignOutDisconnectRunnable disconnectRunnable = new SignOutDisconnectRunnable(this);
    client.շ.ů.post(disconnectRunnable);
  }
}
