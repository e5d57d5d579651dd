package app.measurement;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Retrieves the stored Bundle and passes it, together with the result reference, on for delivery.
 */
public final class BundleFetchTask implements Runnable {

    public final EventDispatcher service;
    public final AtomicReference  resultRef;


    public BundleFetchTask(EventDispatcher service, AtomicReference resultRef) {
        this.service = service;
        this.resultRef = resultRef;
    }

    @Override
    public final void run() {
        // The dispatcher is read as a holder to reach its host's state.
        ServiceHolder holder = this.service;
        MeasurementState state = holder.host.state;
        // State must be ready before its bundles are read.
        BundleStore.ensureStateReady(state);

        // Communicate to dispatcher
        Bundle bundle = state.bundles.get();
        // Delivery goes through the host's current dispatcher, which need not be the instance this
        // task holds.
        EventDispatcher dispatcher = holder.host.getService();
        dispatcher.deliver(resultRef, bundle);
    }
}
