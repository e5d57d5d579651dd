/*
 * Exposes the account calls as Tasks: each method forwards to the zzal held in api2, passing
 * getClientHolder() and its argument, and PendingResultUtil turns the returned PendingResult into
 * a Task. Both constructors bind to NorleRia.API with no options and default settings.
 */
package app.norleria;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import api2.GoogleApi;

import com.google.android.gms.internal.auth.zzal;

import com.google.android.gms.common.internal.PendingResultUtil;

import androidx.annotation.NonNull;

/**
 * Task-based client over NorleRiaApi, bound to NorleRia.API with no options.
 */
public class NorleRiaClient extends GoogleApi<Api.ApiOptions.NoOptions> {
    public final NorleRiaApi api2;

    public NorleRiaClient(@NonNull Activity activity) {
        super(activity, activity, NorleRia.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings2.DEFAULT_SETTINGS);
        this.api2 = new zzal(0);
    }

    public NorleRiaClient(@NonNull Context context) {
        // With only a Context, the activity argument is passed as null.
        super(context, (Activity) null, NorleRia.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings2.DEFAULT_SETTINGS);
        this.api2 = new zzal(0);
    }

    @NonNull
    public com.google.android.gms.tasks.Task<Account> getAccount2(@NonNull String name) {
        // AccountExtractor maps the AccountResult to its Account, so the Task completes with the
        // Account itself.
        return PendingResultUtil.toTask(this.api2.getAccountForName(getClientHolder(), name), new AccountExtractor());
    }

    @NonNull
    public com.google.android.gms.tasks.Task<Void> removeAccount(@NonNull Account account) {
        // A Void task carries only success or failure, not the result body.
        return PendingResultUtil.toVoidTask(this.api2.removeAccount(getClientHolder(), account));
    }

    @NonNull
    public com.google.android.gms.tasks.Task<Void> setSyncEnabled(boolean enabled) {
        return PendingResultUtil.toVoidTask(this.api2.setSyncEnabled(getClientHolder(), enabled));
    }
}
