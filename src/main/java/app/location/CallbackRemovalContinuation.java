/*
 * Stateless continuation that FusedLocationClient.߿ chains after removing a callback; the shared
 * INSTANCE yields null for whatever task it receives.
 */
package app.location;

public final class CallbackRemovalContinuation implements ue94.u529_2 {

    public static final CallbackRemovalContinuation INSTANCE = new CallbackRemovalContinuation(0);

    public CallbackRemovalContinuation() {
    }

    @Override
    public final Object Ϳ(ue94.u5ef_2 input) {
        u6ff.u37f_2 api = FusedLocationClient.locationApi;
        return null;
    }

    public CallbackRemovalContinuation(int unused) {
    }
}
