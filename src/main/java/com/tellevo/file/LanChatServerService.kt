/*
 * Runs a LAN chat server as a foreground Android service: it starts a FileServer, advertises its
 * port over NSD, and keeps an ongoing status notification showing the host IP and port. Incoming
 * messages reach one session listener, which records device info, drops clients that say bye, and
 * accepts file transfers. Transfers are accepted at once or, when the "receiveConfirm" preference
 * is on, offered as a notification. That notification's accept and reject actions broadcast back
 * to a receiver registered in onCreate, which answers the server. onCreate must run before
 * onStartCommand, which starts the server once and rebuilds the status notification; onDestroy
 * undoes both.
 */
package com.tellevo.file

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.ServiceCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.ViewModelProvider
import app.archive.BaseNotifier
import app.bridge.WifiNsdHelper
import app.logging.DebugLog
import app.message.BaseMsg
import app.message.DeviceInfo
import app.net.FileReceiver
import app.net.FileServer
import app.ui2.DetectIpVM
import cn.talbetor.common.AppUtil
import cn.talbetor.common.BluetoothHelper
import cn.talbetor.common.FileUtil
import cn.talbetor.common.PrefsUtil
import cn.talbetor.common.StringUtils2
import cn.talbetor.common.VersionUtils
import com.tellevo.file.activity.TransferActivity
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.ixvevel.ByeMsg
import net.ixvevel.FileAcceptMsg
import net.ixvevel.FileRequestMsg
import net.ixvevel.InfoPacket
import net.ixvevel.TransferMsg

/**
 * Extends LifecycleService so the service itself is the LifecycleOwner passed to the hostIp
 * observer in onCreate.
 */
class LanChatServerService : LifecycleService() {
    /**
     * Maps each client's socket address to the DeviceInfo parsed from its InfoPacket; entries are
     * added in onMessage and all removed in onDestroy.
     */
    private val clientInfos: ConcurrentHashMap<SocketAddress, DeviceInfo> = ConcurrentHashMap()
    /**
     * Stays null until startServer runs; onStartCommand checks it so one service instance creates
     * only one server.
     */
    var chatServer: FileServer? = null
    /**
     * Prefixes the status notification text and is the title of transfer and message
     * notifications.
     */
    val runningStatusText: String = "LAN Chat server is running"
    /**
     * Replaced on every onStartCommand with the builder used for the latest status notification.
     */
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Assigned only in startServer, so onDestroy unregisters NSD only when startServer has run.
     */
    private var registrationListener: NsdManager.RegistrationListener? = null
    /**
     * Written first by refreshIpAddress and later by the hostIp observer; it is interpolated as-is
     * into the status text, which is rebuilt only in onStartCommand.
     */
    var ipAddress: String? = null
    private lateinit var ipViewModel: DetectIpVM
    /**
     * Kept so onDestroy can unregister the same receiver object that onCreate registered.
     */
    private var stopOperateReceiver: BroadcastReceiver? = null
    private var receiveOperateReceiver: BroadcastReceiver? = null
    /**
     * Built once in onCreate and attached to both the status notification and chat message
     * notifications.
     */
    var stopAction: NotificationCompat.Action? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Disposed in onDestroy if it is set and not yet disposed.
     */
    private var disposable: io.reactivex.rxjava3.disposables.Disposable? = null

    companion object {
        const val NOTIFICATION_CHANNEL_ID = "channelLanChat"
        const val CHANNEL_NAME = "LanChat Service"
        const val CHANNEL_DESCRIPTION = "LanChat Share"

        /**
         * Service name and type handed to WifiNsdHelper when the server's port is advertised.
         */
        const val NSD_SERVICE_NAME = "FvLanChat"
        const val NSD_SERVICE_TYPE = "_fvchat._tcp"
        /**
         * Evaluates to "_fvchat._tcp.local".
         */
        const val NSD_FULL_SERVICE_TYPE = "$NSD_SERVICE_TYPE.local"

        /**
         * Extra value that the stop receiver matches before it calls stopSelf; any other value, or
         * a missing extra (read as -1), is ignored.
         */
        const val OPERATE_STOP_CODE = 1
        /**
         * Action of the stop broadcast sent by stopAction's PendingIntent.
         */
        const val ACTION_OPERATE: String = "com.tellevo.file.lanchat.operate"
        /**
         * Action of the accept and reject broadcasts; the receiver tells them apart by
         * EXTRA_OPERATE 2 or 3.
         */
        const val ACTION_RECEIVE_OPERATE: String =
            "com.tellevo.file.lanchat.receive.operate"
        const val EXTRA_OPERATE: String = "operate"
        const val LOG_TAG: String = "LanChatServerService"
        /**
         * Set in onCreate and cleared in onDestroy, so it is non-null only while a service
         * instance is alive; only this class can assign it.
         */
        var instance: LanChatServerService? = null
            private set

        /**
         * Uses startForegroundService, so the platform expects startForeground soon after;
         * onCreate calls it with a placeholder notification for that reason.
         */
        fun startService(context: Context) {
            val startIntent = Intent(context, LanChatServerService::class.java)
            context.startForegroundService(startIntent)
        }

        const val FV_URI_PREFIX = "fv://"

        // 添加一个 AtomicInteger 作为请求码计数器
        private val requestCodeCounter = AtomicInteger(0)

        /**
         * incrementAndGet is atomic, so concurrent callers get distinct values; the first call
         * returns 1, then 2, 3 and so on. Each value serves as a notification id and as the base
         * of two PendingIntent request codes.
         */
        fun nextRequestCode(): Int {
            return requestCodeCounter.incrementAndGet()
        }
    }

    override fun onCreate() {
        // Published before anything else, so callers can reach the instance during the rest of
        // setup.
        instance = this
        val app: Application = this.application
        ipViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(app).create(DetectIpVM::class.java)
        // The observer is bound to this service's lifecycle; each detected IP overwrites ipAddress
        // and is logged.
        ipViewModel.hostIp.observe(this) { ip: String? ->
            Log.d(LOG_TAG, "IP:$ip")
            ipAddress = ip
        }
        // Channels must exist before any notification is built on NOTIFICATION_CHANNEL_ID or
        // "channelMessage" below.
        createNotificationChannels()

        // 初始化停止动作
        val cancelIntent = Intent(ACTION_OPERATE)
        // The receiver below reads this extra and stops the service only when it equals
        // OPERATE_STOP_CODE.
        cancelIntent.putExtra(EXTRA_OPERATE, OPERATE_STOP_CODE)
        // Uses request code 5 (OPERATE_STOP_CODE + 4) for the stop broadcast.
        val cancelPendingIntent: PendingIntent = PendingIntent.getBroadcast(
            this,
            OPERATE_STOP_CODE + 4, cancelIntent, BaseNotifier.PENDING_INTENT_FLAGS
        )
        stopAction = NotificationCompat.Action(
            R.drawable.ic_action_cancel,
            getString(R.string.stop),
            cancelPendingIntent
        )

        // A placeholder with only a small icon, so the service enters the foreground right away;
        // onStartCommand posts the full notification under the same id 12345001, which replaces
        // it.
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(
            this,
            NOTIFICATION_CHANNEL_ID
        )
        builder.setSmallIcon(R.drawable.ic_notification)
        val notification: Notification = builder.build()
        ServiceCompat.startForeground(
            this,
            12345001,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
        )

        // Also requests discoverability through BluetoothHelper before the receivers are
        // registered.
        initBluetooth()

        val stopFilter = IntentFilter().apply {
            addAction(ACTION_OPERATE)
        }
        // Stops the service only for ACTION_OPERATE with the stop code; stopSelf leads to
        // onDestroy, which closes the server.
        val stopReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (ACTION_OPERATE == intent.action) {
                    val operate = intent.getIntExtra(EXTRA_OPERATE, -1)
                    if (operate == OPERATE_STOP_CODE) {
                        this@LanChatServerService.stopSelf()
                    }
                }
            }
        }
        stopOperateReceiver = stopReceiver
        AppUtil.registerReceiver(this, stopReceiver, stopFilter, true)

        // 初始化广播接收器
        val filter = IntentFilter().apply {
            addAction(ACTION_RECEIVE_OPERATE)
        }
        // Handles the accept and reject actions of transfer notifications by sending a
        // FileAcceptMsg for the carried uuid and seq to the server. It then cancels the
        // notification whose id came in EXTRA_NOTIFY_ID.
        val receiveReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (ACTION_RECEIVE_OPERATE == intent.action) {
                    val operate: Int = intent.getIntExtra(EXTRA_OPERATE, -1)
                    val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                    // Operate 2 means accept; for example, from the notification posted with
                    // requestCode 3, the extras carry the transfer's uuid and seq and notify id 3,
                    // so notification 3 is cancelled.
                    if (operate == 2) {
                        // 处理"接受"操作
                        val uuid: UUID? = intent.getSerializableExtra(HotspotService.EXTRA_UUID) as UUID?
                        val seq: Long = intent.getLongExtra(HotspotService.EXTRA_SEQ, 0)
                        // Defaults to 0 when the extra is missing, so cancel then targets id 0.
                        val notificationId: Int = intent.getIntExtra(HotspotService.EXTRA_NOTIFY_ID, 0)
                        val acceptMsg = FileAcceptMsg(uuid, true, seq)
                        // Safe-call: when no server is running the answer is dropped but the
                        // notification is still cancelled.
                        chatServer?.handleFileAccept(acceptMsg)
                        notificationManager.cancel(notificationId)
                    } else if (operate == 3) {
                        // 处理"拒绝"操作
                        val uuid: UUID? = intent.getSerializableExtra(HotspotService.EXTRA_UUID) as UUID?
                        val seq: Long = intent.getLongExtra(HotspotService.EXTRA_SEQ, 0)
                        val notificationId: Int = intent.getIntExtra(HotspotService.EXTRA_NOTIFY_ID, 0)
                        val rejectMsg = FileAcceptMsg(uuid, false, seq)
                        chatServer?.handleFileAccept(rejectMsg)
                        notificationManager.cancel(notificationId)
                    }
                }
            }
        }
        receiveOperateReceiver = receiveReceiver
        AppUtil.registerReceiver(this, receiveReceiver, filter, true)
        // Called last, after the observer and both receivers are set up.
        super.onCreate()
    }

    override fun onDestroy() {
        instance = null

        // Server shutdown is wrapped so an exception here does not skip the receiver, notification
        // and NSD cleanup below.
        try {
            chatServer?.close()
            // Removes the listener under the same InetSocketAddress(2) key that startServer
            // registered it with.
            chatServer?.removeSessionListener(InetSocketAddress(2))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        BluetoothHelper.enableDiscoverable()
        // Both receivers are registered unconditionally in onCreate, so these fields are set by
        // the time onDestroy runs.
        unregisterReceiver(stopOperateReceiver)
        unregisterReceiver(receiveOperateReceiver)
        // Leaves the foreground state and removes the status notification.
        stopForeground(STOP_FOREGROUND_REMOVE)
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        clientInfos.clear()
        // NSD advertising exists only if startServer built the listener.
        if (registrationListener != null) {
            WifiNsdHelper.unregisterNsdService(this, registrationListener!!)
        }
        super.onDestroy()
    }

    /**
     * Prefers the adapter from BluetoothManager when VersionUtils reports it is available. If that
     * lookup throws, or the check fails, it falls back to the deprecated
     * BluetoothAdapter.getDefaultAdapter().
     */
    private fun initBluetooth() {
        if (VersionUtils.hasBluetoothManager()) {
            try {
                val bluetoothManager =
                    getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                bluetoothAdapter = bluetoothManager.adapter
            } catch (_: Exception) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            }
        } else {
            @Suppress("deprecation")
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        }
        // Called again in every onStartCommand.
        BluetoothHelper.enableDiscoverableFor(3600000)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Initialised before startServer, whose getServerName may call StringUtils2.randomString.
        StringUtils2.init(this)
        // Repeated start commands reuse the running server and only refresh the IP and the
        // notification.
        if (chatServer == null) {
            startServer()
        }
        // Sets ipAddress to the Wi-Fi IP before the text below is built; IPs detected later do not
        // change this notification until the next start command.
        refreshIpAddress()
        val largeIcon: Bitmap = BitmapFactory.decodeResource(this.resources, R.drawable.ic_launcher)
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(
            this,
            NOTIFICATION_CHANNEL_ID
        )
        builder.setAutoCancel(false)
        builder.setOngoing(true)
        builder.setLargeIcon(largeIcon)
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setContentTitle(getString(R.string.app_name))
        builder.setContentText("$runningStatusText $ipAddress:${chatServer?.port}")
        builder.setSubText(getString(R.string.app_name))
        builder.setWhen(System.currentTimeMillis())
        notificationBuilder = builder

        val notifyIntent = Intent(this, TransferActivity::class.java)
        // Extras read by TransferActivity; onMessage builds the same pair for its notifications.
        notifyIntent.putExtra("type_id", 2)
        notifyIntent.putExtra("title_name", getString(R.string.chat_server))
        // Request code 0 with the same activity target as the PendingIntent built in onMessage, so
        // the platform treats the two as one PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notifyIntent,
            BaseNotifier.PENDING_INTENT_FLAGS
        )
        builder.setContentIntent(pendingIntent)
        // The builder is new, so the stop action is added exactly once.
        if (builder.mActions == null || !builder.mActions.contains(stopAction)) {
            builder.addAction(stopAction)
        }
        val notification: Notification = builder.build()
        // Same id 12345001 as in onCreate, so this full notification replaces the placeholder.
        ServiceCompat.startForeground(
            this,
            12345001,
            notification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
        )
        BluetoothHelper.enableDiscoverableFor(3600000)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Registers the status channel plus two message channels that differ only by importance;
     * re-creating an existing channel id does not change its importance.
     */
    fun createNotificationChannels() {
        val notificationManager: NotificationManager = getSystemService(
            NOTIFICATION_SERVICE
        ) as NotificationManager

        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
        )
        channel.setDescription(CHANNEL_DESCRIPTION)
        notificationManager.createNotificationChannel(channel)

        val messageChannel = NotificationChannel(
            "channelMessage", "Message", NotificationManager.IMPORTANCE_DEFAULT
        )
        messageChannel.setDescription("Message Notification")
        notificationManager.createNotificationChannel(messageChannel)

        val messageLowChannel = NotificationChannel(
            "channelMessageLow", "Message", NotificationManager.IMPORTANCE_LOW
        )
        messageLowChannel.setDescription("Message Notification")
        notificationManager.createNotificationChannel(messageLowChannel)
    }

    /**
     * Sets a Wi-Fi IP synchronously, then starts detection using HttpService's port; the result
     * arrives through hostIp and overwrites ipAddress again.
     */
    fun refreshIpAddress() {
        val wifiIp = StringUtils2.getWifiIp(this)
        Log.d(LOG_TAG, "wifiIp:$wifiIp")

        // 更新IP地址
        ipAddress = wifiIp

        // 扫描IP，结果通过 hostIp 回调
        ipViewModel.detectIp(false, HttpService.getPort(), this, ipAddress)
    }

    /**
     * Chooses the advertised server name from preferences: a persisted random name when
     * "LanChatRandomNameOn" is true (the default), otherwise "LanChatCustomName".
     */
    fun getServerName(): String {
        val useRandomName: Boolean = getSharedPreferences(
            PrefsUtil.PREFS_NAME,
            MODE_PRIVATE
        ).getBoolean("LanChatRandomNameOn", true)
        if (useRandomName) {
            var randomName: String? = getSharedPreferences(
                PrefsUtil.PREFS_NAME,
                MODE_PRIVATE
            ).getString("LanChatRandomName", "")
            // An empty or missing stored name gets an 8-character random one; it is saved on an IO
            // coroutine, so this call returns the new name before the write completes.
            if (TextUtils.isEmpty(randomName)) {
                randomName = StringUtils2.randomString(8)
                CoroutineScope(Dispatchers.IO).launch {
                    PrefsUtil.putString(
                        this@LanChatServerService,
                        "LanChatRandomName",
                        randomName
                    )
                }
            }
            return randomName!!
        } else {
            val customName: String? = getSharedPreferences(
                PrefsUtil.PREFS_NAME,
                MODE_PRIVATE
            ).getString(
                "LanChatCustomName",
                ""
            )
            // The custom name defaults to "" when the key is absent.
            return customName!!
        }
    }

    fun startServer() {
        // The server is given the name from getServerName and is stored in chatServer before
        // start, so the listener's chatServer references see it.
        val server: FileServer = FileServer(252, getServerName())
        chatServer = server
        server.addSessionListener(
            InetSocketAddress(2),
            object : FileReceiver.ReceiveListener {
                // Returns true only when msg is a FileRequestMsg; every other message returns
                // false after its type-specific handling. flow is logged as a per-second rate.
                override fun onMessage(
                    clientId: SocketAddress?,
                    msg: BaseMsg,
                    flow: Float
                ): Boolean {
                    Log.i(
                        LOG_TAG,
                        "net speed V:" + FileUtil.formatFileSize(flow.toLong()) + "/s"
                    )
                    val notificationManager: NotificationManager = getSystemService(
                        NOTIFICATION_SERVICE
                    ) as NotificationManager

                    val intent = Intent(this@LanChatServerService, TransferActivity::class.java)
                    intent.putExtra("type_id", 2)
                    intent.putExtra(
                        "title_name",
                        getString(R.string.chat_server)
                    )
                    // Built for every message; it is used only by the transfer and chat
                    // notifications below.
                    val pendingIntent = PendingIntent.getActivity(
                        this@LanChatServerService,
                        0, intent,
                        BaseNotifier.PENDING_INTENT_FLAGS
                    )
                    val msgType: Long = msg.type
                    // Each branch checks both the numeric type and the message class, so a
                    // type/class mismatch falls through without action.
                    if (msgType == 28L) {
                        if (msg is InfoPacket) {
                            val deviceInfo: DeviceInfo =
                                DeviceInfo.fromJson(msg.info)
                            // ConcurrentHashMap rejects null keys, so packets without a client
                            // address are not stored.
                            if (clientId != null) {
                                clientInfos.put(clientId, deviceInfo)
                            }
                        }
                    } else if (msgType == 25L) {
                        if (msg is ByeMsg) {
                            Log.e(
                                LOG_TAG,
                                "client bye~: $clientId"
                            )
                            // When the last client leaves, e.g. one client says bye and the count
                            // drops to 0, the service stops itself, and onDestroy then closes the
                            // server.
                            if (clientId != null) {
                                chatServer?.removeClient(clientId)
                            }
                            if (chatServer != null && (chatServer!!.getClientCount() < 1)) {
                                this@LanChatServerService.stopSelf()
                            }
                        }
                    } else if (msgType == 1000L) {
                        if (msg is TransferMsg) {
                            val confirm: Boolean = PrefsUtil.getBoolean(
                                this@LanChatServerService,
                                "receiveConfirm",
                                false
                            )
                            // With "receiveConfirm" off (its default), each transfer is accepted
                            // at once with the message's uuid and seq.
                            if (!confirm) {
                                // 不需要确认，直接返回接受的 FileAcceptMsg
                                val responseMsg = FileAcceptMsg(msg.uuid, true, msg.seq)
                                chatServer?.handleFileAccept(responseMsg)
                            } else {
                                // Shows the file name in brackets, three spaces, then the size
                                // from formatFileSizeRaw with argument 1.
                                val title: String =
                                    "[" + msg.name + "]" + "   " + FileUtil.formatFileSizeRaw(
                                        msg.size, 1
                                    )
                                val builder: NotificationCompat.Builder =
                                    NotificationCompat.Builder(
                                        this@LanChatServerService,
                                        "channelMessage"
                                    )
                                builder.setSmallIcon(R.drawable.ic_notification)
                                builder.setContentTitle(runningStatusText)
                                builder.setContentText(title)
                                builder.setSubText(getString(R.string.app_name))
                                builder.setContentIntent(pendingIntent)

                                // 使用唯一的请求码
                                val requestCode = nextRequestCode()

                                // 创建"接受"操作的PendingIntent
                                val acceptIntent: Intent = Intent(ACTION_RECEIVE_OPERATE).putExtra(EXTRA_OPERATE, 2)
                                acceptIntent.putExtra(
                                    HotspotService.EXTRA_UUID,
                                    msg.uuid
                                )
                                acceptIntent.putExtra(
                                    HotspotService.EXTRA_SEQ,
                                    msg.seq
                                )
                                // Lets the receiver in onCreate cancel exactly this notification
                                // after the user chooses.
                                acceptIntent.putExtra(
                                    HotspotService.EXTRA_NOTIFY_ID,
                                    requestCode
                                )
                                val acceptPendingIntent: PendingIntent = PendingIntent.getBroadcast(
                                    this@LanChatServerService, requestCode * 2,
                                    acceptIntent, BaseNotifier.CANCEL_CURRENT_FLAGS
                                )
                                val acceptAction: NotificationCompat.Action =
                                    NotificationCompat.Action(
                                        R.drawable.ic_action_play,
                                        getString(R.string.accept),
                                        acceptPendingIntent
                                    )
                                if (builder.mActions == null || !builder.mActions.contains(acceptAction)) {
                                    builder.addAction(acceptAction)
                                }

                                // 创建"拒绝"操作的PendingIntent
                                val rejectIntent: Intent = Intent(ACTION_RECEIVE_OPERATE).putExtra(EXTRA_OPERATE, 3)
                                rejectIntent.putExtra(
                                    HotspotService.EXTRA_UUID,
                                    msg.uuid
                                )
                                rejectIntent.putExtra(
                                    HotspotService.EXTRA_SEQ,
                                    msg.seq
                                )
                                rejectIntent.putExtra(
                                    HotspotService.EXTRA_NOTIFY_ID,
                                    requestCode
                                )
                                val rejectPendingIntent: PendingIntent = PendingIntent.getBroadcast(
                                    this@LanChatServerService, requestCode * 2 + 1,
                                    rejectIntent, BaseNotifier.CANCEL_CURRENT_FLAGS
                                )
                                val rejectAction: NotificationCompat.Action =
                                    NotificationCompat.Action(
                                        R.drawable.ic_action_cancel,
                                        getString(R.string.reject),
                                        rejectPendingIntent
                                    )
                                if (builder.mActions == null || !builder.mActions.contains(rejectAction)) {
                                    builder.addAction(rejectAction)
                                }
                                val notification: Notification = builder.build()
                                // Posted under id requestCode, distinct from the 12345001 status
                                // id.
                                notificationManager.notify(requestCode, notification)
                            }
                        }
                    }
                    // Checked on its own, apart from the type branches above. It shows the text as
                    // a MessagingStyle notification from a Person named after the sender.
                    if (msg is FileRequestMsg) {
                        val fileRequestMsg = msg
                        val msgString: String = fileRequestMsg.msg
                        val largeIcon: Bitmap = BitmapFactory.decodeResource(
                            this@LanChatServerService.getResources(),
                            R.drawable.ic_launcher
                        )
                        val personBuilder: Person.Builder = Person.Builder()
                        personBuilder.setName(StringUtil.toStringValue(fileRequestMsg.userName))
                        val person: Person = personBuilder.build()
                        val style: NotificationCompat.MessagingStyle =
                            NotificationCompat.MessagingStyle(person)
                        val message: NotificationCompat.MessagingStyle.Message =
                            NotificationCompat.MessagingStyle.Message(
                                msgString,
                                System.currentTimeMillis(),
                                person
                            )
                        style.setConversationTitle("Message")
                        style.addMessage(message)
                        val builder: NotificationCompat.Builder =
                            NotificationCompat.Builder(
                                this@LanChatServerService,
                                "channelMessage"
                            )
                        builder.setStyle(style)
                        builder.setAutoCancel(true)
                        builder.setLargeIcon(largeIcon)
                        builder.setSmallIcon(R.drawable.ic_notification)
                        builder.setContentTitle(runningStatusText)
                        builder.setContentText(msgString)
                        builder.setSubText(getString(R.string.app_name))
                        builder.setWhen(System.currentTimeMillis())
                        // The builder is new, so the stop action is always attached, as on the
                        // status notification.
                        if (builder.mActions == null || !builder.mActions.contains(stopAction)) {
                            builder.addAction(stopAction)
                        }
                        builder.setContentIntent(pendingIntent)
                        val notification: Notification = builder.build()
                        // Uses the status id 12345001, so each chat message replaces the ongoing
                        // status notification's content.
                        notificationManager.notify(12345001, notification)
                        return true
                    }
                    return false
                }
            })
        // NSD registration below runs only after start, using chatServer's port.
        server.start()
        if (chatServer != null) {
            this.registrationListener = object : NsdManager.RegistrationListener {
                override fun onServiceRegistered(serviceInfo: NsdServiceInfo) {
                    // Only a successful registration is logged; the other callbacks do nothing.
                    DebugLog.log("onServiceRegistered: ", serviceInfo.serviceName, LOG_TAG)
                }

                override fun onRegistrationFailed(
                    serviceInfo: NsdServiceInfo,
                    errorCode: Int
                ) {
                }

                override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {
                }

                override fun onUnregistrationFailed(
                    serviceInfo: NsdServiceInfo,
                    errorCode: Int
                ) {
                }
            }
            // Advertises the server's port under NSD_SERVICE_NAME and NSD_SERVICE_TYPE; onDestroy
            // unregisters it with the same listener.
            WifiNsdHelper.registerNsdServiceOfType(
                this, chatServer!!.port,
                NSD_SERVICE_NAME, NSD_SERVICE_TYPE,
                registrationListener!!
            )
        }
    }

    /**
     * True only when a server exists and reports running; before startServer, or when the server
     * is not running, it is false.
     */
    fun isServerActive(): Boolean {
        return chatServer != null && chatServer!!.running
    }
}
