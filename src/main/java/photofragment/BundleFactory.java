package photofragment;

import android.os.Bundle;

/** Result bundles of the file operations. */
public final class BundleFactory {

    private BundleFactory() {
    }

    /** A bundle holding one boolean, such as ("succeed", true). */
    public static Bundle create(String key, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, value);
        return bundle;
    }
}
