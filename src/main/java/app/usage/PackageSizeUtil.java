/*
 * Fills a BucketItem with an installed package's sizes by calling PackageManager's
 * getPackageSizeInfo through reflection and reading the result in a binder observer callback.
 * packageName is set at once; the size fields change only when the callback reports success with
 * non-null stats.
 */
package app.usage;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import java.lang.reflect.Method;

/**
 * 应用包大小查询工具类
 */
public class PackageSizeUtil {

    public static final String TAG = "UsageUtil";

    public static void queryPackageSize(Context context, final String packageName, final BucketItem stats) {
        PackageManager packageManager = context.getPackageManager();
        stats.packageName = packageName;
        try {
            Method getPackageSizeInfoMethod = null;
            try {
                getPackageSizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            } catch (Exception e) {
                // A missing method becomes a RuntimeException, caught and printed by the outer
                // handler, so only packageName gets set.
                throw new RuntimeException(e);
            }
            if (getPackageSizeInfoMethod == null) {
                getPackageSizeInfoMethod = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            }
            IPackageStatsObserver statsObserver = new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                    if (succeeded && pStats != null) {
                        stats.externalCache = 0; // 获取大小后，将额外大小设置为0
                        stats.dataBytes = pStats.dataSize;
                        stats.cacheBytes = pStats.cacheSize;
                        stats.appBytes = pStats.codeSize;
                        // total is data plus code bytes, without cache: data 400 and code 600 give
                        // 1000, and max turns a negative sum into 0.
                        stats.total = Math.max(stats.dataBytes + stats.appBytes, 0);
                    }
                }
            };
            // Any exception from this reflective call is caught below and only printed.
            getPackageSizeInfoMethod.invoke(packageManager, packageName, statsObserver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
