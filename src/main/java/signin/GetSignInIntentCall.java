/*
 * Adapts one get-sign-in-intent request into a remote call. When invoked with a connected client
 * and a completion source, it casts the client to SignInClient and wraps the completion source in
 * a GetSignInIntentResultCallback. It then takes the client's SignInService and sends the stored
 * request to it. The PendingIntent arrives later through that callback, not as a return value.
 */
package signin;

import android.os.RemoteException;

import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;

public final class GetSignInIntentCall implements u507.u620_2 {
    public final ImportResult apiCallAdapter;
    public final GetSignInIntentRequest getSignInIntentRequest;

    public GetSignInIntentCall(ImportResult apiCallAdapter, GetSignInIntentRequest getSignInIntentRequest) {
        this.apiCallAdapter = apiCallAdapter;
        this.getSignInIntentRequest = getSignInIntentRequest;
    }

    @Override
    public final void accept(Object client, Object completionSource) throws RemoteException {
        ImportResult apiCallAdapter = this.apiCallAdapter;
        GetSignInIntentRequest getSignInIntentRequest = this.getSignInIntentRequest;
        SignInClient signInClient = (SignInClient) client;
        GetSignInIntentResultCallback getSignInIntentResultCallback = new GetSignInIntentResultCallback(apiCallAdapter, (ue94.u620_2) completionSource);
        SignInService signInService = (SignInService) signInClient.ޗ();
        u13f.u785_2.ރ(getSignInIntentRequest);
        signInService.getSignInIntent(getSignInIntentResultCallback, getSignInIntentRequest);
    }
}
