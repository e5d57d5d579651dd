/*
 * On run, passes client.ה.Ԫ a message built from the class name of client.ה followed by "
 * disconnecting because it was signed out.". The client is reached through the SignOutListener's
 * client field.
 */
package app.apiclient;

import java.util.Objects;

public final class SignOutDisconnectRunnable implements Runnable {
  public final SignOutListener signOutListener;

  public SignOutDisconnectRunnable(SignOutListener signOutListener) {
    this.signOutListener = Objects.requireNonNull(signOutListener);
  }

  @Override
  public final void run() {
    com.google.android.gms.common.api.internal.u785_2 client = signOutListener.client;
    String valueOf = String.valueOf(client.ה.getClass().getName());
    client.ה.Ԫ(valueOf.concat(" disconnecting because it was signed out."));
  }
}
