package app.bridge;

import com.tellevo.file.activity.WifiDirectActivity;

import function.ErrorFunction;

/**
 * Hands the value to WifiDirectActivity.reportErrorUnit; a non-Throwable value throws
 * ClassCastException.
 */
public final class ThrowableToUnitAdapter implements ErrorFunction {
    public ThrowableToUnitAdapter() {}

    @Override
    public final Object invoke(Object value) {
        return WifiDirectActivity.reportErrorUnit((Throwable) value);
    }

    public ThrowableToUnitAdapter(int i) {}
}
