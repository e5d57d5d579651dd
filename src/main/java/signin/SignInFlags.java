package signin;

import android.os.Build;

public final class SignInFlags {
    // PendingIntent mutability flag, only applied from API 31 on
    public static final int FLAG_SDK31;

    static {
        int i;
        if (Build.VERSION.SDK_INT >= 31) {
            i = 33554432;
        } else {
            // Below API 31 this is 0, so OR-ing it into flags changes nothing.
            i = 0;
        }
        FLAG_SDK31 = i;
    }
}
