/*
 * Each public operation packs its arguments into a small call object that invokes
 * LocationServiceStub, and then hands it to ࢄ (single calls), ࡴ (registrations) or ࡶ (removals by
 * ListenerKey). Listener registrations go through three helpers, each pairing a registering call
 * with its removal and the ListenerHolder. Removals rebuild the key from the same listener object
 * and the same tag. The one piece of shared mutable state is mock mode: a static marker object
 * guarded by mockModeLock. Operations returning a Location or LocationAvailability pass 0 to ࢄ,
 * and those returning Void pass 1.
 */
package app.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.DeviceOrientationRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;

import java.util.concurrent.Executor;

import com.google.android.gms.location.zzo;

public final class FusedLocationClient extends u6ff.u560_2 implements u937.u52c_2 {

    /**
     * Set to a fresh object when ԭ enables mock mode and reset to null when ԭ disables it; the
     * listener holder and the removal key are both built from this same object.
     */
    @u588.u78d_2("mockModeMarkerLock")
    public static Object mockModeMarker;

    /**
     * Assigned before locationApi in the static block because the API is constructed with it;
     * reversing the two assignments would hand that constructor null.
     */
    public static final u6ff.u37f_2.u52d_2 clientKey;
    public static final u6ff.u37f_2 locationApi;
    /**
     * Monitor held by ԭ around every read and write of mockModeMarker; it is static, so all
     * instances of this client share one mock-mode state.
     */
    public static final Object mockModeLock;

    static {
        clientKey = new u6ff.u37f_2.u52d_2<>(0);
        locationApi = new u6ff.u37f_2<>("LocationServices.API", new MetadataResult(0), clientKey);
        mockModeLock = new Object();
    }

    /**
     * The Activity fills both of the first two arguments, while the Context constructor below
     * passes null as the second one.
     */
    public FusedLocationClient(Activity activity) {
        super(activity, activity, locationApi, u6ff.u37f_2.u52a_2.མ, u6ff.u560_2.u37f_2.ԩ);
    }

    public FusedLocationClient(Context context) {
        super(context, null, locationApi, u6ff.u37f_2.u52a_2.མ, u6ff.u560_2.u37f_2.ԩ);
    }

    /**
     * Enabling while a marker already exists, or disabling while none does, submits nothing and
     * returns ue94.u781_2.ԭ(null). The check and the submission happen together under
     * mockModeLock, so two racing enables cannot both see a null marker and register twice.
     */
    @Override
    public final ue94.u5ef_2<Void> ԭ(boolean isMockMode) {
        // A marker object stands for the mock-mode registration while it is active
        synchronized (mockModeLock) {
            if (isMockMode) {
                // Only the first enable registers; later enables drop through to the result at the
                // end of the method.
                if (mockModeMarker == null) {
                    Object marker = new Object();
                    mockModeMarker = marker;
                    RegistrationMethods.Builder registrationBuilder = RegistrationMethods.builder();
                    // enableMockMode fills the registering slot and disableMockMode fills the Ԩ
                    // slot; the holder is keyed by the marker with the tag "Object" and bound to
                    // the main looper.
                    registrationBuilder.Ϳ = (u507.u620_2<LocationServiceStub, ue94.u620_2>) LocationServiceStub::enableMockMode;
                    registrationBuilder.Ԩ = (u507.u620_2<LocationServiceStub, ue94.u620_2>) LocationServiceStub::disableMockMode;
                    registrationBuilder.Ԫ = ListenerHolders.createListenerHolder(marker, Looper.getMainLooper(), "Object");
                    // The disable branch below passes this same 2420 to ࡶ.
                    registrationBuilder.ԭ = 2420;
                    return ࡴ(registrationBuilder.build());
                }
            } else if (mockModeMarker != null) {
                // The marker is cleared before the key is built, so the next enable made under the
                // lock starts a fresh registration. The key uses the same object and the same
                // "Object" tag as the holder, which is how it matches that holder.
                Object marker2 = mockModeMarker;
                mockModeMarker = null;
                ListenerHolder.ListenerKey key = ListenerHolders.createListenerKey(marker2, "Object");
                // Using Runnable::run as the executor runs MockModeDisableContinuation inline, on
                // whichever thread completes the removal.
                return ࡶ(key, 2420).ׯ(Runnable::run, MockModeDisableContinuation.INSTANCE);
            }
        }
        return ue94.u781_2.ԭ(null);
    }

    /**
     * Removes a listener registered through ރ or ޕ. The key is rebuilt from the listener with the
     * same class-simple-name tag those registrations used, so it must be the same listener object.
     */
    @Override
    public final ue94.u5ef_2<Void> ՠ(u937.u620_2 listener) {
        ListenerHolder.ListenerKey key = ListenerHolders.createListenerKey(listener, u937.u620_2.class.getSimpleName());
        return ࡶ(key, 2418).ׯ(Runnable::run, PendingIntentRemovalContinuation.INSTANCE);
    }

    @Override
    public final ue94.u5ef_2<Void> ׯ(LocationRequest request, PendingIntent intent) {
        u507.u783_2.u37f_2 taskBuilder = u507.u783_2.Ϳ();
        taskBuilder.Ϳ = new PendingIntentRequestCall(intent, request);
        taskBuilder.Ԫ = 2417;
        return ࢄ(1, taskBuilder.Ϳ());
    }

    @Override
    public final ue94.u5ef_2<Void> ށ() {
        u507.u783_2.u37f_2 taskBuilder = u507.u783_2.Ϳ();
        taskBuilder.Ϳ = (u507.u620_2<LocationServiceStub, ue94.u620_2>) LocationServiceStub::flushLocations;
        taskBuilder.Ԫ = 2422;
        return ࢄ(1, taskBuilder.Ϳ());
    }

    @Override
    public final ue94.u5ef_2<Void> ރ(LocationRequest request, Executor executor, u937.u620_2 listener) {
        ListenerHolder holder = ListenerHolders.createListenerHolder(listener, executor, u937.u620_2.class.getSimpleName());
        return registerConsumerRequest(request, holder);
    }

    @Override
    public final ue94.u5ef_2<Void> ބ(LocationRequest request, Executor executor, u937.u780_2 callback) {
        return registerListenerRequest(request, ListenerHolders.createListenerHolder(callback, executor, u937.u780_2.class.getSimpleName()));
    }

    @Override
    public final ue94.u5ef_2<Void> ވ(u937.u52a_2 listener) {
        ListenerHolder.ListenerKey key = ListenerHolders.createListenerKey(listener, u937.u52a_2.class.getSimpleName());
        return ࡶ(key, 2440).ׯ(Runnable::run, ListenerRemovalContinuation.INSTANCE);
    }

    @Override
    public final ue94.u5ef_2<Void> ދ(DeviceOrientationRequest request, Executor executor, u937.u52a_2 listener) {
        ListenerHolder holder = ListenerHolders.createListenerHolder(listener, executor, u937.u52a_2.class.getSimpleName());
        return registerOrientationRequest(request, holder);
    }

    @Override
    public final ue94.u5ef_2<Location> ތ(int priority, ue94.u37f_2 cancellationToken) {
        CurrentLocationRequest.Builder locationBuilder = new CurrentLocationRequest.Builder();
        locationBuilder.ԫ(priority);
        CurrentLocationRequest request = locationBuilder.build();
        // The token is checked before any call is built or submitted.
        if (cancellationToken != null) {
            u13f.u785_2.Ԩ(!cancellationToken.Ϳ(), "cancellationToken may not be already canceled");
        }
        u507.u783_2.u37f_2 taskBuilder = u507.u783_2.Ϳ();
        taskBuilder.Ϳ = new CurrentLocationCall(request, cancellationToken);
        taskBuilder.Ԫ = 2415;
        ue94.u5ef_2<Location> task = ࢄ(0, taskBuilder.Ϳ());
        if (cancellationToken != null) {
            // With a token, the result is forwarded through a completion source bound to it
            ue94.u620_2<Location> completionCallback = new ue94.u620_2<>(cancellationToken);
            // LocationResultContinuation copies the inner task's location or exception into
            // completionCallback, so the caller receives completionCallback.Ϳ instead of the inner
            // task.
            task.ؠ(new LocationResultContinuation(completionCallback));
            return completionCallback.Ϳ;
        }
        // Without a token, the inner task is returned as it is.
        return task;
    }

    @Override
    public final ue94.u5ef_2<Location> ލ(LastLocationRequest request) {
        u507.u783_2.u37f_2 taskBuilder = u507.u783_2.Ϳ();
        taskBuilder.Ϳ = new LastLocationCall(request);
        taskBuilder.Ԫ = 2414;
        taskBuilder.ԩ = new Feature[]{zzo.zzf};
        return ࢄ(0, taskBuilder.Ϳ());
    }

    @Override
    public final ue94.u5ef_2<Location> ގ(CurrentLocationRequest request, ue94.u37f_2 cancellationToken) {
        if (cancellationToken != null) {
            u13f.u785_2.Ԩ(!cancellationToken.Ϳ(), "cancellationToken may not be already canceled");
        }
        u507.u783_2.u37f_2 taskBuilder = u507.u783_2.Ϳ();
        taskBuilder.Ϳ = new CurrentLocationCall(request, cancellationToken);
        taskBuilder.Ԫ = 2415;
        ue94.u5ef_2<Location> task = ࢄ(0, taskBuilder.Ϳ());
        if (cancellationToken != null) {
            ue94.u620_2<Location> completionCallback = new ue94.u620_2<>(cancellationToken);
            task.ؠ(new LocationResultContinuation(completionCallback));
            return completionCallback.Ϳ;
        }
        return task;
    }

    @Override
    public final ue94.u5ef_2<LocationAvailability> ޏ() {
        u507.u783_2.u37f_2 taskBuilder = u507.u783_2.Ϳ();
        taskBuilder.Ϳ = LocationAvailabilityCall.INSTANCE;
        taskBuilder.Ԫ = 2416;
        return ࢄ(0, taskBuilder.Ϳ());
    }

    @Override
    public final ue94.u5ef_2<Void> ޕ(LocationRequest request, u937.u620_2 listener, Looper looper) {
        if (looper == null) {
            // Looper.myLooper() returns null on a thread that has no looper, and that null then
            // reaches the check below.
            looper = Looper.myLooper();
            u13f.u785_2.ބ(looper, "invalid null looper");
        }
        return registerConsumerRequest(request, ListenerHolders.createListenerHolder(listener, looper, u937.u620_2.class.getSimpleName()));
    }

    @Override
    public final ue94.u5ef_2<Void> ޖ(Location location) {
        // The location is checked before anything is built or submitted.
        u13f.u785_2.Ϳ(location != null);
        u507.u783_2.u37f_2 taskBuilder = u507.u783_2.Ϳ();
        taskBuilder.Ϳ = new SetLocationCall(location);
        taskBuilder.Ԫ = 2421;
        return ࢄ(1, taskBuilder.Ϳ());
    }

    @Override
    public final ue94.u5ef_2<Void> ޗ(PendingIntent intent) {
        u507.u783_2.u37f_2 taskBuilder = u507.u783_2.Ϳ();
        taskBuilder.Ϳ = new PendingIntentRemovalCall(intent);
        taskBuilder.Ԫ = 2418;
        return ࢄ(1, taskBuilder.Ϳ());
    }

    @Override
    public final ue94.u5ef_2<Void> ޝ(LocationRequest request, u937.u780_2 callback, Looper looper) {
        if (looper == null) {
            looper = Looper.myLooper();
            u13f.u785_2.ބ(looper, "invalid null looper");
        }
        return registerListenerRequest(request, ListenerHolders.createListenerHolder(callback, looper, u937.u780_2.class.getSimpleName()));
    }

    @Override
    public final ue94.u5ef_2<Void> ޣ(DeviceOrientationRequest request, u937.u52a_2 listener, Looper looper) {
        if (looper == null) {
            looper = Looper.myLooper();
            u13f.u785_2.ބ(looper, "invalid null looper");
        }
        return registerOrientationRequest(request, ListenerHolders.createListenerHolder(listener, looper, u937.u52a_2.class.getSimpleName()));
    }

    @Override
    public final ue94.u5ef_2<Void> ߿(u937.u780_2 callback) {
        ListenerHolder.ListenerKey key = ListenerHolders.createListenerKey(callback, u937.u780_2.class.getSimpleName());
        return ࡶ(key, 2418).ׯ(Runnable::run, CallbackRemovalContinuation.INSTANCE);
    }

    @Override
    public final ue94.u5ef_2<Location> ࡢ() {
        u507.u783_2.u37f_2 taskBuilder = u507.u783_2.Ϳ();
        taskBuilder.Ϳ = GetLastLocationCall.INSTANCE;
        taskBuilder.Ԫ = 2414;
        return ࢄ(0, taskBuilder.Ϳ());
    }

    @Override
    public final String ࡹ(Context context) {
        return null;
    }

    /**
     * One ListenerWrapper serves both halves. It travels inside ListenerRegistrationCall and also
     * fills the Ԩ slot, the slot that holds disableMockMode in ԭ.
     * LocationServiceStub::removeListener is stored in the wrapper, and the holder given here is
     * the one ߿'s key must match.
     */
    public final ue94.u5ef_2 registerListenerRequest(LocationRequest locationRequest, ListenerHolder listenerHolder) {
        ListenerWrapper wrapper = new ListenerWrapper(this, listenerHolder, LocationServiceStub::removeListener);
        ListenerRegistrationCall listenerCall = new ListenerRegistrationCall(wrapper, locationRequest);
        RegistrationMethods.Builder registrationBuilder = RegistrationMethods.builder();
        registrationBuilder.Ϳ = listenerCall;
        registrationBuilder.Ԩ = wrapper;
        registrationBuilder.Ԫ = listenerHolder;
        registrationBuilder.ԭ = 2435;
        return ࡴ(registrationBuilder.build());
    }

    /**
     * Same pairing as registerListenerRequest, but with LocationServiceStub::removeConsumer in the
     * wrapper, ConsumerRegistrationCall as the registering half and 2436; ՠ undoes it.
     */
    public final ue94.u5ef_2 registerConsumerRequest(LocationRequest locationRequest, ListenerHolder listenerHolder) {
        ListenerWrapper wrapper = new ListenerWrapper(this, listenerHolder, LocationServiceStub::removeConsumer);
        ConsumerRegistrationCall consumerCall = new ConsumerRegistrationCall(wrapper, locationRequest);
        RegistrationMethods.Builder registrationBuilder = RegistrationMethods.builder();
        registrationBuilder.Ϳ = consumerCall;
        registrationBuilder.Ԩ = wrapper;
        registrationBuilder.Ԫ = listenerHolder;
        registrationBuilder.ԭ = 2436;
        return ࡴ(registrationBuilder.build());
    }

    /**
     * Here the registration and removal halves are separate objects sharing one holder.
     * OrientationRemovalCall reads its key from that holder only when it runs.
     */
    public final ue94.u5ef_2 registerOrientationRequest(DeviceOrientationRequest deviceOrientationRequest, ListenerHolder listenerHolder) {
        OrientationRegistrationCall orientationCall = new OrientationRegistrationCall(listenerHolder, deviceOrientationRequest);
        OrientationRemovalCall orientationCall2 = new OrientationRemovalCall(listenerHolder);
        RegistrationMethods.Builder registrationBuilder = RegistrationMethods.builder();
        registrationBuilder.Ϳ = orientationCall;
        registrationBuilder.Ԩ = orientationCall2;
        registrationBuilder.Ԫ = listenerHolder;
        registrationBuilder.ԭ = 2434;
        return ࡴ(registrationBuilder.build());
    }
}
