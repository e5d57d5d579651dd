/*
 * Each run binds the manager's connector to the measurement service. The ComponentName is built
 * from the connector holder's context and a fixed class name.
 */
package app.measurement;

import android.content.ComponentName;

import java.util.Objects;

public final class ServiceBindTask implements Runnable {

    public final ServiceManager manager;

    public ServiceBindTask(ServiceManager manager) {
        this.manager = Objects.requireNonNull(manager);
    }

    @Override
    public final void run() {
        ServiceConnector connector = manager.connector;
        connector.bind(new ComponentName(connector.holder.context, "com.google.android.gms.measurement.AppMeasurementService"));
    }
}
