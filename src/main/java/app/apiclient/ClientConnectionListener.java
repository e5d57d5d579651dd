/*
 * Links GoogleApiClient connection callbacks to a u620_2 client. On connection it starts sign-in
 * with a SignInResultHandler that reports back to that same client. On failure it locks client.Ԩ
 * and lets client.ׯ judge the result: if ׯ accepts it, client.֏ and then client.ԯ run; otherwise
 * the result goes to client.ؠ. Suspension is ignored.
 */
package app.apiclient;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.Objects;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;
import signin.SignInClient;

public final class ClientConnectionListener
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
  public final com.google.android.gms.common.api.internal.u620_2 client;

  public ClientConnectionListener(
      com.google.android.gms.common.api.internal.u620_2 client, byte[] unused) {
    this.client = Objects.requireNonNull(client);
  }

  @Override
  public final void onConnected(@Nullable Bundle bundle) {
    com.google.android.gms.common.api.internal.u620_2 client = this.client;
    // Both client.ރ and client.ֈ must be non-null before sign-in starts; checkNotNull throws
    // otherwise.
    Preconditions.checkNotNull(client.ރ);
    SignInClient signInClient = client.ֈ;
    Preconditions.checkNotNull(signInClient);
    SignInResultHandler callbacks = new SignInResultHandler(client);
    signInClient.signIn(callbacks);
  }

  @Override
  public final void onConnectionSuspended(int cause) {}

  @Override
  public final void onConnectionFailed(@NonNull ConnectionResult result) {
    com.google.android.gms.common.api.internal.u620_2 client = this.client;
    client.Ԩ.lock();
    try {
      if (client.ׯ(result)) {
        client.֏();
        client.ԯ();
      } else {
        client.ؠ(result);
      }
    } finally {
      client.Ԩ.unlock();
    }
  }
}
