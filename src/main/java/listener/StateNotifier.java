package listener;

/**
 * Reports whether a root shell opened, with the exit code of the open attempt.
 */
public final class StateNotifier {
    private StateNotifier() {
    }

    public interface Callback {
        void onStateChanged(boolean opened, int code);
    }
}
