package app.apiclient;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.u528_2;

import java.util.Set;

import annotations.CheckResult;
import annotations.Nullable2;

/**
 * Receives the outcome of SignInClient.signIn. A response leads to exactly one call of either
 * onResolved or onFailed.
 */
@CheckResult
public interface SignInCallbacks
{
    void onResolved(@Nullable2 u528_2 accountInfo, @Nullable2 Set grantedScopes);

    void onFailed(ConnectionResult errorCode);

    void onSuspended(int cause);
}
