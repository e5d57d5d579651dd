/*
 * Answers any failed GoogleApiClient connection by handing the ApiClient callback a Status with
 * code 8. The u781_2 argument is only null-checked and is not stored.
 */
package app.apiclient;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import java.util.Objects;

import androidx.annotation.NonNull;
import com.google.android.gms.common.api.GoogleApiClient;

public final class SignInFailureListener implements GoogleApiClient.OnConnectionFailedListener {
  public final ApiClient callback;

  public SignInFailureListener(com.google.android.gms.common.api.internal.u781_2 client, ApiClient callback) {
    Objects.requireNonNull(client);
    this.callback = callback;
  }

  @Override
  public final void onConnectionFailed(@NonNull ConnectionResult result) {
    // The details in result are not passed on, so every failure maps to the same status.
    Status status = new Status(8, null, null, null);
    ApiClient callback = this.callback;
    callback.setResult(status);
  }
}
