/*
 * Routes a request for privileged file access through Shizuku. When the Shizuku app is installed
 * and BridgeService reports it running, the bridge service is started for the given path; when it
 * is installed but not running, Shizuku permission is requested if not yet granted; when it is not
 * installed, a guide page opens instead. The installed check runs on the caller's dispatcher, and
 * everything after it runs on the main thread.
 */
package com.tellevo.file.fragment

import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import cn.talbetor.common.AppUtil
import com.tellevo.bridge.BridgeService
import com.tellevo.file.R
import com.tellevo.file.activity.FragmentContainerActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.content.pm.PackageManager
import rikka.shizuku.Shizuku

suspend fun shizukuCheckCoroutine(activity: FragmentActivity, path: String) {
    val isShizukuInstalled = AppUtil.isAppInstalled(activity, "moe.shizuku.privileged.api")
    withContext(Dispatchers.Main) {
        if (isShizukuInstalled) {
            if (BridgeService.isShizukuOn(activity)) {
                BridgeService.startService(activity, path)
            } else {
                // Any Throwable from the Shizuku calls is printed and swallowed, so the function
                // still returns normally.
                try {
                    val granted = Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED
                    if (!granted) {
                        Shizuku.requestPermission(1001831)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        } else {
            // Shizuku is missing: show the guide page in a custom tab, falling back to FragmentContainerActivity
            val links = "http://guide.example/2023/11/24/access-Android-data-and-Android-obb-on-Android-14"
            val uri = Uri.parse(links)
            val builder = CustomTabsIntent.Builder()
            // The toolbar takes the app's primary color, resolved with a null theme.
            builder.setToolbarColor(ResourcesCompat.getColor(activity.resources, R.color.primary, null))
            val intent = builder.build()
            try {
                intent.launchUrl(activity, uri)
            } catch (e: Exception) {
                FragmentContainerActivity.startWithUrl(activity, links)
            }
        }
    }
}
