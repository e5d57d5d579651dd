/*
 * Callbacks for the three sign-in outcomes. Resolution passes an account accessor and scopes,
 * either of which may be null. Failure passes a ConnectionResult and suspension passes a cause
 * code.
 */
package app.apiclient;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

@CheckResult
public interface SignInCallbacks
{
    void onResolved(@Nullable IAccountAccessor accountInfo, @Nullable Set grantedScopes);

    void onFailed(ConnectionResult errorCode);

    void onSuspended(int cause);
}
