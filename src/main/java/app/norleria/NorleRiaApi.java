/*
 * Declares the older callback-style account calls; each takes a GoogleApiClient and, apart from
 * setEnabled, returns a PendingResult that completes later, with the account lookup yielding an
 * AccountResult that carries the Account.
 */
package app.norleria;

import android.accounts.Account;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.PendingResult;

import androidx.annotation.NonNull;

/**
 * Callback-style account operations; all but setEnabled return a pending PendingResult result.
 */
@Deprecated
public interface NorleRiaApi {

    /**
     * AccountExtractor casts completed lookups to this type to pull the Account out for Task-based
     * callers.
     */
    @Deprecated
    public interface AccountResult extends Result {
        @NonNull
        Account getAccount();
    }

    @Deprecated
    @NonNull
    PendingResult<AccountResult> getAccountForName(@NonNull GoogleApiClient clientCallbacks, @NonNull String name);

    @Deprecated
    @NonNull
    PendingResult<Result> removeAccount(@NonNull GoogleApiClient clientCallbacks, @NonNull Account account);

    @Deprecated
    void setEnabled(@NonNull GoogleApiClient clientCallbacks, boolean enabled);

    @Deprecated
    @NonNull
    PendingResult<Result> setSyncEnabled(@NonNull GoogleApiClient clientCallbacks, boolean enabled);
}
