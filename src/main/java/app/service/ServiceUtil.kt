/*
 * Checks whether a service with a given class name appears in the ActivityManager's list of
 * running services, optionally only within a process that belongs to a given package, and starts a
 * service only when that check finds nothing. startServiceIfNotRunning builds directly on
 * isServiceRunning, so it inherits that method's handling of failures. isServiceRunning turns any
 * exception into false, while isServiceRunningInPackage catches only a missing-package lookup.
 */
package app.service

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log

object ServiceUtil {

    const val TAG = "ServiceUtil"

    /**
     * Compares each running service's class name with the exact fully qualified name and returns
     * true at the first match, logging its package. A missing ActivityManager, a null or empty
     * list, or any exception all give false.
     */
    fun isServiceRunning(context: Context, serviceClassName: String): Boolean {
        try {
            val am = context.getSystemService(ActivityManager::class.java)
                ?: return false
            // The argument caps how many entries come back, so services beyond the first 40960 are
            // never inspected.
            val runningServices = am.getRunningServices(40960)
            if (runningServices == null || runningServices.size <= 0) {
                return false
            }
            val iterator = runningServices.iterator()
            while (iterator.hasNext()) {
                val runningServiceInfo = iterator.next()
                if (runningServiceInfo.service.className == serviceClassName) {
                    val packName = runningServiceInfo.service.packageName
                    Log.i(TAG, "isServiceRunning: $packName")
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
/**
 * For each running process whose pkgList contains packageName, checks that the package is
 * installed and then searches the running services again. A NameNotFoundException is logged and
 * the scan continues.
 */
fun isServiceRunningInPackage(context: Context, packageName: String, serviceClassName: String): Boolean {
    val am = context.getSystemService(ActivityManager::class.java) ?: return false
    val processes = am.runningAppProcesses ?: return false

    for (process in processes) {
        // 检查进程是否属于指定的包名
        val pkgList = process.pkgList ?: continue
        for (pkg in pkgList) {
            if (pkg == packageName) {
                try {
                    // 验证包名是否存在
                    context.packageManager.getApplicationInfo(packageName, 0)

                    // 获取所有正在运行的服务
                    val services = am.getRunningServices(Int.MAX_VALUE)

                    // 检查服务是否在指定的进程中
                    if (services != null && services.any { service ->
                            service.service.className == serviceClassName &&
                                    service.process == process.processName
                        }) {
                        // A match needs both the class name and the process name, so a service
                        // with that class running in another process does not count.
                        return true
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e(TAG, "Package not found: $packageName", e)
                }
            }
        }
    }

    return false
}
    /**
     * Uses Class.name, such as "app.service.Foo", as the lookup key. A false caused by a swallowed
     * exception also leads to startService.
     */
    fun startServiceIfNotRunning(context: Context, serviceClass: Class<*>) {
        if (!isServiceRunning(context, serviceClass.name)) {
            context.startService(Intent(context, serviceClass))
        }
    }
}
