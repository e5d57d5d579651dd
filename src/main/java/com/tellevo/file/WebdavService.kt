/*
 * Foreground service that runs a WebDAV server through Silvercarp and keeps a notification showing
 * its URL and a QR code. onStartCommand copies the intent extras into fields and posts startServer
 * to a single-thread executor, which reads them. It updates the notification twice: first with the
 * URL, then asynchronously with a blurred generated image carrying the QR code. The Stop action
 * broadcasts ACTION_OPERATE, which the receiver from onCreate turns into stopSelf. onDestroy then
 * announces the stop, shuts the server down on another thread and removes the notification.
 * useHttps and starting live in the companion, so every instance shares them.
 */
package com.tellevo.file

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import cn.talbetor.common.AppUtil
import cn.talbetor.common.StringUtils2
import app.event.EventBus
import com.tellevo.base.TimedService
import com.tellevo.file.activity.FtpServerActivity
import com.tellevo.file.fragment.HttpServerFragment
import com.npi.blureffect.BlurEffect
import app.archive.BaseNotifier
import app.copy.FileUtil2
import image2.ResultCallback
import image.ImageRequest
import image.Transforms
import intents.IntentFactory
import java.io.File
import java.util.concurrent.Executors
import silvercarp.Silvercarp

class WebdavService : TimedService() {
    /**
     * onStartCommand sets these fields and startServer reads them on the executor thread. Writes
     * made before execute are visible to the task, as the Executor contract guarantees.
     */
    private var password: String? = null
    private var username: String? = null
    private var disposable: io.reactivex.rxjava3.disposables.Disposable? = null
    private var canWrite: Boolean = false
    private var stopReceiver: BroadcastReceiver? = null
    private var hasPassword: Boolean = false
    private var path: String? = null
    private var port: Int = 6666

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * The channel id must match the one buildNotification uses. Creating it again with the same id
     * on a later onCreate does not add a second channel.
     */
    private fun createNotificationChannel2() {
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel("channelShare", "Share Service", importance)
        channel.description = "File Share Notification"
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager!!.createNotificationChannel(channel)
    }

    /**
     * Builds the ongoing notification for url. The text shows url and the big picture is a QR code
     * of it. A tap opens FtpServerActivity on tab 1, and Stop sends ACTION_OPERATE with
     * OPERATE_STOP.
     */
    private fun buildNotification(url: String): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(this, "channelShare")
        val bmp = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
        builder.setAutoCancel(false)
        builder.setOngoing(true)
        builder.setLargeIcon(bmp)
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setContentTitle(getString(R.string.webdav_server))
        builder.setContentText(url)
        builder.setSubText(getText(R.string.app_name))
        builder.setWhen(System.currentTimeMillis())//时间
        val icon = HttpServerFragment.createQrCode(url)
        val style = NotificationCompat.BigPictureStyle()
        style.bigPicture(icon)
        // A null large icon hides that icon while the notification is expanded, so only the QR
        // image shows.
        style.bigLargeIcon(null as Bitmap?)
        builder.setStyle(style)

        val homeIntent = Intent(this, FtpServerActivity::class.java)
        homeIntent.putExtra("tab", 1)
        val contentIntent = PendingIntent.getActivity(this, 0, homeIntent, BaseNotifier.PENDING_INTENT_FLAGS)
        builder.setContentIntent(contentIntent)
        val cancelAction = NotificationCompat.Action(
            R.drawable.ic_action_cancel, getString(R.string.stop),
            PendingIntent.getBroadcast(this, 3,
                IntentFactory.createIntent(ACTION_OPERATE, EXTRA_OPERATE, OPERATE_STOP),
                BaseNotifier.PENDING_INTENT_FLAGS))
        val actions = builder.mActions
        if (actions != null && actions.contains(cancelAction)) {
            return builder
        }
        builder.addAction(cancelAction)
        return builder
    }

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel2()
        val filter = IntentFilter()
        filter.addAction(ACTION_OPERATE)
        stopReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (ACTION_OPERATE == intent.action) {
                    // The -1 default means an ACTION_OPERATE broadcast without the extra is
                    // ignored.
                    if (intent.getIntExtra(EXTRA_OPERATE, -1) == OPERATE_STOP)
                        stopSelf()
                }
            }
        }
        // Registered here and unregistered in onDestroy, so the Stop action works only while the
        // service exists.
        AppUtil.registerReceiver(this, stopReceiver!!, filter, true)

    }

    /**
     * The stop broadcast goes out first. Silvercarp.exit then runs on a new thread instead of the
     * main thread, and starting is cleared even if a start is still running.
     */
    override fun onDestroy() {
        sendServerStoppedBroadcast()
        Thread { exit() }.start()
        starting = false
        if (disposable != null) {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        }
        // 1 is STOP_FOREGROUND_REMOVE, so the notification goes away with the foreground state.
        stopForeground(1)
        ResultUtil.emitResult(10008, EventBus.getDefault())
        if (stopReceiver != null)
            unregisterReceiver(stopReceiver)

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        var url: String
        // A placeholder notification goes up before any other work, so the service enters the
        // foreground promptly, as a started foreground service must.
        val builder = buildNotification("...")
        ServiceCompat.startForeground(this, NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        // A restart after START_REDELIVER_INTENT brings the last intent back. Without an intent the
        // fields keep their initializers, so port is 6666, not DEFAULT_PORT 8800.
        if (intent != null) {
            path = intent.getStringExtra(EXTRA_PATH)
            port = intent.getIntExtra(EXTRA_PORT, DEFAULT_PORT)
            hasPassword = intent.getBooleanExtra(EXTRA_HAS_PASSWORD, false)
            username = intent.getStringExtra(EXTRA_USERNAME)
            password = intent.getStringExtra(EXTRA_PASSWORD)
            canWrite = intent.getBooleanExtra(EXTRA_CAN_WRITE, false)
            useHttps = intent.getBooleanExtra(EXTRA_HTTPS, false)
        }
        // startServer runs on the companion's single-thread executor (kept for the next start after a
        // stop), so starts are serialized. starting stays true until Silvercarp.start returns.
        executor.execute { startServer(this) }
        val ip = StringUtils2.getLocalIpAddress(this)
        if (ip == null) url = "127.0.0.1" else url = ip
        // useHttps is the companion field, so with a null intent the scheme comes from the
        // previous start.
        val pre = if(useHttps) "https://" else "http://"
        url = pre + url + ":" + port
        // Reposting under the same NOTIFICATION_ID replaces the placeholder with the URL version.
        val builder2 = buildNotification(url)
        ServiceCompat.startForeground(this, NOTIFICATION_ID, builder2.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)

        // Asks the generator for a 512x256 image with 20 dp rounded corners, converted to pixels;
        // the result arrives in the callback below.
        val request = ImageRequest.Builder()
        val generator = HttpService.createGenerator("GeneratorPack")
        request.generator(generator)
        val ww = 512
        val hh = 256
        val checkRequest = request.size(ww, hh).priority(1)
            .transform(Transforms.roundCorners(StringUtils2.dpToPx(resources, 20).toFloat())).listener(object : ResultCallback {
                override fun onFailure(imageParams: ImageRequest, exception: Exception) {
                    exception.printStackTrace()
                }

                override fun onSuccess(imageParams: ImageRequest, bitmap: Bitmap) {
                    // Without a QR bitmap, the notification keeps the plain QR that
                    // buildNotification set.
                    val qr = HttpServerFragment.encodeQrCode(url, 256, 256, 12)
                    if (qr == null) {
                        return
                    }
                    var blurred: Bitmap? = BlurEffect.blur(this@WebdavService,
                        bitmap, 1.0f, 16, true)
                    if (blurred == null) {
                        blurred = bitmap
                    }
                    val w = blurred.width
                    val h = blurred.height
                    val qrWidth = qr.width
                    val qrHeight = qr.height
                    Log.e(TAG, "gen: " + w + "x" + h + " " + qrWidth + "x" + qrHeight)
                    val canvas = Canvas(blurred)
                    val paint = Paint()
                    paint.isAntiAlias = true
                    // At the requested width of 512, x = 128 centers the 256-pixel QR: (512 - 256)
                    // / 2 = 128. y = 0 matches its 256 height to the image top.
                    canvas.drawBitmap(qr, 128f, 0f, paint)

                    val style = NotificationCompat.BigPictureStyle()
                    style.bigPicture(blurred)
                    style.bigLargeIcon(null as Bitmap?)
                    // builder2 comes from onStartCommand and is reposted under the same id, so the
                    // composite replaces the URL notification.
                    builder2.setStyle(style)
                    ServiceCompat.startForeground(this@WebdavService, NOTIFICATION_ID, builder2.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
                }

            }).build()
        checkRequest.execute()
        return START_REDELIVER_INTENT
    }

    /**
     * Sends ACTION_SERVER_STOPPED with this package name only when FileUtil2.getProcessNameByPid
     * returns something other than packageName.
     */
    private fun sendServerStoppedBroadcast() {
        val pkg = FileUtil2.getProcessNameByPid(this)
        if (packageName != pkg) {
            val intent = Intent(ACTION_SERVER_STOPPED)
            intent.putExtra("pkg", packageName)
            sendBroadcast(intent)
        }
    }

    companion object {
        /**
         * Set from each start intent and read by startServer through isHttps.
         */
        private var useHttps = false
        const val DEFAULT_PORT = 8800
        private const val NOTIFICATION_ID = 1234580
        const val ACTION_OPERATE = "com.tellevo.file.webdav.operate"
        private const val EXTRA_OPERATE = "operate"
        private const val EXTRA_PATH = "extra_path"
        private const val EXTRA_PORT = "extra_port"
        private const val EXTRA_USERNAME = "extra_username"
        private const val EXTRA_PASSWORD = "extra_password"
        private const val EXTRA_HAS_PASSWORD = "extra_has_password"
        private const val EXTRA_CAN_WRITE = "extra_can_write"

        private const val EXTRA_HTTPS = "extra_https"

        const val ACTION_START_SERVER = "com.tellevo.file.webdav.WebDAVReceiver.ACTION_START_SERVER"
        const val ACTION_STOP_SERVER = "com.tellevo.file.webdav.WebDAVReceiver.ACTION_STOP_SERVER"
        internal const val ACTION_SERVER_STOPPED = "com.tellevo.file.webdav.WebDAVReceiver.ACTION_SERVER_STOPPED"
        const val TAG = "WebdavService"

        const val OPERATE_STOP = 1

        val notificationId: Int
            get() = NOTIFICATION_ID

        @JvmStatic
        val isHttps : Boolean
            get() = useHttps

        /**
         * True from the start of startServer until Silvercarp.start returns, or until onDestroy
         * clears it.
         */
        var starting = false
        fun exit() {
            forceExit()
        }

        /**
         * Any Throwable from Silvercarp.exit is printed and swallowed, so callers such as the
         * thread in onDestroy never see it.
         */
        fun forceExit() {
            try {
                Silvercarp.exit(886)
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }
        /**
         * A single thread that lasts as long as the process, so a new start waits until an earlier
         * Silvercarp.start call returns.
         */
        private val executor = Executors.newSingleThreadExecutor()
        fun startServer(service: WebdavService) {
            starting = true
            var s: String = ""
            var r = ""
            // Only with HTTPS are the server.crt and server.pem paths in cacheDir passed on. Any
            // files at those paths are deleted first, so none from an earlier run remains when
            // Silvercarp.start is called.
            if(isHttps) {
                val cache = service.cacheDir
                val crtPath = File(cache, "server.crt").absolutePath
                FileUtil2.deleteFile(File(crtPath))
                val pemPath = File(cache, "server.pem").absolutePath
                FileUtil2.deleteFile(File(pemPath))

                r = crtPath
                s = pemPath
            }
            // The crt path comes first and the pem path second. The eighth argument is the
            // negation of canWrite, so canWrite false passes true.
            Silvercarp.start(r,
                s,
                service.hasPassword,
                service.username,
                service.password,
                service.port,
                service.path,
                !service.canWrite,
                false)
            // If Silvercarp.start throws, this line is skipped and starting stays true until
            // onDestroy resets it.
            starting = false
            Log.w(TAG, "GG")
        }
    }
}
