/*
 * Kotlin Function1 that casts the value to String, passes it to
 * WifiDirectActivity$3.identityString, discards that call's result and returns the same string.
 */
package app.bridge;

import com.tellevo.file.activity.WifiDirectActivity$3;

import kotlin.jvm.functions.Function1;

public final class StringForwarder implements Function1 {
    public StringForwarder() {}

    @Override
    public final Object invoke(Object value) {
        String text = (String) value;
        WifiDirectActivity$3.identityString(text);
        return text;
    }

    public StringForwarder(int i) {}
}
