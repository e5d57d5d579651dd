package com.tellevo.base;

import results.ResultCallback;

/**
 * The result must be a Boolean or null, or the cast throws.
 */
public final class BooleanResultCallback implements ResultCallback {
    public BooleanResultCallback() {
    }

    @Override
    public final void onResult(Object result) {
        Boolean granted = (Boolean) result;
    }

    public BooleanResultCallback(int i) {
    }
}
