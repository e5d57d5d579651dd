package app.norleria;

import android.accounts.Account;

import api2.ClientCallbacks;
import api2.RequestFlag;
import api2.ThrowingFunction;

import androidx.annotation.NonNull;

/**
 * Callback-style account operations; all but setEnabled return a pending ThrowingFunction result.
 */
@Deprecated
public interface NorleRiaApi {

    /**
     * Result of getAccountForName, carrying the resolved Account.
     */
    @Deprecated
    public interface AccountResult extends RequestFlag {
        @NonNull
        Account getAccount();
    }

    @Deprecated
    @NonNull
    ThrowingFunction<AccountResult> getAccountForName(@NonNull ClientCallbacks clientCallbacks, @NonNull String name);

    @Deprecated
    @NonNull
    ThrowingFunction<RequestFlag> removeAccount(@NonNull ClientCallbacks clientCallbacks, @NonNull Account account);

    @Deprecated
    void setEnabled(@NonNull ClientCallbacks clientCallbacks, boolean enabled);

    @Deprecated
    @NonNull
    ThrowingFunction<RequestFlag> setSyncEnabled(@NonNull ClientCallbacks clientCallbacks, boolean enabled);
}
