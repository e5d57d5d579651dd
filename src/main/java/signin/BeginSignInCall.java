/*
 * Adapts one begin-sign-in request into a remote call. When invoked with a connected client and a
 * completion source, it casts the client to SignInClient and wraps the completion source in a
 * BeginSignInResultCallback. It then takes the client's SignInService and sends the stored request
 * to it. The result arrives later through that callback rather than as a return value.
 */
package signin;

import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;

public final class BeginSignInCall implements u507.u620_2 {
    public final ImportResult apiCallAdapter;
    public final BeginSignInRequest beginSignInRequest;

    public BeginSignInCall(ImportResult apiCallAdapter, BeginSignInRequest beginSignInRequest) {
        this.apiCallAdapter = apiCallAdapter;
        this.beginSignInRequest = beginSignInRequest;
    }

    @Override
    public final void accept(Object client, Object completionSource) throws RemoteException {
        ImportResult apiCallAdapter = this.apiCallAdapter;
        BeginSignInRequest beginSignInRequest = this.beginSignInRequest;
        SignInClient signInClient = (SignInClient) client;
        BeginSignInResultCallback beginSignInResultCallback = new BeginSignInResultCallback(apiCallAdapter, (ue94.u620_2) completionSource);
        SignInService signInService = (SignInService) signInClient.ޗ();
        u13f.u785_2.ރ(beginSignInRequest);
        signInService.beginSignIn(beginSignInResultCallback, beginSignInRequest);
    }
}
