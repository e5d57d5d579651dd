/*
 * Wraps one running process and lazily attaches the installed application, package details and
 * process row that share its process name. Call resolveAppInfo before resolvePackageInfo, because
 * the second needs appInfo's package name. Each resolve step fills its field only while that field
 * is still null. The launch intent is built on first request and cached, and entries sort by
 * label.
 */
package app.appmanager;

import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.appmanager.ProcessList.ProcessRow;

/**
 * 进程监控功能中process manager的实体类
 */
public class AppEntry implements Comparable {
    public ApplicationInfo appInfo = null;
    public PackageInfo packageInfo = null;
    public RunningAppProcessInfo runningInfo;
    public ProcessRow processRow = null;
    public String label = null;
    public Intent launchIntent = null;
    public PackageManager packageManager;

    public AppEntry(Context context, RunningAppProcessInfo pi) {
        runningInfo = pi;
        packageManager = context.getApplicationContext().getPackageManager();
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof AppEntry) {
            // Entries are ordered by label text, so two entries with the same label compare equal.
            // Both sides must have appInfo set, since getLabel reads it.
            return getLabel().compareTo(((AppEntry) o).getLabel());
        } else {
            return -1;
        }
    }

    public void resolveAppInfo(InstalledAppList pkg) {
        if (appInfo == null) {
            // Matches the exact process name, so a process named unlike every installed app's
            // processName leaves appInfo null.
            appInfo = pkg.findByProcessName(runningInfo.processName);
        }
    }

    public void resolvePackageInfo() {
        if (packageInfo == null && appInfo != null) {
            packageInfo = PackageUtils.getPackageInfoOrNull(packageManager, appInfo.packageName);
        }
    }

    public void resolveProcessRow(ProcessList pi) {
        if (processRow == null) {
            processRow = pi.findByProcessName(runningInfo.processName);
        }
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public String getMainActivityName() {
        // Takes the first declared activity. Call hasActivities first, because a null packageInfo
        // or an empty activity list throws here.
        return packageInfo.activities[0].name;
    }

    /**
     * 依然是不能根据进程找到主activity，这里的Intent仍有可能为null
     */
    public Intent getLaunchIntent() {
        // Only a non-null intent is cached, so a failed lookup is retried on each call.
        if (launchIntent != null)
            return launchIntent;
        launchIntent = null;

        try {
            launchIntent = packageManager.getLaunchIntentForPackage(packageInfo.packageName);
            if (launchIntent != null) {
                // cloneFilter copies only the action, data, type, component and categories, which
                // gives a fresh intent to add flags to.
                launchIntent = launchIntent.cloneFilter();
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                return launchIntent;
            }

            // If there is no launcher entry but exactly one declared activity, that activity is
            // started directly with ACTION_MAIN.
            if (packageInfo.activities.length == 1) {
                launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                String activityName = packageInfo.activities[0].name;
                launchIntent.setClassName(packageInfo.packageName, activityName);
                return launchIntent;
            }

            // Last resort for packages that have several activities and no launcher entry.
            launchIntent = LaunchIntents.createLaunchIntent(packageInfo.packageName, packageManager);
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                return launchIntent;
            }

        } catch (Exception e) {
        }
        // Any exception, such as one from a null packageInfo, also ends here.
        return null;
    }

    public String getPackageName() {
        return appInfo.packageName;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public ProcessRow getProcessRow() {
        return processRow;
    }

    public RunningAppProcessInfo getRunningInfo() {
        return runningInfo;
    }

    public String getLabel() {
        if (label == null)
            label = appInfo.loadLabel(packageManager).toString();
        return label;
    }

    public boolean hasActivities() {
        // True only when every resolve step succeeded and the package declares at least one
        // activity, which is what getMainActivityName needs.
        return runningInfo != null && appInfo != null && packageInfo != null
                && packageInfo.activities != null && packageInfo.activities.length > 0;
    }

    public void setAppInfo(ApplicationInfo i) {
        appInfo = i;
    }

    public void setPackageInfo(PackageInfo i) {
        packageInfo = i;
    }

    public void setProcessRow(ProcessRow r) {
        processRow = r;
    }

    public void setRunningInfo(RunningAppProcessInfo ri) {
        runningInfo = ri;
    }
}
