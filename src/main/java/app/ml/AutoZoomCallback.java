/*
 * Handles the result of an asynchronous zoom request for its host. A success whose ratio is at
 * least 1 is applied to the host and reported with the camera, the starting zoom and the strategy.
 * Both outcomes end by setting a host flag to false.
 */
package app.ml;

public final class AutoZoomCallback implements ZoomCallback {
    public final float zoom;
    public final float targetZoom;
    public final CameraController camera;
    public final ZoomStrategy strategy;

    public final AutoZoomHost host;

    public AutoZoomCallback(AutoZoomHost instance, CameraController camera, float zoom, ZoomStrategy strategy, float targetZoom) {
        this.camera = camera;
        this.zoom = zoom;
        this.strategy = strategy;
        this.targetZoom = targetZoom;
        this.host = instance;
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a Float: another type throws ClassCastException, and null throws
        // NullPointerException on unboxing, so the flag is then not reset.
        float ratio  = (Float) result;
        // successful zoom, update zoom info
        if (ratio >= 1) {
            AutoZoomHost.applyZoom(host, ratio);
            host.updateZoom(camera, zoom, ratio, strategy);
        }
        AutoZoomHost.zoomingFlag(host).set(false);
    }

    @Override
    public void onFailure(Throwable t) {
        // Logs the zoom that was asked for, not the starting zoom, so the message shows the value
        // that failed.
        AutoZoomHost.logger().error(
                "AutoZoom", "Unable to set zoom to " + targetZoom, t);
        host.zooming.set(false);
    }
}
