/*
 * Runs when the remote service connection arrives. Under the manager's lock it clears the
 * connecting flag, and if the connector is not already connected, it logs this and connects it
 * with the callback.
 */
package app.measurement;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class ServiceConnectTask implements Runnable {

    public final ServiceManager manager;
    public final ConnectionCallback callback;

    public ServiceConnectTask(ServiceManager manager, ConnectionCallback callback) {
        this.callback = callback;
        this.manager = Objects.requireNonNull(manager);
    }

    @Override
    public final void run() {
        ServiceManager manager = this.manager;
        // Clearing the flag and connecting under one lock keeps code that synchronizes on the
        // manager from seeing a half-updated state.
        synchronized (manager) {
            manager.connecting = false;
            ServiceConnector connector = manager.connector;
            if (!connector.isConnected()) {
                DebugLogger logger = connector.holder.logger;
                BundleStore.ensureLoggerReady(logger);
                logger.info.log("Connected to remote service");
                connector.connect(callback);
            }
        }


        // Outside the lock, any executor is shut down and cleared, whether or not connect ran, so
        // later runs skip this step.
        ServiceConnector connector = this.manager.connector;
        ExecutorService executor = connector.executor;
        if (executor != null) {
            executor.shutdownNow();
            connector.executor = null;
        }
    }
}
