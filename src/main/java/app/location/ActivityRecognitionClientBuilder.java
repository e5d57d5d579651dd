/*
 * Supplies the service client behind ActivityRecognitionClient.API. buildClient constructs an
 * ActivityRecognitionService from the context, looper, settings and both connection listeners.
 */
package app.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;

import com.google.android.gms.common.internal.ClientSettings;

public final class ActivityRecognitionClientBuilder extends Api.AbstractClientBuilder {
    public ActivityRecognitionClientBuilder() {
    }

    /**
     * The Object argument is not used; only the other five values reach the service.
     */
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings serviceContext, Object obj, ConnectionCallbacks serviceConfig, OnConnectionFailedListener clientCallbackInfo) {
        return new ActivityRecognitionService(context, looper, serviceContext, serviceConfig, clientCallbackInfo);
    }

    /**
     * The int argument is not stored; the static block in ActivityRecognitionClient uses this
     * form.
     */
    public ActivityRecognitionClientBuilder(int i) {
    }
}
