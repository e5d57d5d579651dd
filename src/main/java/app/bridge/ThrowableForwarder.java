/*
 * Kotlin Function1 that casts its argument to Throwable and returns the result of
 * WifiDirectActivity$3.reportErrorUnit for it.
 */
package app.bridge;

import com.tellevo.file.activity.WifiDirectActivity$3;

import kotlin.jvm.functions.Function1;

public final class ThrowableForwarder implements Function1 {
    public ThrowableForwarder() {}

    @Override
    public final Object invoke(Object value) {
        return WifiDirectActivity$3.reportErrorUnit((Throwable) value);
    }

    public ThrowableForwarder(int i) {}
}
