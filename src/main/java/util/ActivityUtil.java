package util;

import android.app.Activity;

public class ActivityUtil {
    /** True while the activity can still show dialogs: not finishing and not destroyed. */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
