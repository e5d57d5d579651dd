/*
 * Stateless continuation chained by FusedLocationClient.ԭ after the mock-mode registration is
 * removed; the shared INSTANCE yields null for any task it receives.
 */
package app.location;

public final class MockModeDisableContinuation implements ue94.u529_2 {

    public static final MockModeDisableContinuation INSTANCE = new MockModeDisableContinuation(0);

    public MockModeDisableContinuation() {
    }

    @Override
    public final Object Ϳ(ue94.u5ef_2 input) {
        u6ff.u37f_2 api = FusedLocationClient.locationApi;
        return null;
    }

    public MockModeDisableContinuation(int unused) {
    }
}
