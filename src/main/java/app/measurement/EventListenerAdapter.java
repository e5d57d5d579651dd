/*
 * Forwards each AppEventListener event to the remote listener unchanged. If the remote call throws
 * a RemoteException, the exception is caught and written to the service's error log instead of
 * reaching the caller.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.Objects;

/**
 * Forwards events to a remote listener and logs when the listener fails.
 */
public final class EventListenerAdapter implements AppEventListener {

    public final AppMeasurementDynamiteService service;
    public final com.google.android.gms.internal.measurement.u881_2 listener;


    public EventListenerAdapter(AppMeasurementDynamiteService service,
                         com.google.android.gms.internal.measurement.u881_2 listener) {
        // The service must be non-null because the failure path reads from it. The listener is
        // stored without a check.
        this.service = Objects.requireNonNull(service);
        this.listener = listener;
    }

    @Override
    public final void onEvent(String packageName, String eventName, Bundle bundle, long timestampMillis) {
        try {
            listener.ࡴ(packageName, eventName, bundle, timestampMillis);
        } catch (RemoteException e) {
            // When the service's store is null, logging is skipped and the RemoteException is
            // dropped. Exceptions of any other type are not caught here.
            BundleStore bundleStore = service.ઞ;
            if (bundleStore != null) {
                DebugLogger logger = bundleStore.logger;
                BundleStore.ensureLoggerReady(logger);
                logger.error.log("Event listener threw exception", e);
            }
        }
    }
}
