/*
 * Client for the remote sign-in service. It passes 212 and the caller's settings and callbacks to
 * its superclass, and it supplies an extras Bundle, a feature list from SearchResult, the service
 * descriptor and the start action string. It turns the bound IBinder into a SignInService, which
 * BeginSignInCall and GetSignInIntentCall fetch after casting this client.
 */
package signin;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

public final class SignInClient extends u13f.u52f_2 {
    public final Bundle extraArgs;

    @Override
    public final int ֏() {
        return 17895000;
    }

    public SignInClient(Context context, Looper looper, ub0f.u785_2 signInOptions, u13f.u52c_2 clientSettings, u507.u52a_2 connectionCallbacks, u507.u588_2 connectionFailedListener) {
        super(context, looper, 212, clientSettings, connectionCallbacks, connectionFailedListener);
        // The Bundle is created once per client and ޓ returns this same instance each time, so
        // entries put into it persist across calls.
        this.extraArgs = new Bundle();
    }

    @Override
    public final boolean ޜ() {
        return true;
    }

    @Override
    public final boolean ޱ() {
        return true;
    }

    @Override
    @androidx.annotation.Nullable
    public final IInterface ފ(IBinder iBinder) {
        // Without a binder there is no service to wrap, so null is returned.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.auth.api.identity.internal.ISignInService");
        // queryLocalInterface returns the object itself when the binder lives in this process
        // under that descriptor, so it is reused directly; otherwise the binder is wrapped in a
        // new SignInService proxy.
        if (queryLocalInterface instanceof SignInService) {
            return (SignInService) queryLocalInterface;
        }
        return new SignInService(iBinder);
    }

    @Override
    public final Feature[] ލ() {
        return SearchResult.FEATURES;
    }

    @Override
    public final Bundle ޓ() {
        return this.extraArgs;
    }

    @Override
    @androidx.annotation.NonNull
    public final String ޘ() {
        // Must match the descriptor queried in ފ, or binders in the same process would not be
        // recognised and would be wrapped in a proxy instead.
        return "com.google.android.gms.auth.api.identity.internal.ISignInService";
    }

    @Override
    @androidx.annotation.NonNull
    public final String ޙ() {
        return "com.google.android.gms.auth.api.identity.service.signin.START";
    }
}
