/*
 * Handles the Status from a GoogleApiClient call in a fixed order. It clears the Storage for
 * client.ԯ, then re-runs client.ԯ() and client.ԭ() if the status succeeded and client.ކ reports
 * true. It then gives the status to the ApiClient callback and finally disconnects apiClient when
 * releaseAfter is set.
 */
package app.apiclient;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

import androidx.annotation.NonNull;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.auth.api.signin.internal.Storage;

public final class StatusResultCallback implements ResultCallback {
  public final com.google.android.gms.common.api.internal.u781_2 client;
  public final ApiClient callback;
  public final GoogleApiClient apiClient;
  public final boolean releaseAfter;

  public StatusResultCallback(
      com.google.android.gms.common.api.internal.u781_2 client,
      ApiClient callback,
      boolean releaseAfter,
      GoogleApiClient apiClient) {
    this.callback = callback;
    this.releaseAfter = releaseAfter;
    this.apiClient = apiClient;
    this.client = Objects.requireNonNull(client);
  }

  @Override
  public final void onResult(@NonNull Result result) {
    // The result must be a Status; any other Result type throws ClassCastException here.
    Status status = (Status) result;
    com.google.android.gms.common.api.internal.u781_2 client = this.client;
    // Storage is cleared whatever the status, before the success check.
    Storage.getInstance(client.ԯ).clear();
    // Reconnect only after a successful result while the client is still connected
    if (status.isSuccess() && client.ކ()) {
      client.ԯ();
      client.ԭ();
    }
    ApiClient callback = this.callback;

    callback.setResult(status);
    // The disconnect comes after setResult, so the callback gets the status before apiClient is
    // disconnected.
    if (releaseAfter) {
      apiClient.disconnect();
    }
  }
}
