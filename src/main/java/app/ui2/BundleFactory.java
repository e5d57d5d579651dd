/*
 * Builds a new Bundle holding one string value under the given key.
 */
package app.ui2;

import android.os.Bundle;

public final class BundleFactory {
    public static Bundle newBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
