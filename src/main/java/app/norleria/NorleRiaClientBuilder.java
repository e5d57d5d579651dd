/*
 * Builds the connection client for NorleRia.API by wrapping the framework's context, looper,
 * settings and callbacks in a zzam.
 */
package app.norleria;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.auth.zzam;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Creates the connection client used for NorleRia.API.
 */
public final class NorleRiaClientBuilder extends Api.AbstractClientBuilder {
    public NorleRiaClientBuilder() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings settings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The API is declared with NoOptions, so the options object must be of that type; any
        // other type throws ClassCastException here.
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) obj;
        return new zzam(context, looper, settings, connectionCallbacks, onConnectionFailedListener);
    }

    public NorleRiaClientBuilder(int marker) {
    }
}
