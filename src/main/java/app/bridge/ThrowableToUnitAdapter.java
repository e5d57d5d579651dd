/*
 * Kotlin Function1 that casts its argument to Throwable and returns
 * WifiDirectActivity.reportErrorUnit's result; ThrowableForwarder calls the same-named method on
 * WifiDirectActivity$3.
 */
package app.bridge;

import com.tellevo.file.activity.WifiDirectActivity;

import kotlin.jvm.functions.Function1;

public final class ThrowableToUnitAdapter implements Function1 {
    public ThrowableToUnitAdapter() {}

    @Override
    public final Object invoke(Object value) {
        return WifiDirectActivity.reportErrorUnit((Throwable) value);
    }

    public ThrowableToUnitAdapter(int i) {}
}
