package cn.talbetor.common;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;

public final class AndroidUtil {
    private AndroidUtil() {
    }

    /** True when the app is exempt from battery optimisations (the server keeps running in the background). */
    public static boolean checkStatus(Activity activity) {
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(activity.getPackageName());
    }

    /** Re-reads the network state before addresses are shown again. */
    public static void refreshState(Activity activity) {
        StringUtils2.refreshNetworkInfo(activity);
    }

    /** Lets the window resize for the keyboard so the given input stays visible while edited. */
    public static void attachInput(Activity activity, View input) {
        if (activity != null && input != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public static String getWifiIpAddress(Activity activity) {
        return StringUtils2.getIpAddress(activity);
    }
}
