/*
 * Takes one snapshot of the installed applications at construction and looks them up by process
 * name for AppEntry.resolveAppInfo.
 */
package app.appmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class InstalledAppList {
    public List<ApplicationInfo> installedApps;

    public InstalledAppList(Context context) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        // GET_UNINSTALLED_PACKAGES also lists apps that were removed but kept their data.
        installedApps = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    }

    public ApplicationInfo findByProcessName(String processName) {
        if (processName == null) {
            return null;
        }
        // Linear scan in which the first app whose processName matches wins.
        for (ApplicationInfo e : installedApps) {
            if (processName.equals(e.processName))
                return e;
        }
        return null;
    }

}
