/*
 * Immutable record pairing a MethodInvocation with a client id, a timestamp and a sequence number.
 * The constructor takes these in a different order from the fields.
 */
package app.apiclient;

import com.google.android.gms.common.internal.MethodInvocation;

public final class TelemetryRecord
{
    public final int sequence;
    public final int clientId;
    public final long timestamp;
    public final MethodInvocation invocation;

    public TelemetryRecord(MethodInvocation metadata, int client, long ts, int seq)
    {
        super();
        sequence = seq;
        clientId = client;
        timestamp = ts;
        invocation = metadata;
    }
}
