/*
 * Coordinates one sign-in at a time. signIn builds a fresh client from the static builder and
 * registers this object for both connection callbacks. Once connected, it requests a response,
 * which arrives in onSignInResponse and is posted back to the handler as a SignInResponseTask.
 * handleSignInResponse then reports to the callbacks and disconnects. callbacks and client are
 * mutable state replaced by each signIn. The connection callbacks dereference them, so signIn must
 * run first.
 */
package app.apiclient;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

import java.util.Set;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;
import androidx.annotation.CheckResult;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.signin.internal.zac;
import com.google.android.gms.signin.zad;
import com.google.android.gms.signin.zae;

public final class SignInClient extends zac implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Set once in the static block and copied into each instance's clientBuilder.
     */
    public static final Api.ClientBuilder CLIENT_BUILDER;

    public final Context context;
    public final Handler handler;
    public final Api.ClientBuilder clientBuilder;
    public final ClientSettings settings;
    public final Set scopes;
    /**
     * Null until signIn, and replaced by each later signIn call.
     */
    public SignInCallbacks callbacks;
    public zae client;

    @CheckResult
    public SignInClient(Context context, Handler handler, @NonNull ClientSettings settings)
    {
        super(0);
        Api.ClientBuilder builder = CLIENT_BUILDER;
        this.context = context;
        this.handler = handler;
        Preconditions.checkNotNull(settings, "ClientSettings must not be null");
        this.settings = settings;
        // Scopes are read once here. An empty or null set makes signIn report failure instead of
        // connecting.
        this.scopes = settings.scopes;
        this.clientBuilder = builder;
    }

    public final SignInCallbacks getCallbacks()
    {
        return callbacks;
    }

    // Hands the response over to the handler's thread.
    @Override
    @MainThread
    public final void onSignInResponse(zak response)
    {
        SignInResponseTask task;

        task = new SignInResponseTask(this, response);
        handler.post(task);
    }

    @CheckResult
    public final void signIn(SignInCallbacks signIn)
    {
        // Disconnect any previous client before building a new one.
        if(client != null) client.disconnect();

        // Writes into the settings object this instance shares. The id is the same for every
        // signIn on this object.
        settings.clientSessionId = System.identityHashCode(this);
        // Passes this twice, once as connection callbacks and once as failure listener, so the
        // connected, suspended and failed events all return here.
        client = (zae)clientBuilder.build(context, handler.getLooper(), settings, settings.signInOptions, this, this);

        // Without scopes there is nothing to sign in for, so report a failure instead of connecting.
        callbacks = signIn;
        // The notifier reads owner.callbacks when it runs, so callbacks is assigned first. In the
        // empty case the client built above stays unconnected.
        if(scopes == null || scopes.isEmpty()) handler.post(new ConnectionFailureNotifier(this));
        else client.connect();
    }

    @Override
    @CheckResult
    public final void onConnected(@Nullable Bundle data)
    {
        // Makes the client request the sign-in response, which comes back through
        // onSignInResponse.
        client.requestResponse(this);
    }

    public final void disconnectClient()
    {
        // Null-safe because client stays null until the first signIn.
        if(client != null) client.disconnect();
    }

    /**
     * Runs on the handler's thread through SignInResponseTask. Every branch disconnects the
     * client, and the account-failure branch does so before returning early.
     */
    public final void handleSignInResponse(zak response)
    {
        ConnectionResult result;
        zav account;
        ConnectionResult accountResult;
        String logMessage;

        result = response.ה;
        if(result.isSuccess())
        {
            // The sign-in succeeded; check the result of resolving the account.
            account = response.ٽ;
            // Throws NullPointerException if a successful response carries no account.
            Preconditions.checkNotNull(account);
            accountResult = account.ٽ;
            if(!accountResult.isSuccess())
            {
                logMessage = String.valueOf(accountResult);
                // The new Exception is only passed in to record a stack trace in the log.
                Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(logMessage), new Exception());
                callbacks.onFailed(accountResult);
                client.disconnect();
                return;
            }

            // Reports the scopes taken from the settings at construction, not any scopes from the
            // response.
            callbacks.onResolved(account.ޓ(), scopes);
        }
        else
        {
            callbacks.onFailed(result);
        }

        client.disconnect();
    }

    @Override
    @CheckResult
    public final void onConnectionSuspended(int code)
    {
        // Needs callbacks set by signIn first, like onConnectionFailed below.
        callbacks.onSuspended(code);
    }

    @Override
    @CheckResult
    public final void onConnectionFailed(@NonNull ConnectionResult result)
    {
        callbacks.onFailed(result);
    }

    static
    {
        CLIENT_BUILDER = zad.zac;
    }
}
