/*
 * Runs as a foreground service and exposes a bound CompressService that packs a list of paths into
 * one archive through ZipUtils. onCreate makes the service foreground with a plain ongoing
 * notification under id 12345677. Each compress call replaces that notification with an
 * indeterminate progress one under the same id. It then runs the compression on the calling
 * thread, cancels the progress notification, and posts the foreground one again. Progress that
 * ZipUtils reports goes only to the log.
 */
package com.tellevo.file

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import cn.talbetor.common.AppUtil
import com.tellevo.base.TimedService
import com.tellevo.file.aidl.CompressCallback
import com.tellevo.file.aidl.CompressService
import com.tellevo.file.file.ZipUtils
import timeutil.TimeUtils

class P7zService : TimedService() {

    companion object {
        const val TAG = "P7zService"
        private val launchTime = TimeUtils.fromMillis(System.currentTimeMillis())
    }

    /**
     * Set by registerCallback. A later registration replaces the earlier one.
     */
    private var callback: CompressCallback? = null

    val binder = object : CompressService.Stub() {
        override fun registerCallback(callback: CompressCallback) {
            this@P7zService.callback = callback
        }

        // The password, type and level are copied onto ZipUtils before compressing. The Int
        // returned is exactly what ZipUtils.compress returns.
        override fun compress(
            from: List<String>,
            zipAbsPath: String,
            level: Int,
            type: String,
            password: String
        ): Int {

            // The compression below runs on whichever thread delivered this call, and the call
            // returns only when it is done.
            Log.e(TAG, "compress isMainThread: ${AppUtil.isMainThread()}")
            val zipUtils = ZipUtils(from, zipAbsPath)
            zipUtils.password = password
            zipUtils.type = type
            zipUtils.compressionLevel = level
            val b = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
            // This must equal the id passed to startForeground in showServiceNotification, so the
            // progress notification takes the place of the foreground one.
            val id = 12345677
            // Progress 0 together with indeterminate true shows an indeterminate bar. No actions
            // are added.
            showProgressNotification(
                this@P7zService, id, zipAbsPath, 0, b, R.drawable.ic_notification_archive, true, null
            )
            // The lambda gets the current path and a current/total count, and only logs them.
            val result = zipUtils.compress({ path, current, total ->
                Log.e(TAG, "onCompress: $path    $current/$total")
            }, 200)
            // With delay 0 the worker thread skips the sleep and cancels at once.
            cancelNotificationLater(this@P7zService, id, 0L)
            // The foreground notification shares this id, so restore it in place of the progress one.
            showServiceNotification()
            return result
        }
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        showServiceNotification()

        Log.i(TAG, "onCreate")
    }

    override fun onDestroy() {
        // STOP_FOREGROUND_REMOVE also removes the foreground notification as the service leaves
        // the foreground.
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.i(TAG, "onStartCommand")
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * The cancel runs on a new thread. A delay of zero or less skips the sleep, and an interrupted
     * sleep still goes on to cancel.
     */
    fun cancelNotificationLater(
        context: Context,
        notificationId: Int,
        delay: Long
    ) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancel the notification on a background thread after the given delay
        Thread {
            if (delay > 0) {
                try {
                    Thread.sleep(delay)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            notificationManager.cancel(notificationId)
        }.start()
    }

    /**
     * Builds an ongoing notification on channel "channelDefault" that does not cancel itself when
     * tapped. Its title is the app name and its text is the given content, here the archive path.
     * Progress is shown out of 100.
     */
    fun showProgressNotification(
        context: Context,
        pNotificationId: Int,
        content: String?,
        progress: Int,
        icon: Bitmap?,
        pSmallIcon: Int,
        pIndeterminate: Boolean,
        actions: List<NotificationCompat.Action>?
    ) {
        val channelDefault = "channelDefault"
        val builder = NotificationCompat.Builder(context, channelDefault)
        val mNotificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        val sTitle = context.getString(R.string.app_name)
        var largeIcon = icon
        // A null icon falls back to the launcher bitmap.
        if (null == largeIcon) {
            largeIcon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher)
        }
        builder.setContentTitle(sTitle)
        builder.setTicker(sTitle)
        builder.setContentText(content)
        builder.setLargeIcon(largeIcon)
        builder.setSmallIcon(pSmallIcon)
        builder.setWhen(System.currentTimeMillis())
        builder.setAutoCancel(false)
        builder.setOngoing(true)
        builder.setProgress(100, progress, pIndeterminate)
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        if (actions != null && !actions.isEmpty()) {
            for (action in actions) {
                // An action already in builder.mActions is skipped, so a list that repeats the
                // same entry adds it only once.
                if (builder.mActions == null || !builder.mActions.contains(action)) {
                    builder.addAction(action)
                }
            }
        }
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val finalNotification = builder.build()
        mNotificationManager.notify(pNotificationId, finalNotification)
    }

    /**
     * Called from onCreate and again after each compress, so the foreground notification is shown
     * again once the progress one is gone.
     */
    fun showServiceNotification() {
        val channelDefault =  "channelDefault"
        val builder = NotificationCompat.Builder(this@P7zService, channelDefault)
        val largeIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
        builder.setAutoCancel(false)
        builder.setOngoing(true)

        builder.setLargeIcon(largeIcon)
        builder.setSmallIcon(R.drawable.ic_notification_archive)
        builder.setContentTitle(getText(R.string.app_name))
        builder.setTicker(getText(R.string.app_name))
        builder.setWhen(System.currentTimeMillis())
        val gNotification = builder.build()
        // The id matches the one compress uses, so both notifications occupy the same slot. The
        // type is FOREGROUND_SERVICE_TYPE_SPECIAL_USE.
        ServiceCompat.startForeground(
            this@P7zService,
            12345677,
            gNotification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
        )
    }

}
