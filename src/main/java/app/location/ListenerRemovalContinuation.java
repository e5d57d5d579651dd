/*
 * Stateless continuation that FusedLocationClient.ވ chains after removing an orientation listener;
 * the shared INSTANCE yields null for any task it receives.
 */
package app.location;

public final class ListenerRemovalContinuation implements ue94.u529_2 {

    public static final ListenerRemovalContinuation INSTANCE = new ListenerRemovalContinuation(0);

    public ListenerRemovalContinuation() {
    }

    @Override
    public final Object Ϳ(ue94.u5ef_2 input) {
        u6ff.u37f_2 api = FusedLocationClient.locationApi;
        return null;
    }

    public ListenerRemovalContinuation(int unused) {
    }
}
