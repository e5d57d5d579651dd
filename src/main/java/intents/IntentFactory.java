package intents;

import android.content.Intent;

public final class IntentFactory {
    private IntentFactory() {
    }

    /** A broadcast intent for action carrying one int extra, as the services' notification buttons send. */
    public static Intent createIntent(String action, String extraKey, int value) {
        return new Intent(action).putExtra(extraKey, value);
    }
}
