/*
 * Each get call asks the stored TransportFactory for a "FIREBASE_ML_SDK" transport that carries
 * byte arrays in "proto" encoding through ProtoByteArrayTransformer. The result is not cached.
 */
package app.telemetry;

import com.google.firebase.inject.Provider;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.TransportFactory;

public final class TransportSupplier implements Provider {
    public final TransportFactory transport;

    public TransportSupplier(TransportFactory transportFactory) {
        this.transport = transportFactory;
    }

    @Override
    public final Object get() {
        return this.transport.create("FIREBASE_ML_SDK", byte[].class, new Encoding("proto"), ProtoByteArrayTransformer.INSTANCE);
    }
}
