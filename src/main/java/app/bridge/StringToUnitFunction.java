package app.bridge;

import com.tellevo.file.activity.WifiDirectActivity;

import function.ErrorFunction;

/**
 * Passes a String to WifiDirectActivity.normalizeAndEncode and returns its result unchanged.
 */
public final class StringToUnitFunction implements ErrorFunction {
    public StringToUnitFunction() {}

    @Override
    public final Object invoke(Object value) {
        return WifiDirectActivity.normalizeAndEncode((String) value);
    }

    public StringToUnitFunction(int i) {}
}
