package cn.talbetor.common;

import android.content.Intent;

public final class IntentFactory {

	/**
	 * Creates an Intent with the given action.
	 */
    public static Intent createActionIntent(String action) {
        // Only the action is set. Data, type, component and flags stay empty.
        Intent intent = new Intent();
        intent.setAction(action);
        return intent;
    }


    /**
     * Creates an Intent with the given action and one int extra (the operation a broadcast receiver checks).
     */
    public static Intent createIntent(String action, String key, int value) {
        Intent intent = createActionIntent(action);
        intent.putExtra(key, value);
        return intent;
    }

    public static Intent create(String action, String key, int value) {
        return createIntent(action, key, value);
    }

}
