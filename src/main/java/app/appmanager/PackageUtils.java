/*
 * Static helpers over the package manager. One is a lookup that returns null instead of throwing
 * when a package is missing, and the other opens the system app-details settings screen for a
 * package.
 */
package app.appmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.talbetor.common.IntentFactory;

public class PackageUtils {
    public static final String SCHEME_PACKAGE = "package";

    public static PackageInfo getPackageInfoOrNull(PackageManager packageManager,
                                                   String packageName) {
        try {
            // GET_ACTIVITIES fills PackageInfo.activities, which AppEntry's launch and activity
            // checks read.
            return packageManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException pe) {
            return null;
        }
    }

    public static void openAppDetails(Context context, String packageName) {
        Intent intent = IntentFactory.createActionIntent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a URI such as package:com.example.app, the form the details screen reads from its
        // data.
        Uri packageUri = Uri.fromParts(SCHEME_PACKAGE, packageName, null);
        intent.setData(packageUri);
        // setFlags replaces any flags the factory set, and NEW_TASK lets a non-Activity context
        // start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static final String SETTINGS_PACKAGE = "com.android.settings";
    public static final String INSTALLED_APP_DETAILS_CLASS = "com.android.settings.InstalledAppDetails";
    public static final String EXTRA_APP_PKG_NAME = "com.android.settings.ApplicationPkgName";
    public static final String EXTRA_PKG = "pkg";

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
}
