/*
 * On each run, reads the dispatcher from the service, makes sure it is ready, and passes it the
 * callback. The dispatcher is looked up at run time rather than stored when the task is built.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.Objects;

public final class EventRunnable implements Runnable {

    public final AppMeasurementDynamiteService service;
    public final EventCallback callback;


    public EventRunnable(AppMeasurementDynamiteService service, EventCallback callback) {
        this.callback = callback;
        this.service = Objects.requireNonNull(service);
    }

    @Override
    public final void run() {
        EventDispatcher dispatcher = service.ઞ.dispatcher;
        BundleStore.ensureDispatcherReady(dispatcher);
        dispatcher.dispatch(callback);
    }
}
