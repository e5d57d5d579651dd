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

}
