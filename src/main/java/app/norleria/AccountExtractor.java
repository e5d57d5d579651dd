/*
 * Adapts a pending account result for PendingResultUtil by casting the Result to
 * NorleRiaApi.AccountResult and returning its Account.
 */
package app.norleria;

import com.google.android.gms.common.api.Result;

import com.google.android.gms.common.internal.PendingResultUtil;

public final class AccountExtractor implements PendingResultUtil.ResultConverter {
    public AccountExtractor(NorleRiaClient client) {
    }

    @Override
    public final Object extractAccount(Result request) {
        // A Result of any other type fails here with ClassCastException.
        return ((NorleRiaApi.AccountResult) request).getAccount();
    }

    public AccountExtractor() {
    }
}
