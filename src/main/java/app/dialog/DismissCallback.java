package app.dialog;

/**
 * Told when a dialog has been dismissed (see DismissCallbackListener, DismissCallbackListenerB,
 * DismissCallbackWithArgs).
 */
public interface DismissCallback {
    void onDismissed();
}
