/*
 * Runs a foreground service that shares a local network for file transfer and advertises it to
 * nearby devices. On API 29 and later, onStartCommand creates a Wi‑Fi P2P group; on older releases
 * it binds to HotSpotOPService and drives it through the HotspotService2 AIDL interface. Both
 * paths end in dispatchInfo, which starts a FileServer, posts a HotspotInfo on EventBus, packs the
 * network name and key into the Bluetooth adapter name and retitles the foreground notification.
 * Two broadcast receivers handle the Stop, Accept and Reject actions from notifications, and an
 * EventBus subscription redraws transfer progress. onDestroy reverses these steps, including
 * restoring the saved Bluetooth name.
 */
package com.tellevo.file

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.net.wifi.WifiConfiguration
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pManager
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.ServiceCompat
import cn.talbetor.common.VersionUtils
import cn.talbetor.common.AppUtil
import cn.talbetor.common.BluetoothHelper
import cn.talbetor.common.Base64Coder
import cn.talbetor.common.CipherUtils
import cn.talbetor.common.FileUtil
import cn.talbetor.common.PrefsUtil
import cn.talbetor.common.Base62Codec
import cn.talbetor.common.StringUtils2
import com.tellevo.base.TimedService
import com.tellevo.file.activity.TransferActivity
import com.tellevo.file.aidl.HotspotCallback
import com.tellevo.file.aidl.HotspotService2
import com.tellevo.file.fragment.BaseTransferFragment
import com.tellevo.file.fragment.TransferReceiveFragment
import app.archive.BaseNotifier
import app.event.EventBus
import app.event.FileProgress
import app.event.StatusCodes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.ixvevel.ByeMsg
import net.ixvevel.FileAcceptMsg
import net.ixvevel.FileRequestMsg
import net.ixvevel.TransferMsg
import app.net.FileReceiver
import app.net.FileServer
import app.net.HexUtil
import app.net.WifiApManager
import app.norvavan.PortUtil
import app.message.BaseMsg
import java.math.BigInteger
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.util.Locale
import java.util.Random
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class HotspotService : TimedService() {
    /**
     * The current file server. startSocketServer replaces it on every dispatchInfo, and the
     * Accept/Reject receiver and the message listener both forward FileAcceptMsg to whatever
     * instance is stored here at that moment.
     */
    var socketServer: FileServer? = null

    /**
     * True only while the API 29+ group is named with an encoded key. startP2pGroup sets it and
     * may clear it, and its final value is passed as HotspotInfo.dualBand.
     */
    private var dualBandEnabled = false

    /**
     * Built in onStartCommand and reused by dispatchInfo to retitle the same ongoing notification.
     * It stays null until the first onStartCommand, and dispatchInfo skips the update in that
     * case.
     */
    private var foregroundBuilder: NotificationCompat.Builder? = null

    /**
     * Holds the FileProgress subscription opened in onCreate, so that onDestroy can dispose it.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Set only on the pre-Q path, once HotSpotOPService is bound, and cleared again when that
     * service disconnects.
     */
    private var hotspotOp: HotspotService2? = null

    /**
     * p2pManager and p2pChannel are filled by startP2pGroup and read by stopP2pGroup. If no group
     * was started they are null and removeGroup is never called.
     */
    private var p2pManager: WifiP2pManager? = null

    private var p2pChannel: WifiP2pManager.Channel? = null

    @Suppress("DEPRECATION")
    var wifiConfig: WifiConfiguration? = null
        private set
    /**
     * Resolved in onCreate. It is used to rename the adapter and to restore its original name in
     * onDestroy.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null

    /** 热点的通知栏文字 */
    val notificationText = "Hotspot for share is running"

    /**
     * Receives hotspot events from HotSpotOPService after onServiceConnected registers it. Only
     * onStarted has an effect; stop and failure events are only logged.
     */
    private val hotspotCallback = object : HotspotCallback.Stub() {
        override fun onStarted(name: String?, passphrase: String?, type: Int) {
            // Pre-Q hotspots report dualBand = false, so dispatchInfo also renames the Bluetooth adapter
            // for them.
            dispatchInfo(HotspotInfo(false, true, 200, name, passphrase, false, type))
        }

        override fun onStopped() {
            Log.e(TAG, "onStopped")
        }

        override fun onFailed(reason: Int) {
            Log.e(TAG, "onFailed:$reason")
        }
    }

    /**
     * Pre-Q path: on connect it registers hotspotCallback before calling startHotspot, so the
     * onStarted event has a listener. On disconnect it asks the service to stop and drops the
     * reference.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            hotspotOp = HotspotService2.Stub.asInterface(service)
            hotspotOp?.registerCallback(hotspotCallback)
            hotspotOp?.startHotspot()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            hotspotOp?.stopHotspot()
            hotspotOp = null
        }
    }

    /**
     * Shared constants and the static instance pointer. The pointer is set in onCreate and cleared
     * in onDestroy.
     */
    companion object COMPANION {
        const val TAG = "HotspotService"
        private const val CHANNEL_HOTSPOT_ID = "channelHotspot"
        private const val CHANNEL_MESSAGE_ID = "channelMessage"
        private const val CHANNEL_MESSAGE_LOW_ID = "channelMessageLow"
        private const val CHANNEL_HOTSPOT_NAME = "Hotspot Service"
        private const val CHANNEL_MESSAGE_NAME = "Message"
        private const val CHANNEL_HOTSPOT_DESC = "Share Hotspot"
        private const val CHANNEL_MESSAGE_DESC = "Message Notification"
        /**
         * One id is shared by the foreground notification, the progress notification and
         * chat-message notifications, so each of these replaces whichever was shown before.
         */
        private const val NOTIFICATION_ID = 12345000
        const val ACTION_OPERATE =
            "com.tellevo.file.hotspot.operate"
        const val EXTRA_OPERATE_KEY = "operate"
        const val OPERATE_STOP = 1

        @JvmStatic
        var instance: HotspotService? = null ///todo 防止内存泄漏

        /**
         * The stop action's intent carries OPERATE_STOP, while operateReceiver compares against
         * OPERATE_STOP_SELF. Both equal 1, so tapping Stop reaches stopSelf.
         */
        val OPERATE_STOP_SELF = 1
        const val ACTION_RECEIVE_OPERATE =
            "com.tellevo.file.hotspot.receive.operate"
        val EXTRA_UUID = "uuid"
        val EXTRA_SEQ = "seq"
        val EXTRA_NOTIFY_ID = "notifyId"
        const val OPERATE_ACCEPT = 2
        const val OPERATE_REJECT = 3

        /**
         * Process-wide counter for per-request notification ids. nextNotifyId returns 1 on its
         * first call, then 2, 3 and so on.
         */
        private val sequence = AtomicInteger(0)

        fun nextNotifyId(): Int = sequence.incrementAndGet()

        /**
         * Uses startForegroundService, which obliges the service to call startForeground soon
         * after it is created. onCreate does this before any other work.
         */
        fun start(context: Context) {
            context.startForegroundService(Intent(context, HotspotService::class.java))
        }

    }

    /**
     * dualBand = true suppresses Bluetooth renaming in dispatchInfo. reason is 200 on success and the
     * WifiP2pManager failure code otherwise.
     */
    data class HotspotInfo(
        var system: Boolean?,
        var success: Boolean?,
        var reason: Int?,
        var name: String?,
        var passphrase: String?,
        var dualBand: Boolean,
        var type: Int
    )

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        // Set first, so that other code reading instance sees this service even while the rest of
        // onCreate is still running.
        instance = this

        // The channels must exist before any NotificationCompat.Builder below posts on them.
        createNotificationChannels()

        // 停止通知栏操作
        val stopIntent: PendingIntent = PendingIntent.getBroadcast(
            this, 5, Intent(ACTION_OPERATE).putExtra(
                EXTRA_OPERATE_KEY,
                OPERATE_STOP
            ), BaseNotifier.PENDING_INTENT_FLAGS
        )
        // Kept in a field because onStartCommand and the chat-message notification reuse the same
        // Stop action.
        stopAction = NotificationCompat.Action(
            R.drawable.ic_action_cancel,
            getString(R.string.stop),
            stopIntent
        )
        val startBuilder = NotificationCompat.Builder(this, CHANNEL_HOTSPOT_ID)
        startBuilder.setSmallIcon(R.drawable.ic_notification)

        val notification = startBuilder.build()
        // A bare notification is posted here to meet the foreground deadline. onStartCommand
        // replaces it with the full notification that carries text, intent and action.
        ServiceCompat.startForeground(
            this,
            NOTIFICATION_ID,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
        )

        // On Oreo and later the adapter comes from BluetoothManager. If that lookup throws, and on
        // older releases, the deprecated default adapter is used instead.
        bluetoothAdapter = if (VersionUtils.isAtLeastOreo()) {
            try {
                (getSystemService(BLUETOOTH_SERVICE) as BluetoothManager).adapter
            } catch (e: Exception) {
                @Suppress("DEPRECATION")
                BluetoothAdapter.getDefaultAdapter()
            }
        } else {
            @Suppress("DEPRECATION")
            BluetoothAdapter.getDefaultAdapter()
        }

        BluetoothHelper.enableDiscoverableFor(3600000)

        val filter = IntentFilter()
        filter.addAction(ACTION_OPERATE)
        // Registered with the last argument true, like receiveOperateReceiver. Both are
        // unregistered in onDestroy.
        operateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (ACTION_OPERATE == intent.action
                    && intent.getIntExtra(EXTRA_OPERATE_KEY, -1) == OPERATE_STOP_SELF) {
                    //停止前台服务，结束
                    stopSelf()
                }
            }
        }
        AppUtil.registerReceiver(this, operateReceiver, filter, true)

        val receiveFilter = IntentFilter()
        receiveFilter.addAction(ACTION_RECEIVE_OPERATE)

        // Handles the Accept and Reject buttons built in the message listener. The UUID, sequence
        // and notification id come from the extras set there. A missing seq or notifyId reads as
        // 0. It forwards the decision to the current socketServer and then removes that request's
        // notification.
        receiveOperateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (ACTION_RECEIVE_OPERATE == intent.action) {
                    val operate = intent.getIntExtra(EXTRA_OPERATE_KEY, -1)
                    val notificationManager =
                        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    when (operate) {
                        OPERATE_ACCEPT -> {
                            // 消息的id FileRequestMsg
                            val id = intent.getSerializableExtra(EXTRA_UUID) as UUID
                            val seq = intent.getLongExtra(EXTRA_SEQ, 0)
                            val notifyId = intent.getIntExtra(EXTRA_NOTIFY_ID, 0)
                            val fileAcceptMsg = FileAcceptMsg(id, true, seq)
                            socketServer?.handleFileAccept(fileAcceptMsg)
                            notificationManager.cancel(notifyId)
                        }
                        OPERATE_REJECT -> {
                            // 消息的id FileRequestMsg
                            val id = intent.getSerializableExtra(EXTRA_UUID) as UUID
                            val seq = intent.getLongExtra(EXTRA_SEQ, 0)
                            val notifyId = intent.getIntExtra(EXTRA_NOTIFY_ID, 0)
                            val fileAcceptMsg = FileAcceptMsg(id, false, seq)
                            socketServer?.handleFileAccept(fileAcceptMsg)
                            notificationManager.cancel(notifyId)
                        }
                    }
                }
            }

        }
        AppUtil.registerReceiver(
            this,
            receiveOperateReceiver,
            receiveFilter,
            true
        )

        // Progress events are observed on the main thread before the notification is built. Any
        // error is only printed, and the subscription then ends.
        timerDisposable = EventBus.getDefault()
            .toObservable(FileProgress::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ progress ->
                val percent = if (progress.total > 0) (progress.pos * 100f / progress.total).toInt() else 0
                val max = 100
                // A finished transfer always shows 100, whatever pos says.
                val percentNow = if (progress.ok) max else percent
                //显示通知
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val speedText = FileUtil.formatFileSize(progress.speed.toLong())
                val text = "$percentNow%  $speedText  [${progress.name}]  ${FileUtil.formatFileSizeRaw(progress.total, 1)}"
                val transferIntent = Intent(this@HotspotService, TransferActivity::class.java)
                transferIntent.putExtra("type_id", 1)
                transferIntent.putExtra(
                    "title_name",
                    getString(R.string.chat_server)
                )
                val contentIntent = PendingIntent.getActivity(
                    this@HotspotService, 0, transferIntent, BaseNotifier.PENDING_INTENT_FLAGS
                )
                // Uses the low-importance channel, so frequent progress updates are posted with
                // less interruption than request notifications.
                val builder =
                    NotificationCompat.Builder(this@HotspotService, CHANNEL_MESSAGE_LOW_ID)
                builder.setSmallIcon(R.drawable.ic_notification)
                builder.setContentTitle(notificationText)
                builder.setContentText(text)
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                builder.setContentIntent(contentIntent)
                val newStatusString = getString(R.string.app_name)
                builder.setTicker(newStatusString)
                // The bar is indeterminate while percentNow is 0 or less, and determinate from 1
                // upward.
                builder.setProgress(max, percentNow, percentNow <= 0)
                // Posted under NOTIFICATION_ID, so progress overwrites the foreground
                // notification's content.
                notificationManager.notify(NOTIFICATION_ID, builder.build())
            }, { throwable ->
                throwable.printStackTrace()
            })

        super.onCreate()
    }

    override fun onDestroy() {
        instance = null
        try {
            // The server is closed before its listener is removed, and both share the
            // InetSocketAddress(2) key used in startSocketServer. Any exception is printed so that
            // the remaining cleanup still runs.
            socketServer?.close()
            socketServer?.removeSessionListener(InetSocketAddress(2))
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        EventBus.getDefault().post(StatusCodes(10016))
        // Tears down whichever network path onStartCommand chose: the P2P group on Q and later,
        // otherwise the binding to HotSpotOPService.
        if (VersionUtils.isAtLeastQ()) {
            stopP2pGroup()
        } else {
            unbindService(serviceConnection)
        }
        BluetoothHelper.enableDiscoverable()
        // Drops pending Bluetooth-rename runnables, so none can fire after the original name is
        // restored on the next line.
        handler.removeCallbacksAndMessages(null)
        // bluetoothName is set only when setBluetoothNameDelayed actually renamed the adapter, so
        // nothing is restored if no rename took place.
        if (!TextUtils.isEmpty(bluetoothName)) {
            bluetoothAdapter?.setName(bluetoothName)
        }
        unregisterReceiver(operateReceiver)
        unregisterReceiver(receiveOperateReceiver)

        stopForeground(STOP_FOREGROUND_REMOVE)

        // Disposes the progress subscription only if it exists and is still live.
        if (timerDisposable != null && timerDisposable?.isDisposed != true) {
            timerDisposable?.dispose()
        }

        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        //声明我们将用于设置通知的位图（非必须）
        val bm = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)

        // A new builder is made on every start command and stored for dispatchInfo, which later
        // changes its title and icon.
        val builder = NotificationCompat.Builder(this, CHANNEL_HOTSPOT_ID)
        builder.setAutoCancel(false)
        builder.setOngoing(true)
        builder.setLargeIcon(bm)
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setContentTitle(getString(R.string.app_name))
        builder.setContentText(notificationText)
        builder.setTicker(getString(R.string.app_name))
        builder.setWhen(System.currentTimeMillis())
        foregroundBuilder = builder

        val transferIntent = Intent(this, TransferActivity::class.java)
        transferIntent.putExtra("type_id", 1)
        transferIntent.putExtra(
            "title_name",
            getString(R.string.chat_server)
        )

        // Tapping the notification opens TransferActivity with type_id 1 and the server title. The
        // progress and message notifications build the same intent.
        val contentIntent = PendingIntent.getActivity(
            this, 0, transferIntent, BaseNotifier.PENDING_INTENT_FLAGS
        )
        foregroundBuilder?.setContentIntent(contentIntent)

        // Adds Stop only when the builder does not already list it. This builder is new, so in
        // practice the action is added on each call.
        if (foregroundBuilder?.mActions == null || foregroundBuilder?.mActions?.contains(stopAction) != true) {
            foregroundBuilder?.addAction(stopAction)
        }
        val notification = foregroundBuilder?.build()
        if (notification != null) {
            ServiceCompat.startForeground(
                this,
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            )
        }
        // Starts the network on the path that matches the release. Both paths report back through
        // dispatchInfo: from createGroup's onSuccess, or from hotspotCallback.onStarted.
        if (VersionUtils.isAtLeastQ()) {
            startP2pGroup()
        } else {
            bindService(Intent(this, HotSpotOPService::class.java), serviceConnection, BIND_AUTO_CREATE)
        }

        BluetoothHelper.enableDiscoverableFor(3600000)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * On Q and later, removal is asynchronous and only logs its result. On older releases it turns
     * off the access point through WifiApManager instead.
     */
    fun stopP2pGroup() {
        if (VersionUtils.isAtLeastQ()) {
            p2pManager?.removeGroup(p2pChannel, object : WifiP2pManager.ActionListener {
                override fun onFailure(reason: Int) {
                    // Turns the WifiP2pManager failure code into a readable log label. Codes it
                    // does not list are logged as the bare number.
                    val reasonText = when (reason) {
                        WifiP2pManager.ERROR -> {
                            "$reason ERROR"
                        }
                        WifiP2pManager.P2P_UNSUPPORTED -> {
                            "$reason P2P_UNSUPPORTED"
                        }
                        WifiP2pManager.BUSY -> {
                            "$reason BUSY"
                        }
                        WifiP2pManager.NO_SERVICE_REQUESTS -> {
                            "$reason NO_SERVICE_REQUESTS"
                        }
                        else -> reason.toString()
                    }
                    Log.e(TAG, "Q removeGroup onFailure reason:$reasonText")
                }

                override fun onSuccess() {
                    Log.e(TAG, "Q removeGroup onSuccess")
                }

            })
            return
        }
        WifiApManager.disableHotspot(this)
    }

    // 局域网聊天中显示的本机名称：随机名称（首次生成后保存）或自定义名称
    private fun getServerName(): String {
        if (getSharedPreferences(PrefsUtil.PREFS_NAME, 0)
                .getBoolean("LanChatRandomNameOn", true)) {
            var appName = getSharedPreferences(PrefsUtil.PREFS_NAME, 0).getString("LanChatRandomName", "")
            if (TextUtils.isEmpty(appName)) {
                // The first call creates an 8-character name and saves it on the IO dispatcher.
                // The call returns without waiting for the save, so a second call that runs before
                // the write finishes could create a different name.
                appName = StringUtils2.randomString(8)
                CoroutineScope(Dispatchers.IO).launch {
                    PrefsUtil.putString(this@HotspotService, "LanChatRandomName", appName)
                }
            }
            return appName!!
        }
        return getSharedPreferences(PrefsUtil.PREFS_NAME, 0).getString("LanChatCustomName", "")!!
    }

    fun resetState() {
    }

    /**
     * Called from dispatchInfo each time the network comes up. Any earlier server is closed first,
     * so only one is kept in socketServer.
     */
    fun startSocketServer() {
        try {
            socketServer?.close()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        socketServer = FileServer(getServerName())
        // Files are saved under the receivePath preference, which defaults to the Download folder
        // under the storage root.
        socketServer?.setRootPath(getSharedPreferences(PrefsUtil.PREFS_NAME, 0).getString("receivePath",
            java.io.File(FileUtil.getStorageRoot(), "Download").absolutePath)!!)

        socketServer?.addSessionListener(
            InetSocketAddress(2),
            object : FileReceiver.ReceiveListener {
                // Runs for every incoming message. It returns true only for FileRequestMsg, after
                // showing it as a chat notification, and false for every other message, including
                // the ones acted on in the when block.
                override fun onMessage(fromSock: SocketAddress?, msg: BaseMsg, speed: Float): Boolean {
                    val speedText = FileUtil.formatFileSize(speed.toLong())
                    Log.e(TAG, "down:${speedText}/s")
                    //显示通知
                    val notificationManager = this@HotspotService.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    val transferIntent = Intent(this@HotspotService, TransferActivity::class.java)
                    transferIntent.putExtra("type_id", 1)
                    transferIntent.putExtra(
                        "title_name",
                        this@HotspotService.getString(R.string.chat_server)
                    )
                    val contentIntent = PendingIntent.getActivity(
                        this@HotspotService, 0, transferIntent, BaseNotifier.PENDING_INTENT_FLAGS
                    )
                    // Message types 25 and 26 stop the whole service, but only when the object has
                    // the expected class. Type 1000 is a file offer.
                    when (msg.type) {
                        25L -> if (msg is ByeMsg) {
                            this@HotspotService.stopSelf()
                        }
                        26L -> if (msg is TransferMsg) {
                            this@HotspotService.stopSelf()
                        }
                        1000L -> if (msg is TransferMsg) {
                            // When receiveConfirm is off (the default), the offer is accepted at
                            // once. When it is on, a notification lets the user choose.
                            if (!PrefsUtil.getBoolean(this@HotspotService, "receiveConfirm", false)) {
                                val fileAcceptMsg = FileAcceptMsg(msg.uuid, true, msg.seq)
                                socketServer?.handleFileAccept(fileAcceptMsg)
                            } else {
                                val name = msg.name
                                val size: Long = msg.size
                                val text = "[$name]   ${FileUtil.formatFileSizeRaw(size, 1)}"
                                val builder =
                                    NotificationCompat.Builder(this@HotspotService,
                                        CHANNEL_MESSAGE_ID
                                    )
                                builder.setSmallIcon(R.drawable.ic_notification)
                                builder.setContentTitle(notificationText)
                                builder.setContentText(text)
                                val newStatusString = getString(R.string.app_name)
                                builder.setTicker(newStatusString)
                                builder.setContentIntent(contentIntent)
                                // Each offer gets its own notification id, so several pending
                                // offers can be shown side by side. Dismissing one through the
                                // receiver cancels only that offer.
                                val notifyId = nextNotifyId()
                                val acceptIntent = Intent(ACTION_RECEIVE_OPERATE)
                                    .putExtra(EXTRA_OPERATE_KEY, OPERATE_ACCEPT)
                                acceptIntent.putExtra(EXTRA_UUID, msg.uuid)
                                acceptIntent.putExtra(EXTRA_SEQ, msg.seq)
                                acceptIntent.putExtra(EXTRA_NOTIFY_ID, notifyId)

                                // Request codes derived from notifyId keep each request's Accept
                                // and Reject intents live, so older requests' buttons still work.
                                val pendingAcceptIntent: PendingIntent = PendingIntent.getBroadcast(
                                    this@HotspotService,
                                    notifyId * 2,
                                    acceptIntent,
                                    BaseNotifier.CANCEL_CURRENT_FLAGS
                                )
                                val acceptAction = NotificationCompat.Action(
                                    R.drawable.ic_action_play,
                                    getString(R.string.accept),
                                    pendingAcceptIntent
                                )
                                // The builder is new for each offer, so this check always finds
                                // the action missing and adds it once. The same applies to Reject
                                // below.
                                if (builder.mActions == null || !builder.mActions.contains(acceptAction)) {
                                    builder.addAction(acceptAction)
                                }
                                val rejectIntent = Intent(ACTION_RECEIVE_OPERATE)
                                    .putExtra(EXTRA_OPERATE_KEY, OPERATE_REJECT)
                                rejectIntent.putExtra(EXTRA_UUID, msg.uuid)
                                rejectIntent.putExtra(EXTRA_SEQ, msg.seq)
                                rejectIntent.putExtra(EXTRA_NOTIFY_ID, notifyId)

                                val pendingRejectIntent: PendingIntent = PendingIntent.getBroadcast(
                                    this@HotspotService,
                                    notifyId * 2 + 1,
                                    rejectIntent,
                                    BaseNotifier.CANCEL_CURRENT_FLAGS
                                )
                                val rejectAction = NotificationCompat.Action(
                                    R.drawable.ic_action_cancel,
                                    getString(R.string.reject),
                                    pendingRejectIntent
                                )
                                if (builder.mActions == null || !builder.mActions.contains(rejectAction)) {
                                    builder.addAction(rejectAction)
                                }
                                notificationManager.notify(notifyId, builder.build())
                            }
                        }
                    }

                    // Chat text is shown in MessagingStyle under the sender's formatted name and
                    // posted under NOTIFICATION_ID, so it replaces the foreground notification's
                    // content.
                    if (msg is FileRequestMsg) {
                        val text = msg.msg
                        val bm =
                            BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
                        val person = Person.Builder()
                            .setName(NameFormatter.format(msg.userName))
                            .build()
                        val messageStyle = NotificationCompat.MessagingStyle(person)
                        val message = NotificationCompat.MessagingStyle.Message(
                            text,
                            System.currentTimeMillis(),
                            person
                        )
                        messageStyle.setConversationTitle("Message")
                        messageStyle.addMessage(message)

                        val builder =
                            NotificationCompat.Builder(this@HotspotService,
                                CHANNEL_MESSAGE_ID
                            )
                        builder.setStyle(messageStyle)
                        builder.setAutoCancel(true)

                        builder.setLargeIcon(bm)
                        builder.setSmallIcon(R.drawable.ic_notification)
                        builder.setContentTitle(notificationText)
                        builder.setContentText(text)
                        val newStatusString = getString(R.string.app_name)
                        builder.setTicker(newStatusString)
                        builder.setWhen(System.currentTimeMillis())
                        if (builder.mActions == null || !builder.mActions.contains(stopAction)) {
                            builder.addAction(stopAction)
                        }
                        builder.setContentIntent(contentIntent)
                        notificationManager.notify(NOTIFICATION_ID, builder.build())
                        return true
                    }
                    return false
                }
            }
        )
        // Started only after the listener is attached, so no message arrives without a handler.
        socketServer?.start()
    }

    @RequiresApi(29)
    fun startP2pGroup() {
        try {
            val manager = getSystemService(WIFI_P2P_SERVICE) as WifiP2pManager
            p2pManager = manager
            // Channel loss is only logged. Nothing here restarts the group.
            p2pChannel = manager.initialize(this, mainLooper) {
                Log.e(TAG, "onChannelDisconnected")
            }
            // The encoded dual-band naming is tried only when port 3108 is free. 3108 is also the
            // port that onHotspotCreated leaves out of the Bluetooth name.
            dualBandEnabled = PortUtil.isPortFree(3108)
            var name = "DIRECT-QT${TransferReceiveFragment.ssidSuffix}"
            var password = "12345679"
            val uuid = UUID.randomUUID().toString()
            // Joins the first 8 characters of a random UUID to the 4 after its first hyphen.
            // "1b4e28ba-2fa1-…" gives the 12-character key "1b4e28ba2fa1".
            password = uuid.substring(0, 8) + uuid.substring(9, 13)

            if (dualBandEnabled) {
                val isValid = BaseTransferFragment.isValidPreSharedKey(password)
                if (isValid) {
                    // In dual-band mode the key shrinks to the first 8 lowercase hex characters,
                    // and their encrypted, Base64-encoded bytes become the group name after
                    // "DIRECT-FV".
                    val hex = uuid.substring(0, 8).lowercase(Locale.US)
                    password = hex
                    val bytes = HexUtil.hexStringToBytes(hex)
                    val dict = Base64Coder.getInstance().encode(CipherUtils.encryptBytes(bytes))
                    val encoded = String(dict, Charsets.UTF_8)
                    // "DIRECT-FV" 占 9 个字符，SSID 最长 32 个字符
                    if (encoded.length + 9 <= 32) {
                        name = "DIRECT-FV$encoded"
                    } else {
                        // If the encoded name would make the SSID longer than 32 characters, the
                        // code falls back to the plain DIRECT-QT name and the 12-character key.
                        dualBandEnabled = false
                    }
                } else {
                    dualBandEnabled = false
                }
            }
            // Recomputes the 12-character key for every non-dual-band outcome, including a
            // dual-band attempt that failed after the key was shortened to 8 characters.
            if (!dualBandEnabled) {
                password = uuid.substring(0, 8) + uuid.substring(9, 13)
            }

            val builder = WifiP2pConfig.Builder()
                .setNetworkName(name)
                .setPassphrase(password)
                .enablePersistentMode(false)

            // The group is requested on the 2.4 GHz band.
            builder.setGroupOperatingBand(
                WifiP2pConfig.GROUP_OWNER_BAND_2GHZ
            )
            val config: WifiP2pConfig = builder.build()
            // If p2pChannel is null the !! throws. The surrounding catch only prints it, so no
            // HotspotInfo is posted in that case.
            p2pManager?.createGroup(p2pChannel!!, config, object : WifiP2pManager.ActionListener {
                override fun onFailure(reason: Int) {
                    // On failure only the event is posted, with success false and the manager's
                    // reason code. dispatchInfo is not called, so no file server starts before the
                    // service stops itself.
                    EventBus.getDefault().post(HotspotInfo(false, false, reason, name, password, false, 0))

                    this@HotspotService.stopSelf()
                    val reasonText = when (reason) {
                        WifiP2pManager.ERROR -> {
                            "$reason ERROR"
                        }
                        WifiP2pManager.P2P_UNSUPPORTED -> {
                            "$reason P2P_UNSUPPORTED"
                        }
                        WifiP2pManager.BUSY -> {
                            "$reason BUSY"
                        }
                        WifiP2pManager.NO_SERVICE_REQUESTS -> {
                            "$reason NO_SERVICE_REQUESTS"
                        }
                        else -> reason.toString()
                    }
                    Log.e(TAG, "Q createGroup onFailure reason:$reasonText")
                }

                override fun onSuccess() {
                    Log.e(TAG, "Q createGroup onSuccess")
                    dispatchInfo(HotspotInfo(false, true, 200, name, password, dualBandEnabled, 0))
                }
            })
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Legacy route: starts an access point named AndroidShare plus the suffix, with a 12-character
     * key built as in startP2pGroup. It then follows the same dispatchInfo path as the other
     * routes.
     */
    fun createRandomHotspot(context: Context) {
        val uuid = UUID.randomUUID().toString()
        val preSharedKey = uuid.substring(0, 8) + uuid.substring(9, 13)
        val name = "AndroidShare${TransferReceiveFragment.ssidSuffix}"
        WifiApManager.startHotspot(context, name, preSharedKey)
        dispatchInfo(HotspotInfo(false, true, 200, name, preSharedKey, false, 0))
    }

    fun dispatchInfo(info: HotspotInfo) {
        // The server is started before onHotspotCreated runs, so socketServer?.port is set when it
        // is read there. Each call closes the stored FileServer and builds a new one.
        startSocketServer()
        EventBus.getDefault().post(info)
        // dualBand is true only for a dual-band P2P group, whose name is already "DIRECT-FV…". Those
        // groups skip Bluetooth renaming. All other successful starts rename the adapter.
        if (info.success == true && !info.dualBand) {
            val name = info.name!!
            onHotspotCreated(name, info.passphrase, socketServer?.port)
        }
        val title = NameFormatter.format(info.name)
        // Retitles the ongoing notification with the formatted network name and a tethering icon.
        // Nothing is posted if onStartCommand has not yet built foregroundBuilder.
        val notification = foregroundBuilder?.setContentTitle(title)
            ?.setSmallIcon(R.drawable.ic_wifi_tethering)
            ?.build()
        if (notification != null) {
            ServiceCompat.startForeground(
                this,
                NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            )
        }
    }

    /**
     * Packs the device type, key and numeric suffix of the network name into one Bluetooth name.
     * Names without a known prefix give an empty ssid, and then nothing is sent.
     */
    fun onHotspotCreated(name: String, preSharedKey: String?, port: Int?) {
        var deviceType = 0
        val ssid = when {
            // "AndroidShare_" must be tested before "AndroidShare". If the order were reversed,
            // "AndroidShare_1234" would keep its underscore in ssid and get deviceType 2 instead
            // of 0.
            name.startsWith("AndroidShare_") -> {
                name.substring("AndroidShare_".length)
            }
            // "DIRECT-QT1234", for example, gives deviceType 1 and ssid "1234".
            name.startsWith("DIRECT-QT") -> {
                deviceType = 1
                name.substring("DIRECT-QT".length)
            }
            name.startsWith("AndroidShare") -> {
                deviceType = 2
                name.substring("AndroidShare".length)
            }
            else -> {
                ""
            }
        }

        val isValid = BaseTransferFragment.isValidPreSharedKey(preSharedKey)
        val macReceiver = BaseTransferFragment.isNumeric(ssid)
        // Only a numeric 4- or 5-character suffix with a valid 12-character key is encoded.
        // Dual-band keys are 8 characters long, but dispatchInfo never sends those groups here.
        if (macReceiver && isValid && (ssid.length == 4 || ssid.length == 5) && preSharedKey != null
            && preSharedKey.length == 12) {
            val s3 = BaseTransferFragment.toHex3(deviceType)
            val value = BaseTransferFragment.toHex5(ssid.toInt())
            // Hex text, made of the device type, the key and the numeric suffix, is turned into
            // bytes, encrypted and Base64-encoded, then prefixed with "FV".
            val dict = "$s3$preSharedKey$value"
            var bytes = HexUtil.hexStringToBytes(dict)
            bytes = Base64Coder.getInstance().encode(CipherUtils.encryptBytes(bytes))
            val dev = "FV${String(bytes, Charsets.UTF_8)}"
            // A port other than 3108 is appended after "_" in Base62. For 8080 the Base62 digits
            // are 2, 6 and 20, because 8080 = 2·62² + 6·62 + 20. A null port or 3108 adds no
            // suffix.
            val newStatusString = if (port != null && port != 3108) {
                "${dev}_${Base62Codec.encode(BigInteger.valueOf(port.toLong()))}"
            } else {
                dev
            }
            setBluetoothNameDelayed(newStatusString)
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, and
     * the rename retries run there.
     */
    private val handler: Handler = Handler()

    /**
     * Retries every 500 ms until Bluetooth is enabled, and gives up once 10000 ms have passed
     * since the call. An empty input falls back to FV_Share_ followed by a random number from 0 to
     * 999999.
     */
    private fun setBluetoothNameDelayed(s: String?) {
        val target =
            if (TextUtils.isEmpty(s)) "${ssidPrefix}_${Random(System.currentTimeMillis()).nextInt(1000000)}" else s
                ?: ""
        val deadline = System.currentTimeMillis() + 10000
        handler.postDelayed(object : Runnable {
            override fun run() {
                if (bluetoothAdapter != null && bluetoothAdapter?.isEnabled == true) {
                    // Only the name in place before the first rename is recorded, so later renames
                    // cannot overwrite what onDestroy restores.
                    if (TextUtils.isEmpty(bluetoothName)) {
                        bluetoothName = bluetoothAdapter?.name
                    }
                    bluetoothAdapter?.setName(target)
                } else if (System.currentTimeMillis() < deadline) {
                    handler.postDelayed(this, 500)
                }
            }

        }, 500)
    }

    private var receiveOperateReceiver: BroadcastReceiver? = null
    private var operateReceiver: BroadcastReceiver? = null
    /**
     * Set in onCreate and used by both the foreground notification and the chat-message
     * notification.
     */
    var stopAction: NotificationCompat.Action? = null

    val ssidPrefix: String = "FV_Share"
    /**
     * The adapter name saved before this service renamed it. It stays null if no rename happened.
     */
    private var bluetoothName: String? = null

    private var cachedName: String? = null

    private var pendingState: String? = null

    /**
     * Registers three channels: one for the hotspot, and two message channels with the same name
     * and description but different importance. Registering a channel id that already exists does
     * not change its importance.
     */
    private fun createNotificationChannels() {
        val importance = NotificationManager.IMPORTANCE_DEFAULT //Set the importance level

        val channel = NotificationChannel(CHANNEL_HOTSPOT_ID, CHANNEL_HOTSPOT_NAME, importance)
        channel.description = CHANNEL_HOTSPOT_DESC

        val notificationManager: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        val channel2 = NotificationChannel(CHANNEL_MESSAGE_ID, CHANNEL_MESSAGE_NAME, importance)
        channel2.description = CHANNEL_MESSAGE_DESC
        notificationManager.createNotificationChannel(channel2)

        val importanceLow = NotificationManager.IMPORTANCE_LOW //Set the importance level
        // The low-importance message channel used by the progress notification.
        val channelLow = NotificationChannel(CHANNEL_MESSAGE_LOW_ID, CHANNEL_MESSAGE_NAME, importanceLow)
        channelLow.description = CHANNEL_MESSAGE_DESC
        notificationManager.createNotificationChannel(channelLow)
    }

}
