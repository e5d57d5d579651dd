/*
 * Client for device orientation updates, built on the shared location Api. Adding a listener wraps
 * it in a ListenerHolder and registers a pair of calls: OrientationRequestCall to start updates
 * and OrientationRemoveCall to stop them, both sharing that holder. Removal rebuilds the listener
 * key from the listener and the same tag. Add and remove must therefore be given the same listener
 * object for the keys to match.
 */
package app.location;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.location.DeviceOrientationRequest;

import java.util.concurrent.Executor;

import com.google.android.gms.common.api.Api;
import api2.GoogleApi;
import com.google.android.gms.location.FusedOrientationProviderClient;
import com.google.android.gms.location.DeviceOrientationListener;
import com.google.android.gms.tasks.Task;

public final class DeviceOrientationClient extends GoogleApi implements FusedOrientationProviderClient {

    public static final int DEFAULT_FLAGS = 0;

    public DeviceOrientationClient(Activity activity) {
        super(activity, activity, FusedLocationClient.locationApi, Api.ClientKey.CLIENT_KEY, GoogleApi.Settings2.DEFAULT_SETTINGS);
    }

    public DeviceOrientationClient(Context context) {
        super(context, null, FusedLocationClient.locationApi, Api.ClientKey.CLIENT_KEY, GoogleApi.Settings2.DEFAULT_SETTINGS);
    }

    @Override
    public final String getAttributionTagOverride(Context context) {
        return null;
    }

    @Override
    public final Task<Void> addDeviceOrientationListener(DeviceOrientationRequest deviceOrientationRequest, Executor executor, DeviceOrientationListener deviceOrientationListener) {
        // The holder's tag is the listener class's simple name. removeDeviceOrientationUpdates
        // builds its key with that same tag, and a different tag there would not match this
        // registration.
        ListenerHolder listener = ListenerHolders.createListenerHolder(deviceOrientationListener,
                executor,
                DeviceOrientationListener.class.getSimpleName()
        );
        // The register and unregister calls share one holder, so OrientationRemoveCall later reads
        // the same listener key that this registration used.
        OrientationRequestCall registerCall = new OrientationRequestCall(listener, deviceOrientationRequest);
        OrientationRemoveCall unregisterCall = new OrientationRemoveCall(listener);
        RegistrationMethods.Builder builder = RegistrationMethods.builder();
        builder.Ϳ = registerCall;
        builder.Ԩ = unregisterCall;
        builder.Ԫ = listener;
        builder.ԭ = 2434;
        return this.registerListener(builder.Ϳ());
    }

    @Override
    public final Task<Void> removeDeviceOrientationUpdates(DeviceOrientationListener deviceOrientationListener) {
        // continueWith with Runnable::run runs the converter on whichever thread completes the
        // removal. NullResultConverter turns the result into null so the method can return
        // Task<Void>. Because it never reads the result, a failed removal also ends as a
        // successful null Task.
        return removeListenerForCode(ListenerHolders.createListenerKey(deviceOrientationListener, DeviceOrientationListener.class.getSimpleName()), 2440)
                .continueWith(Runnable::run, NullResultConverter.INSTANCE);
    }
}
