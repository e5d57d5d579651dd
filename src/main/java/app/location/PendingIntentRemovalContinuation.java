/*
 * Stateless continuation that FusedLocationClient.ՠ chains after removing a u937.u620_2 listener
 * by key; the shared INSTANCE yields null for any task it receives.
 */
package app.location;

public final class PendingIntentRemovalContinuation implements ue94.u529_2 {

    public static final PendingIntentRemovalContinuation INSTANCE = new PendingIntentRemovalContinuation(0);

    public PendingIntentRemovalContinuation() {
    }

    @Override
    public final Object Ϳ(ue94.u5ef_2 input) {
        u6ff.u37f_2 api = FusedLocationClient.locationApi;
        return null;
    }

    public PendingIntentRemovalContinuation(int unused) {
    }
}
