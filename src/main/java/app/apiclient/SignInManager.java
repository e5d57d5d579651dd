/*
 * Tracks sign-in for one API client keyed by apiKey. The account and scopes arrive through
 * onResolved, and completeSignIn connects the Api.Client only once both are stored and
 * readyToSignIn is true. Failures and suspensions are looked up by apiKey in apiManager.ŭ and
 * forwarded to the matching u785_2 entry, if there is one. Connection-progress failures are
 * instead posted to apiManager.ů.
 */
package app.apiclient;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.Objects;
import java.util.Set;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.BaseGmsClient;

public final class SignInManager implements BaseGmsClient.ConnectionProgressCallbacks, SignInCallbacks {
  public final com.google.android.gms.common.api.internal.u52a_2 apiManager;
  public final ApiKey apiKey;
  public final Api.Client callbacks;

  /**
   * Null until onResolved receives a non-null account and scopes; completeSignIn does nothing
   * while it is null.
   */
  @Nullable public com.google.android.gms.common.internal.u528_2 resolvedAccount;
  @Nullable public Set scopes;
  /**
   * Set only by setReadyToSignIn and never reset here; together with resolvedAccount it gates
   * completeSignIn.
   */
  public boolean readyToSignIn;

  public SignInManager(com.google.android.gms.common.api.internal.u52a_2 apiManager, Api.Client callbacks, ApiKey apiKey) {
    this.apiManager = Objects.requireNonNull(apiManager);
    resolvedAccount = null;
    scopes = null;
    readyToSignIn = false;
    this.callbacks = callbacks;
    this.apiKey = apiKey;
  }

  @Override
  public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    // The failure is not handled inline: a ConnectionFailedRunnable carrying this manager and the
    // result is posted to apiManager.ů.
    apiManager
        .ů
        .post(
            new ConnectionFailedRunnable(
                this, connectionResult));
  }

  /**
   * Connects only if setReadyToSignIn has already run and an account has been resolved; otherwise
   * it does nothing.
   */
  public final void startSignIn() {
    completeSignIn();
  }

  public final Api.Client getCallbacks() {
    return callbacks;
  }

  public final ApiKey getApiKey() {
    return apiKey;
  }

  public final void setReadyToSignIn(boolean s) {
    readyToSignIn = true;
  }

  @CheckResult
  public final void completeSignIn() {
    // Both conditions are required. For example, if onResolved ran before readyToSignIn was set,
    // nothing connects until startSignIn or completeSignIn is called again.
    if (readyToSignIn && resolvedAccount != null) {
      com.google.android.gms.common.internal.u528_2 account = resolvedAccount;
      Set scopes = this.scopes;
      callbacks.connectWithAccount(account, scopes);
    }
  }

  @CheckResult
  @Override
  public final void onSuspended(int cause) {
    // With no entry for apiKey, the suspension is dropped.
    com.google.android.gms.common.api.internal.u785_2 c = (com.google.android.gms.common.api.internal.u785_2) apiManager.ŭ.get(apiKey);
    if (c != null) {
      // When c.ແ is set, the suspension is turned into a failure with ConnectionResult(17);
      // otherwise the cause goes to c.ޜ.
      if (c.ແ) {
        c.ނ(new ConnectionResult(17));
      } else {
        c.ޜ(cause);
      }
    }
  }

  @CheckResult
  @Override
  public final void onResolved(
      @Nullable com.google.android.gms.common.internal.u528_2 account, @Nullable Set scopes) {
    // A null account or null scopes counts as a failure: it is logged with a stack trace and
    // routed through onFailed with ConnectionResult(4), and the stored account and scopes stay
    // unchanged.
    if (account == null || scopes == null) {
      Log.wtf(
          "GoogleApiManager",
          "Received null response from onSignInSuccess",
          new Exception());
      ConnectionResult result = new ConnectionResult(4);
      onFailed(result);
      return;
    }
    this.resolvedAccount = account;
    this.scopes = scopes;
    completeSignIn();
  }

  @CheckResult
  @Override
  public final void onFailed(ConnectionResult result) {
    // Uses the same lookup as onSuspended; a missing entry drops the failure silently.
    com.google.android.gms.common.api.internal.u785_2 client = (com.google.android.gms.common.api.internal.u785_2) apiManager.ŭ.get(apiKey);
    if (client != null) {
      client.ނ(result);
    }
  }
}
