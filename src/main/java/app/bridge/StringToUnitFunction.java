/*
 * Kotlin Function1 that casts the value to String and returns whatever
 * WifiDirectActivity.normalizeAndEncode produces for it; a non-String value fails the cast.
 */
package app.bridge;

import com.tellevo.file.activity.WifiDirectActivity;

import kotlin.jvm.functions.Function1;

public final class StringToUnitFunction implements Function1 {
    public StringToUnitFunction() {}

    @Override
    public final Object invoke(Object value) {
        return WifiDirectActivity.normalizeAndEncode((String) value);
    }

    public StringToUnitFunction(int i) {}
}
