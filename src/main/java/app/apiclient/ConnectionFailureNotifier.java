/*
 * Reports a failed connection with a ConnectionResult of code 4 to the owner's current callbacks.
 * SignInClient posts it when there are no scopes to sign in for.
 */
package app.apiclient;

import com.google.android.gms.common.ConnectionResult;

import java.util.Objects;

public final class ConnectionFailureNotifier implements Runnable
{
    public final SignInClient owner;

    public ConnectionFailureNotifier(SignInClient client)
    {
        super();
        this.owner = Objects.requireNonNull(client);
    }

    @Override
    public final void run()
    {
        ConnectionResult result = new ConnectionResult(4);
        owner.callbacks.onFailed(result);
    }
}
