/*
 * Runnable that calls handleSignInResponse on whatever thread runs it. SignInClient posts it to
 * its handler so the response is handled on that thread.
 */
package app.apiclient;

import com.google.android.gms.signin.internal.zak;

import java.util.Objects;

public final class SignInResponseTask implements Runnable
{
    public final zak response;
    public final SignInClient client;

    public SignInResponseTask(SignInClient client, zak response)
    {
        super();
        this.response = response;
        this.client = Objects.requireNonNull(client);
    }

    @Override
    public final void run()
    {
        client.handleSignInResponse(response);
    }
}
