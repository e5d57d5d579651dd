/*
 * Runs a foreground service that holds one SendClient connection, keeps it alive and turns its
 * traffic into notifications. onStartCommand reads the host, port, Network or InetAddress from the
 * start intent and replaces any earlier client. It then attaches a receive listener, which handles
 * close, file offers and chat messages, and a send listener, which tracks heartbeat failures. The
 * accept and reject buttons on file offers send broadcasts back to a receiver registered in
 * onCreate, and that receiver answers the sender with a FileAcceptMsg. FileProgress events from
 * the EventBus redraw a progress notification on the main thread, and most notifications share the
 * foreground id, so each one replaces the one shown before.
 */
package com.tellevo.file

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.net.Network
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import app.event.EventBus
import app.event.FileProgress
import cn.talbetor.common.AppUtil
import cn.talbetor.common.FileUtil
import cn.talbetor.common.PrefsUtil
import cn.talbetor.common.StringUtils2
import com.tellevo.base.TimedService
import com.tellevo.file.activity.TransferActivity
import app.archive.BaseNotifier.CANCEL_CURRENT_FLAGS
import app.archive.BaseNotifier.PENDING_INTENT_FLAGS
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.message.BaseMsg
import packet.BeatMsg
import packet.CloseMsg
import net.ixvevel.FileAcceptMsg
import net.ixvevel.FileRequestMsg
import net.ixvevel.TransferMsg
import app.net.ClientSession
import app.net.FileReceiver
import app.net.SendClient
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

class ClientService : TimedService(){
    companion object{
        /**
         * Set in onCreate and again in onStartCommand, and cleared first in onDestroy, so it is
         * null whenever no service instance is alive.
         */
        var INSTANCE : ClientService? = null
            private set
        const val LOG_TAG = "ClientService"
        /**
         * Broadcast action for the stop button; only OPERATE_STOP is acted on, and any other
         * operate value, including the -1 default, is ignored.
         */
        const val CLIENT_ACTION = "com.tellevo.file.client.operate"
        const val KEY_OPERATE = "operate"
        const val OPERATE_STOP = 1

        /**
         * Broadcast action for the offer buttons; the receiver in this class acts only on
         * OPERATE_ACCEPT and OPERATE_REJECT, never on OPERATE_CANCEL.
         */
        const val RECEIVE_ACTION = "com.tellevo.file.receive.operate"
        const val KEY_RECEIVE_OPERATE = "operate"
        const val OPERATE_ACCEPT = 2
        const val OPERATE_REJECT = 3
        const val OPERATE_CANCEL = 1

        const val EXTRA_INET_ADDRESS = "inetAddress"
        const val EXTRA_NETWORK = "network"
        const val EXTRA_TYPE = "type"
        const val EXTRA_HOST = "host"
        const val EXTRA_PORT = "port"
        /**
         * These three extras carry an offer's uuid, seq and notification id through the button
         * PendingIntents back to receiveReceiver.
         */
        private val EXTRA_UUID = "uuid"
        private val EXTRA_SEQ = "seq"
        private val EXTRA_NOTIFY_ID = "notifyId"

        const val EXTRA_START_CLIENT = "startClient"

        const val CHANNEL_HOTSPOT = "channelHotspotClient"
        const val CHANNEL_NAME_HOTSPOT = "Hotspot Client Service"
        const val CHANNEL_DESC_HOTSPOT = "Share Hotspot Client"

        const val CHANNEL_MESSAGE = "channelClientMessage"
        const val CHANNEL_MESSAGE_LOW = "channelClientMessageLow"
        const val CHANNEL_NAME_MESSAGE = "ClientMessage"
        const val CHANNEL_DESC_MESSAGE = "Client Message Notification"
        /**
         * Lives in the companion object, so ids keep counting up across service restarts in the
         * same process; the first id handed out is 1.
         */
        private val idCounter : AtomicInteger = AtomicInteger(0)

        private fun nextId() : Int{
            return idCounter.incrementAndGet()
        }
    }

    val notificationText: String = "share is running"
    private var host: String? = null
    /**
     * The default 3108 is used again in onStartCommand whenever the intent is null or lacks
     * EXTRA_PORT.
     */
    private var port: Int = 3108
    var inetAddress: InetAddress? = null
    var client: SendClient? = null

    /**
     * Holds an android.net.Network once a start intent carries one. Only a later non-null Network
     * overwrites it, so a start without EXTRA_NETWORK still reuses it.
     */
    var network : Any? = null
    /**
     * Built once in onCreate and added to the ongoing and chat notifications, so every stop button
     * fires the same broadcast.
     */
    var stopAction: NotificationCompat.Action? = null
    private var clientReceiver: BroadcastReceiver? = null
    private var receiveReceiver:BroadcastReceiver? = null
    /**
     * type, host and port come from the latest start intent and are copied into every
     * TransferActivity launch intent built in this class.
     */
    private var type = 0
    /**
     * Time of the last successful send of any message; together with beatFailures it decides when
     * the connection is given up.
     */
    private var lastBeatTime = System.currentTimeMillis()
    private var beatFailures = 0
    private var subscription: Disposable? = null
    // Address under which the receive and send listeners are registered
    private val listenerAddress = InetSocketAddress(2)

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        INSTANCE = this
        // On API 26 and later, channels must exist before the first notification is posted, so
        // this runs before startForeground.
        createNotificationChannels()
        val operate = Intent(CLIENT_ACTION)
        operate.setPackage(packageName)
        operate.putExtra(KEY_OPERATE, OPERATE_STOP)

        // setPackage keeps the broadcast inside this app, matching the non-exported receiver
        // registered below.
        val pendingOperate = PendingIntent.getBroadcast(this, 5, operate, PENDING_INTENT_FLAGS)
        stopAction = NotificationCompat.Action(
            R.drawable.ic_action_cancel,
            getString(R.string.stop),
            pendingOperate
        )

        val builder = NotificationCompat.Builder(this, CHANNEL_HOTSPOT)
        builder.setSmallIcon(R.drawable.ic_notification)
        val notification: Notification = builder.build()
        // A bare notification becomes the foreground notification at once; onStartCommand later
        // replaces it under the same id 12345002 with the full ongoing notification.
        ServiceCompat.startForeground(this, 12345002,
                notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)

        val intentFilter = IntentFilter()
        intentFilter.addAction(CLIENT_ACTION)
        clientReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (CLIENT_ACTION == intent.action) {
                    val ope = intent.getIntExtra(KEY_OPERATE, -1)
                    if (ope == OPERATE_STOP) {
                        stopSelf()
                    }
                }
            }
        }
        // RECEIVER_NOT_EXPORTED lets only broadcasts from this app, such as the PendingIntents
        // built here, reach the receiver.
        ContextCompat.registerReceiver(this, clientReceiver!!, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        val intentFilterReceive = IntentFilter()
        intentFilterReceive.addAction(RECEIVE_ACTION)
        receiveReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (RECEIVE_ACTION == intent.action) {
                    val receiveOperate = intent.getIntExtra(KEY_RECEIVE_OPERATE, -1)
                    when (receiveOperate) {
                        OPERATE_ACCEPT -> {
                            // A missing seq or notifyId extra reads as 0, and a missing uuid reads
                            // as null, which goes straight into the FileAcceptMsg.
                            val uuid = intent.getSerializableExtra(EXTRA_UUID) as UUID?
                            val seq = intent.getLongExtra(EXTRA_SEQ, 0)
                            val notifyId = intent.getIntExtra(EXTRA_NOTIFY_ID, 0)
                            var acceptMsg = FileAcceptMsg(uuid, true, seq)
                            // With no client, the answer is silently dropped, but the offer
                            // notification is still cancelled.
                            client?.send(acceptMsg)
                            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(notifyId)
                        }
                        OPERATE_REJECT -> {
                            val uuid = intent.getSerializableExtra(EXTRA_UUID) as UUID?
                            val seq = intent.getLongExtra(EXTRA_SEQ, 0)
                            val notifyId = intent.getIntExtra(EXTRA_NOTIFY_ID, 0)
                            var acceptMsg = FileAcceptMsg(uuid, false, seq)
                            client?.send(acceptMsg)
                            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(notifyId)
                        }
                    }
                }
            }
        }
        ContextCompat.registerReceiver(this, receiveReceiver!!, intentFilterReceive, ContextCompat.RECEIVER_NOT_EXPORTED)

        // Events are observed on the main thread, so updateProgressNotification always posts from
        // there; the Disposable is kept so onDestroy can dispose it.
        subscription = EventBus.getDefault().toObservable(FileProgress::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    updateProgressNotification(it)
                }, {
            it.printStackTrace()
        })

        super.onCreate()
    }

    /**
     * Recomputed from shared preferences on every read. With random naming on (the default), it
     * returns the stored random name and creates an 8-character one when none is stored; otherwise
     * it returns the custom name.
     */
    val clientName : String get(){
        var randomOn = getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_PRIVATE).getBoolean("LanChatRandomNameOn", true)
        if(randomOn) {
            var randomName = getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_PRIVATE).getString("LanChatRandomName", "")
            if (TextUtils.isEmpty(randomName)) {
                randomName = StringUtils2.randomString(8)
                // The write runs on an IO coroutine, so the new name is returned before it is
                // saved.
                CoroutineScope(Dispatchers.IO).launch {
                    PrefsUtil.putString(this@ClientService, "LanChatRandomName", randomName)
                }
            }
            return randomName!!
        }else{
            var customName = getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_PRIVATE).getString("LanChatCustomName", "")
            return customName!!
        }
    }
    override fun onStartCommand(intent: Intent?,flags: Int, startId: Int): Int {
        Log.i(LOG_TAG, "onStartCommand")

        val builder = NotificationCompat.Builder(this, CHANNEL_HOTSPOT)
        val largeIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
        builder.setAutoCancel(false)
        builder.setOngoing(true)
        builder.setLargeIcon(largeIcon)
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setContentTitle(getString(R.string.app_name))
        builder.setContentText(notificationText)
        builder.setSubText(getString(R.string.app_name))
        builder.setWhen(System.currentTimeMillis())

        // With a null intent, type stays 0, host is null and port is 3108.
        type = if(intent != null){intent!!.getIntExtra(EXTRA_TYPE, 0)}else{0}
        host = intent?.getStringExtra(EXTRA_HOST)
        port = intent?.getIntExtra(EXTRA_PORT, 3108)?: 3108
        var launchIntent = Intent(this, TransferActivity::class.java)
        launchIntent.putExtra("type_id", type)
        launchIntent.putExtra("host", host)
        launchIntent.putExtra("port", port)
        launchIntent.putExtra("title_name", getString(R.string.chat_client))
        builder.setContentIntent(PendingIntent.getActivity(this, 0, launchIntent, PENDING_INTENT_FLAGS))

        val actions = builder.mActions
        // Keeps the shared stop action from being added twice to this builder.
        if (actions == null || !actions.contains(stopAction)) {
            builder.addAction(stopAction)
        }

        val notification: Notification = builder.build()
        ServiceCompat.startForeground(this, 12345002,
                notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        INSTANCE = this

        // The connection is built only when EXTRA_START_CLIENT is true; other starts just refresh
        // the foreground notification and the stored Network and InetAddress.
        var startClient = intent?.getBooleanExtra(EXTRA_START_CLIENT, false)?:false
        val network = intent?.getParcelableExtra<Network>(EXTRA_NETWORK)
        if(network != null){
            this.network = network
            Log.e(LOG_TAG, "got Network")
        }
        intent?.let { itIntent ->
            val address = itIntent.getSerializableExtra(EXTRA_INET_ADDRESS)
            if(null != address && address is InetAddress){
                inetAddress = address
                Log.e(LOG_TAG, "got InetAddress")
            }
        }

        if(startClient){
            try {
                // Any earlier client is closed first so that a restart never leaves two
                // connections open; a failure while closing is only logged.
                client?.close()
            }catch (e: Exception){
                e.printStackTrace()
            }
            client = SendClient(port, clientName)

            // The connection is chosen in this order: a non-empty host connects to host:port;
            // otherwise a known Network goes through startWithNetwork with inetAddress; otherwise
            // inetAddress alone is used, even when it is null.
            if(!TextUtils.isEmpty(host)){
                client?.startWithPort(host!!, port)
            }else{
                if(null != this.network){
                    client?.startWithNetwork(this.network as Network, inetAddress)
                }else{
                    client?.startWithAddress(inetAddress)
                }
            }

            // Publishes the new client on the default EventBus for its subscribers.
            EventBus.getDefault().post(client)

            client?.sendHeartbeat()

            // The receive and send listeners are both registered under the same listenerAddress
            // key.
            client?.addReceiveListener(listenerAddress, object : FileReceiver.ReceiveListener {
                // Returns true only for a FileRequestMsg, after posting it as a chat notification;
                // every other message, including the types handled below, returns false.
                override fun onMessage(address: SocketAddress?, baseMsg: BaseMsg, speed: Float): Boolean {
                    Log.d(LOG_TAG, "speed V:" + FileUtil.formatFileSize(speed.toLong()) + "/s")
                    val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    val intentMe = Intent(this@ClientService, TransferActivity::class.java)
                    intentMe.putExtra("type_id", type)
                    intentMe.putExtra("host", host)
                    intentMe.putExtra("port", port)
                    intentMe.putExtra("title_name", getString(R.string.chat_client))
                    val pendingIntent = PendingIntent.getActivity(this@ClientService, 0, intentMe, PENDING_INTENT_FLAGS)

                    // This local type shadows the service's type field; the intent above has
                    // already captured the field's value.
                    val type = baseMsg.type
                    // Type 26 stops the service only when the message really is a CloseMsg; type
                    // 25 is only logged.
                    if (type == 26L) {
                        if (baseMsg is CloseMsg) {
                            stopSelf()
                        }
                    } else if (type == 25L) {
                        Log.d(LOG_TAG, "client bye: $address")
                    } else if (type == 1000L) {
                        if(baseMsg is TransferMsg){
                            // With receiveConfirm off (the default), every offer is accepted at
                            // once; with it on, the user decides through the notification buttons.
                            if(!PrefsUtil.getBoolean(this@ClientService, "receiveConfirm", false)){
                                var accept = FileAcceptMsg(baseMsg.uuid, true, baseMsg.seq)
                                client?.send(accept)
                            }else {
                                // The text shows the offered file's name in brackets, followed by
                                // its size formatted by FileUtil.formatFileSizeRaw.
                                val buildMsg = "[" + baseMsg.name + "]   " + FileUtil.formatFileSizeRaw(baseMsg.size, 1)
                                val notifyBuilder = NotificationCompat.Builder(this@ClientService, CHANNEL_MESSAGE)
                                notifyBuilder.setSmallIcon(R.drawable.ic_notification)
                                notifyBuilder.setContentTitle(notificationText)
                                notifyBuilder.setContentText(buildMsg)
                                notifyBuilder.setSubText(getString(R.string.app_name))
                                notifyBuilder.setContentIntent(pendingIntent)

                                // A per-request id is carried in the button extras and is the
                                // notification's own id.
                                val notifyId = nextId()

                                // action play
                                val acceptIntent = Intent(RECEIVE_ACTION)
                                acceptIntent.setPackage(packageName)
                                acceptIntent.putExtra(KEY_RECEIVE_OPERATE, OPERATE_ACCEPT)
                                acceptIntent.putExtra(EXTRA_UUID, baseMsg.uuid)
                                acceptIntent.putExtra(EXTRA_SEQ, baseMsg.seq)
                                acceptIntent.putExtra(EXTRA_NOTIFY_ID, notifyId)
                                // Accept and reject intents differ only in extras, and extras do
                                // not count toward PendingIntent identity. Request codes derived
                                // from notifyId keep the two buttons, and each request's, apart.
                                val pendingAcceptIntent = PendingIntent.getBroadcast(this@ClientService, notifyId * 2, acceptIntent, CANCEL_CURRENT_FLAGS)
                                val actionPlay = NotificationCompat.Action(R.drawable.ic_action_play, getString(R.string.accept), pendingAcceptIntent)
                                val actions = notifyBuilder.mActions
                                if (actions == null || !actions.contains(actionPlay)) {
                                    notifyBuilder.addAction(actionPlay)
                                }

                                // close
                                val rejectIntent = Intent(RECEIVE_ACTION)
                                rejectIntent.setPackage(packageName)
                                rejectIntent.putExtra(KEY_RECEIVE_OPERATE, OPERATE_REJECT)
                                rejectIntent.putExtra(EXTRA_UUID, baseMsg.uuid)
                                rejectIntent.putExtra(EXTRA_SEQ, baseMsg.seq)
                                rejectIntent.putExtra(EXTRA_NOTIFY_ID, notifyId)
                                val pendingRejectIntent = PendingIntent.getBroadcast(this@ClientService, notifyId * 2 + 1, rejectIntent, CANCEL_CURRENT_FLAGS)
                                val actionReject = NotificationCompat.Action(R.drawable.ic_action_cancel, getString(R.string.reject), pendingRejectIntent)
                                val actions2 = notifyBuilder.mActions
                                if (actions2 == null || !actions2.contains(actionReject)) {
                                    notifyBuilder.addAction(actionReject)
                                }

                                // Each offer gets its own id, so several pending offers can show
                                // side by side, and the receiver cancels exactly the one that was
                                // answered.
                                notificationManager.notify(notifyId, notifyBuilder.build())
                            }
                        }
                    }

                    // The type branches above do not return, so every message reaches this
                    // FileRequestMsg test.
                    if (baseMsg is FileRequestMsg == false) {
                        return false
                    }
                    val msg = baseMsg as FileRequestMsg
                    val text = msg.msg
                    val largeIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
                    val personBuilder = Person.Builder()
                    personBuilder.setName(msg.userName)
                    val person = personBuilder.build()
                    // MessagingStyle shows msg.userName as the sender and msg.msg as one message
                    // stamped with the current time.
                    val style = NotificationCompat.MessagingStyle(person)
                    val message = NotificationCompat.MessagingStyle.Message(text, System.currentTimeMillis(), person)
                    style.setConversationTitle("Message")
                    style.addMessage(message)

                    val buildMsg = NotificationCompat.Builder(this@ClientService, CHANNEL_MESSAGE)
                    buildMsg.setStyle(style)
                    buildMsg.setOnlyAlertOnce(true)
                    buildMsg.setLargeIcon(largeIcon)
                    buildMsg.setSmallIcon(R.drawable.ic_notification)
                    buildMsg.setContentTitle(notificationText)
                    buildMsg.setContentText(text)
                    buildMsg.setSubText(getString(R.string.app_name))
                    buildMsg.setWhen(System.currentTimeMillis())
                    val actions = buildMsg.mActions
                    if (actions == null || !actions.contains(stopAction)) {
                        buildMsg.addAction(stopAction)
                    }
                    buildMsg.setContentIntent(pendingIntent)
                    // Posted under the foreground id 12345002, so the chat message replaces the
                    // ongoing notification; with setOnlyAlertOnce, an update to an already showing
                    // notification does not alert again.
                    notificationManager.notify(12345002, buildMsg.build())
                    return true
                }
            })

            client?.addSendListener(listenerAddress, object: ClientSession.ClientListener{
                override fun onMessage(msg: BaseMsg, result: Boolean, speed: Float){
                    // Any successful send, not only a heartbeat, resets the failure count and
                    // refreshes lastBeatTime.
                    if (result) {
                        lastBeatTime = System.currentTimeMillis()
                        beatFailures = 0
                    }
                    // Only failed BeatMsg sends are counted; other failed sends neither count nor
                    // reset the count.
                    if (!result && msg is BeatMsg) {
                        beatFailures++
                        Log.e(LOG_TAG, "BeatMsg send failed  #" + beatFailures)
                        // Both conditions must hold: more than five failures since the last
                        // success, and over 30 s since that success. For example, a sixth failure
                        // 31000 ms after the last success calls stopSelf, while six failures
                        // within 20 s do not.
                        if (beatFailures > 5) {
                            val nowTime = System.currentTimeMillis()
                            if (nowTime - lastBeatTime > 30000L) {
                                stopSelf()
                            }
                        }
                    }
                }

                override fun onPath(path: String, result: Boolean){

                }
            })
        }

        // The superclass decides the restart mode returned to the system.
        return super.onStartCommand(intent, flags, startId)
    }


    override fun onDestroy() {
        INSTANCE = null
        Log.i(LOG_TAG, "onDestroy")

        // The client is closed here even when shutdown has already stopped it; exceptions are
        // logged so that the rest of the teardown still runs.
        try {
            client?.close()
            client = null
        }catch (e: Exception){
            e.printStackTrace()
        }
        // Emits result code 10026 on the default EventBus while the service is being destroyed.
        ResultUtil.emitResult(10026, EventBus.getDefault())
        // Both receivers were registered in onCreate, and each is unregistered here exactly once.
        unregisterReceiver(clientReceiver)
        unregisterReceiver(receiveReceiver)
        stopForeground(Service.STOP_FOREGROUND_REMOVE)
        // Disposing stops FileProgress events from reposting a notification after the cancel
        // below.
        if (null != subscription && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Cancels whatever is currently shown under 12345002, whether that is the ongoing, chat or
        // progress notification.
        notificationManager.cancel(12345002)
        super.onDestroy()
    }

    private fun createNotificationChannels() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        var channel: NotificationChannel
        // Below API 26 no channels are created, and the channel ids passed to the builders have no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel = NotificationChannel(CHANNEL_HOTSPOT, CHANNEL_NAME_HOTSPOT, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = CHANNEL_DESC_HOTSPOT
            notificationManager.createNotificationChannel(channel)

            channel = NotificationChannel(CHANNEL_MESSAGE, CHANNEL_NAME_MESSAGE, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = CHANNEL_DESC_MESSAGE
            notificationManager.createNotificationChannel(channel)

            // Same name as CHANNEL_MESSAGE but low importance; progress updates post here so that
            // frequent refreshes stay quiet.
            channel = NotificationChannel(CHANNEL_MESSAGE_LOW, CHANNEL_NAME_MESSAGE, NotificationManager.IMPORTANCE_LOW)
            channel.description = CHANNEL_DESC_MESSAGE
            notificationManager.createNotificationChannel(channel)
        }
    }
    
    /**
     * Stops the client, blocks the calling thread for 200 ms, then calls stopSelf, which leads to
     * onDestroy closing the client. An interrupted sleep is logged, and stopSelf still runs.
     */
    fun shutdown(){
        client?.stop()

        try {
            Thread.sleep(200)
        }catch (e: Exception){
            e.printStackTrace()
        }

        stopSelf()
    }
    /**
     * Percent is pos*100/total, truncated. For example, pos 512 of total 2048 gives 25. A total of
     * 0 leaves percent at 0, and ok forces 100 whatever the counts are.
     */
    private fun updateProgressNotification(event: FileProgress) {
        var percent = 0
        if(event.total > 0){
            percent = (event.pos * 100.0f / event.total).toInt()
        }
        if(event.ok){
            percent = 100
        }
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // The text reads as the formatted speed, the file name in brackets and the formatted total
        // size, with the percent added in front below.
        val text = FileUtil.formatFileSize(event.speed.toLong()) + "  [" + event.name + "]  " + FileUtil.formatFileSizeRaw(event.total, 1)
        val buildMsg = "$percent%  $text"

        val intentMe = Intent(this@ClientService, TransferActivity::class.java)
        intentMe.putExtra("type_id", type)
        intentMe.putExtra("host", host)
        intentMe.putExtra("port", port)
        intentMe.putExtra("title_name", getString(R.string.chat_client))
        val pendingIntent = PendingIntent.getActivity(this@ClientService, 0, intentMe, PENDING_INTENT_FLAGS)

        val notifyBuilder = NotificationCompat.Builder(this@ClientService, CHANNEL_MESSAGE_LOW)
        notifyBuilder.setSmallIcon(R.drawable.ic_notification)
        notifyBuilder.setContentTitle(notificationText)
        notifyBuilder.setContentText(buildMsg)
        // A percent of 0 or less shows an indeterminate bar instead of an empty one.
        notifyBuilder.setProgress(100, percent, percent <= 0)
        notifyBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        notifyBuilder.setContentIntent(pendingIntent)
        notifyBuilder.setSubText(getString(R.string.app_name))
        // Progress also uses the foreground id, so it replaces the ongoing or chat notification
        // until the next post.
        notificationManager.notify(12345002, notifyBuilder.build())
    }
}
