/*
 * When a GoogleApiClient connects, this takes that client from the shared AtomicReference and
 * calls client.ޞ with it, the ApiClient callback and true. Suspension is ignored.
 */
package app.apiclient;

import android.os.Bundle;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import androidx.annotation.Nullable;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.Preconditions;

public final class SignInConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
  public final com.google.android.gms.common.api.internal.u781_2 client;
  public final AtomicReference resultRef;
  public final ApiClient callback;

  public SignInConnectionCallbacks(
      com.google.android.gms.common.api.internal.u781_2 client,
      AtomicReference resultRef,
      ApiClient callback) {
    this.resultRef = resultRef;
    this.callback = callback;
    this.client = Objects.requireNonNull(client);
  }

  @Override
  public final void onConnected(@Nullable Bundle connectionHint) {
    // The reference must already be filled when onConnected fires; an empty one makes checkNotNull
    // throw.
    GoogleApiClient apiClient = (GoogleApiClient) resultRef.get();
    Preconditions.checkNotNull(apiClient);
    ApiClient callback = this.callback;
    client.ޞ(apiClient, callback, true);
  }

  @Override
  public final void onConnectionSuspended(int cause) {}
}
