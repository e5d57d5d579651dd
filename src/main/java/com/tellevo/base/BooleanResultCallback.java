/*
 * Activity-result callback that takes the delivered result as a Boolean; neither constructor
 * stores anything.
 */
package com.tellevo.base;

import androidx.activity.result.ActivityResultCallback;

public final class BooleanResultCallback implements ActivityResultCallback<Object> {
    public BooleanResultCallback() {
    }

    @Override
    public final void onActivityResult(Object result) {
        Boolean granted = (Boolean) result;
    }

    public BooleanResultCallback(int i) {
    }
}
