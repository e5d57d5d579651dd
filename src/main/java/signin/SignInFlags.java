package signin;

import android.app.PendingIntent;
import android.os.Build;

public final class SignInFlags {
    // PendingIntent mutability flag, only applied from API 31 on
    public static final int FLAG_SDK31;

    static {
        int flag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_MUTABLE;
        } else {
            // Below API 31 this is 0, so OR-ing it into flags changes nothing.
            flag = 0;
        }
        FLAG_SDK31 = flag;
    }
}
