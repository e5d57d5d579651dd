/*
 * Runs a foreground service that binds a privileged user service through Shizuku, starts a JSON
 * server inside it on a free local port, and shows that server's file tasks as notifications.
 * onCreate and onStartCommand call bindShizuku; when shizukuConnection gets a live binder, it
 * records the remote uid, posts a connected status and calls startServer. startServer posts the
 * host, port, token and start path in a Profile event and then starts the watcher thread. The
 * watcher polls the server through fileServer, refreshes the foreground notification, and matches
 * taskNotificationIds against the server's task list, calling handleTask for each task. Stop and
 * cancel taps come back as ACTION_BRIDGE broadcasts, and clearing the companion instance in
 * onDestroy ends the watcher loop.
 */
package com.tellevo.bridge

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.IBinder
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.preference.PreferenceManager

import cn.talbetor.common.AppUtil
import cn.talbetor.common.FileUtil
import cn.talbetor.common.UidGenerator
import cn.talbetor.common.StringUtils2

import com.tellevo.base.TimedService
import com.tellevo.file.R
import com.tellevo.file.activity.InfoActivity
import com.tellevo.file.FoldervServiceStub
import com.tellevo.file.aidl.FoldervService2
import com.tellevo.file.file.LocalFile
import com.tellevo.file.vFISHv
import com.google.gson.Gson

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.model.JsonTask
import app.model.Profile

import app.archive.BaseNotifier

import app.event.EventBus
import app.event.NamedToggle
import app.event.StatusCodes
import app.event.UriItem

import androidx.core.app.ServiceCompat
import androidx.core.app.NotificationCompat

import app.logging.DebugLog

import rikka.shizuku.Shizuku

import request.TaskRequest

import app.norvavan.PortUtil

/**
 * onBind returns null, so callers reach this service only by starting it or through the companion
 * instance.
 */
class BridgeService : TimedService() {

    /**
     * onStartCommand overwrites this default with the extra, which leaves it null when the extra
     * is absent; startServer then falls back to a path derived from the Android data directory.
     */
    private var initPath: String? = "/sdcard/Android/data"

    private val host = "127.0.0.1"
    /**
     * Generated once per service object and passed to startJsonServer, stopJsonServer and every
     * LocalFile built by fileServer, so all of them must use this same value.
     */
    private val token = UidGenerator.generate()
    /**
     * Stays -1 until a connected remote service reports its uid; getShellMode returns "" while it
     * is -1.
     */
    private var uid = -1

    /**
     * Keys are notification ids (each task's randomKey) and values are task uuids; the watcher
     * uses the keys to cancel notifications of tasks that disappear, and the map's size is the
     * bracketed count in the foreground text.
     */
    private val taskNotificationIds = ConcurrentHashMap<Int, String>()

    private val gson = Gson()
    private var bound = false
    /**
     * Set by the watcher thread while its loop runs; startTaskWatcher returns early while it is
     * true.
     */
    private var loopStart = false
    var shizukuService: FoldervService2? = null
    private var registered = false
    /**
     * Zero until startServer picks a free port, so a LocalFile built before then carries port 0.
     */
    private var port = 0
    private var receiver: BroadcastReceiver? = null
    private var hasActiveTasks = false

    /**
     * Kept so that unbindShizuku passes the same arguments that bindShizuku used.
     */
    private var userServiceArgs: Shizuku.UserServiceArgs? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        // Starting foreground comes first, because a service launched with startForegroundService
        // must call startForeground soon after it is created.
        ServiceCompat.startForeground(
            this,
            NOTIFICATION_ID,
            buildNotification("", true),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
        )

        // The watcher loop runs only while this is non-null, so onDestroy stops it by clearing it.
        instance = this

        val filter = IntentFilter()
        filter.addAction(ACTION_BRIDGE)

        // OPERATE_STOP stops the service. OPERATE_CANCEL asks the server to cancel one task off
        // the main thread. An intent without the operate extra reads -1, matches neither branch
        // and is ignored.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (ACTION_BRIDGE == action) {
                    val operate = intent.getIntExtra(EXTRA_OPERATE, -1)
                    when (operate) {
                        OPERATE_STOP -> {
                            stopSelf()
                        }

                        OPERATE_CANCEL -> {
                            val taskId = intent.getStringExtra(EXTRA_TASK_ID)
                            Log.e("BridgeService", "cancel: $taskId $intent")
                            // A missing or empty task id sends nothing to the server.
                            if (!TextUtils.isEmpty(taskId)) {
                                CoroutineScope(Dispatchers.IO).launch {
                                    fileServer.cancelTask(taskId, false)
                                }

                            }
                        }
                    }

                }
            }
        }
        AppUtil.registerReceiver(
            this,
            receiver!!,
            filter,
            true
        )

        // The registered flag keeps the three Shizuku listeners from being added twice.
        if (!this.registered) {
            registerListeners()
        }
        // Binds only when the user preference is on and the permission check passes.
        if (isShizukuOn(this)) {
            bound = bindShizuku(this)
        }
    }

    /**
     * Tears down in this order: clear the loop condition and flags, post StatusCodes(60001),
     * unbind and drop the listeners, remove the notification, then stop the server with the same
     * port and token it was started with.
     */
    override fun onDestroy() {
        super.onDestroy()
        instance = null
        bound = false
        loopStart = false
        hasActiveTasks = false
        EventBus.instance.post(StatusCodes(60001))
        unbindShizuku(this)
        unregisterReceiver(receiver)
        stopForeground(Service.STOP_FOREGROUND_REMOVE)
        // The remote call can fail once the connection is gone; the exception is printed so that
        // destruction still completes.
        try {
            shizukuService?.stopJsonServer(port, token)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every start replaces initPath, including with null when the caller passed no path.
        initPath = intent?.getStringExtra(EXTRA_INIT_PATH)
        // When a remote service is already connected, refreshes uid and the foreground text, for
        // example to "root" when the remote uid is 0.
        shizukuService?.let {
            uid = it.uid
            ServiceCompat.startForeground(
                this,
                NOTIFICATION_ID,
                buildNotification(getShellMode(), true),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            )
        }
        if (isShizukuOn(this)) {
            // Rebinds only when no bind was issued or the connection has since dropped, so
            // repeated starts do not stack bindings.
            if (!bound || shizukuService == null) {
                bound = bindShizuku(this)
            }
        } else {
            bound = false
            try {
                // A permission request is made only when the Shizuku binder does not answer;
                // otherwise nothing is requested here.
                if (!Shizuku.pingBinder()) {// shizuku是否能用
                    Shizuku.requestPermission(1001831)
                }
            } catch (e: Exception) {
                // On failure the error is shown three ways: a non-ongoing notification, the app
                // page of the package named in the call, and a toast.
                e.printStackTrace()
                val err = "Error:" + e.message
                Log.e("BridgeService", err)
                ServiceCompat.startForeground(
                    this,
                    NOTIFICATION_ID,
                    buildNotification(err, false),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                )
                StringUtils2.openAppPage(this, "moe.shizuku.privileged.api")
                Toast.makeText(this@BridgeService, err, Toast.LENGTH_SHORT).show()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Checks adb before root: uid 2000 gives "adb", uid 0 gives "root", and any other uid,
     * including the initial -1, gives "".
     */
    fun getShellMode(): String {
        if (isAdb()) return "adb"
        if (isRoot()) return "root"
        return ""
    }

    fun registerListeners() {
        Shizuku.addBinderReceivedListener(binderReceivedListener)
        Shizuku.addBinderDeadListener(binderDeadListener, null)
        Shizuku.addRequestPermissionResultListener(permissionResultListener, null)
        this.registered = true
    }

    /**
     * The remote service is the FoldervServiceStub class in this app's package, run non-daemon in
     * a process named with the SERVICE_TYPE suffix and tagged with the app's version code. A true
     * result means only that bindUserService was called without throwing; the actual connection
     * arrives later in shizukuConnection. A null ctt throws before the try block is reached.
     */
    fun bindShizuku(ctt: Context?): Boolean {
        Log.i("BridgeService", "bind: $ctt")
        val args = Shizuku.UserServiceArgs(
            ComponentName(
                ctt!!.getPackageName(),
                FoldervServiceStub::class.java.getName()
            )
        )
        args.daemon(false)
        args.processNameSuffix(SERVICE_TYPE)
        args.debuggable(false)
        args.version(
            AppUtil.getVersionCode(ctt, ctt.getPackageName()).toInt())

        this.userServiceArgs = args
        try {
            val shizukuVersion = Shizuku.getVersion()
            // Shizuku versions below 10 are only logged and return false.
            if (shizukuVersion >= 10) {
                val args1 = this.userServiceArgs!!
                Shizuku.bindUserService(
                    args1, shizukuConnection
                )
                return true
            } else {
                Log.e("BridgeService", "requires Shizuku API 10, but $shizukuVersion")
            }
        } catch (e: Throwable) {
            val err = "Error:" + e.message
            Log.e("BridgeService", err)
            ServiceCompat.startForeground(
                this,
                NOTIFICATION_ID,
                buildNotification(err, false),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            )
            Toast.makeText(this@BridgeService, err, Toast.LENGTH_SHORT).show()
            StringUtils2.openAppPage(this, "moe.shizuku.privileged.api")
            e.printStackTrace()
        }
        return false
    }

    /**
     * Builds an ongoing progress notification on channel "channelDefault". An empty title becomes
     * the app name and a null large icon becomes the launcher icon. A progressPercentage of
     * Int.MIN_VALUE adds no progress bar; any other value is drawn out of 100. For example,
     * handleTask passes 40 with indeterminate false, or 0 with indeterminate true.
     */
    fun buildProgressNotification(
        context: Context?, title: String?, contentText: String?, ticker: String?,
        contentIntent: PendingIntent?, progressPercentage: Int, largeIcon: Bitmap?,
        smallIcon: Int, indeterminate: Boolean, actions: List<NotificationCompat.Action?>?
    ): NotificationCompat.Builder {
        var title = title
        if (TextUtils.isEmpty(title)) {
            title = context!!.getString(R.string.app_name)
        }

        val icon: Bitmap?

        if (largeIcon != null) {
            icon = largeIcon
        } else {
            icon = BitmapFactory.decodeResource(
                context!!.getResources(),
                R.drawable.ic_launcher
            )
        }
        val builder = NotificationCompat.Builder(this, "channelDefault")
        builder.setContentTitle(title)
        builder.setTicker(ticker)
        builder.setWhen(System.currentTimeMillis())
        builder.setContentText(contentText)
        builder.setLargeIcon(icon!!)
        builder.setSmallIcon(smallIcon)
        builder.setOngoing(false)
        builder.setOngoing(true)
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent)
        }

        if (progressPercentage != Int.MIN_VALUE) {
            builder.setProgress(100, progressPercentage, indeterminate)
        }
        // An action already present in the builder's mActions is skipped rather than added again.
        if (actions != null && !actions.isEmpty()) {
            for (action in actions) {
                if (builder.mActions != null
                    && builder.mActions.contains(action)
                ) {
                    continue
                } else {
                    builder.addAction(action)
                }
            }
        }
        return builder
    }

    /**
     * Each call starts its own thread, which sleeps for delay milliseconds and then cancels the
     * id. handleTask uses 3000, which leaves a finished task's last progress notification up for
     * three seconds, while the watcher uses 0. If the sleep is interrupted, the cancel still
     * happens; a null manager makes the call do nothing.
     */
    fun cancelNotification(nm: NotificationManager?, nid: Int, delay: Long) {
        val tr = Thread(
            Runnable {
                if (delay > 0) {
                    try {
                        Thread.sleep(delay)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                }
                if (nm != null) {
                    nm.cancel(nid)
                }
            }
        )
        tr.start()
    }

    /**
     * Builds the single foreground notification. Its content opens InfoActivity with request code
     * 1, and its stop action broadcasts OPERATE_STOP with request code 3, which the receiver from
     * onCreate turns into stopSelf. The on flag decides whether the notification is ongoing, so
     * the error and disconnect notifications can be dismissed.
     */
    fun buildNotification(text: String, on: Boolean): Notification {
        val builder = NotificationCompat.Builder(this, "channelDefault")
        val bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher)
        builder.setAutoCancel(false)
        builder.setOngoing(on)
        builder.setLargeIcon(bitmap)
        builder.setSmallIcon(R.drawable.ic_notification_bridge)
        builder.setContentTitle(getString(R.string.shell))
        builder.setContentText("" + text)
        builder.setTicker(this.getText(R.string.app_name))
        builder.setWhen(System.currentTimeMillis())
        val intent = Intent(this, InfoActivity::class.java)
        intent.putExtra("title", getString(R.string.shell))
        intent.putExtra("info", "")
        builder.setContentIntent(PendingIntent.getActivity(
            this,
            1,
            intent,
            BaseNotifier.PENDING_INTENT_FLAGS
        ))

        val pedingIntent = PendingIntent.getBroadcast(
            this, 3,
            Intent(ACTION_BRIDGE).putExtra(EXTRA_OPERATE, OPERATE_STOP),
            BaseNotifier.PENDING_INTENT_FLAGS
        )
        val cancel = NotificationCompat.Action(
            R.drawable.ic_action_cancel,
            getString(R.string.stop),
            pedingIntent
        )
        val actions = builder.mActions
        if (actions == null || !actions.contains(cancel)) {
            builder.addAction(cancel)
        }
        return builder.build()
    }

    /**
     * Each read builds a new LocalFile with the current port and token, so callers never share
     * state through it, and a later read picks up a new port once startServer sets one.
     */
    val fileServer: LocalFile
        get() {
            val localFile = LocalFile()
            localFile.port = port
            localFile.setServer(null, token, host, null, null)
            return localFile
        }

    /**
     * item.name holds a JSON TaskRequest. The copy, rename and delete branches differ only in
     * title, icon, the path sent in the end event (altPath for copy, path for the others) and the
     * red color for delete. Any other action posts nothing.
     */
    fun handleTask(nm: NotificationManager?, item: JsonTask) {
        val gson = gson
        val itemPath = item.name
        val taskRequest = gson.fromJson<TaskRequest>(itemPath, TaskRequest::class.java)


        when (taskRequest.action) {
            "copy" -> {
                // A cancelled or finished task is announced through sendTaskEvent, cancelled on
                // the server with the true flag, and its notification is removed after 3000 ms. No
                // new notification is posted for it.
                if (item.cancelled || item.isFinished) {
                    sendTaskEvent(taskRequest.altPath)
                    fileServer.cancelTask(item.uuid, true)
                    cancelNotification(nm, item.randomKey, 3000)
                    return
                }

                val title = getString(R.string.copy)
                val progress = item.percent

                // At 0% the text is empty and the bar is indeterminate. Above 0% it becomes "
                // downloaded/total" formatted by FileUtil with a determinate bar at that percent.
                val progressInfo = if (progress > 0) {
                    " " + FileUtil.formatFileSize(item.downloaded) +
                            "/" + FileUtil.formatFileSizeRaw(item.total, 1)
                } else {
                    ""
                }
                val appName = getString(R.string.app_name)
                val actions: MutableList<NotificationCompat.Action?> = ArrayList<NotificationCompat.Action?>()
                val intentCancel = Intent(ACTION_BRIDGE).putExtra(
                    EXTRA_OPERATE,
                    OPERATE_CANCEL
                )
                intentCancel.putExtra(EXTRA_TASK_ID, item.uuid)
                // Using randomKey as the request code keeps each task's PendingIntent separate.
                // PendingIntent matching ignores extras, so with a shared request code every
                // cancel button would carry one task id.
                val pedingIntent = PendingIntent.getBroadcast(
                    this, item.randomKey, intentCancel,
                    BaseNotifier.PENDING_INTENT_FLAGS
                )
                val cancel = NotificationCompat.Action(
                    R.drawable.ic_action_cancel,
                    getString(R.string.cancel),
                    pedingIntent
                )
                actions.add(cancel)
                val builder = buildProgressNotification(
                    this, title,
                    progressInfo,
                    appName, null, progress, null,
                    R.drawable.ic_notification_copy, progress == 0, actions
                )

                // Recording randomKey here is what lets the watcher later cancel this notification
                // when the task leaves the server's list.
                postNotification(nm, item.randomKey, item.uuid, builder.build())
            }

            "rename" -> {
                if (item.cancelled || item.isFinished) {
                    sendTaskEvent(taskRequest.path)
                    fileServer.cancelTask(item.uuid, true)
                    cancelNotification(nm, item.randomKey, 3000)
                    return
                }
                val title = getString(R.string.rename)
                val progress = item.percent

                val progressInfo = if (progress > 0) {
                    " " + FileUtil.formatFileSize(item.downloaded) +
                            "/" + FileUtil.formatFileSizeRaw(item.total, 1)
                } else {
                    ""
                }
                val appName = getString(R.string.app_name)
                val actions: MutableList<NotificationCompat.Action?> = ArrayList<NotificationCompat.Action?>()
                val intentCancel = Intent(ACTION_BRIDGE).putExtra(
                    EXTRA_OPERATE,
                    OPERATE_CANCEL
                )
                intentCancel.putExtra(EXTRA_TASK_ID, item.uuid)
                val pedingIntent = PendingIntent.getBroadcast(
                    this, item.randomKey, intentCancel,
                    BaseNotifier.PENDING_INTENT_FLAGS
                )
                val cancel = NotificationCompat.Action(
                    R.drawable.ic_action_cancel,
                    getString(R.string.cancel),
                    pedingIntent
                )
                actions.add(cancel)
                val builder = buildProgressNotification(
                    this, title,
                    progressInfo,
                    appName, null, progress, null,
                    R.drawable.ic_notification_rename, progress == 0, actions
                )

                postNotification(nm, item.randomKey, item.uuid, builder.build())
            }

            "delete" -> {
                if (item.cancelled || item.isFinished) {
                    sendTaskEvent(taskRequest.path)
                    fileServer.cancelTask(item.uuid, true)
                    cancelNotification(nm, item.randomKey, 3000)
                    return
                }

                val title = getString(R.string.delete)
                val progress = item.percent

                val progressInfo = if (progress > 0) {
                    " " + FileUtil.formatFileSize(item.downloaded) +
                            "/" + FileUtil.formatFileSizeRaw(item.total, 1)
                } else {
                    ""
                }
                val appName = getString(R.string.app_name)
                val actions: MutableList<NotificationCompat.Action?> = ArrayList<NotificationCompat.Action?>()
                val intentCancel = Intent(ACTION_BRIDGE).putExtra(
                    EXTRA_OPERATE,
                    OPERATE_CANCEL
                )
                intentCancel.putExtra(EXTRA_TASK_ID, item.uuid)
                val pedingIntent = PendingIntent.getBroadcast(
                    this, item.randomKey, intentCancel,
                    BaseNotifier.PENDING_INTENT_FLAGS
                )
                val cancel = NotificationCompat.Action(
                    R.drawable.ic_action_cancel,
                    getString(R.string.cancel),
                    pedingIntent
                )
                actions.add(cancel)
                val builder = buildProgressNotification(
                    this, title,
                    progressInfo,
                    appName, null, progress, null,
                    R.drawable.ic_notification_delete, progress == 0, actions
                )
                // Only delete notifications get the red accent color.
                builder.color = this.getResources().getColor(R.color.red)
                postNotification(nm, item.randomKey, item.uuid, builder.build())
            }
        }
    }

    fun isRoot(): Boolean {
        return uid == 0
    }

    /**
     * Set to true by the watcher once it sees a pending notification or any non-null task JSON. It
     * is reset only when the loop ends or the service is destroyed.
     */
    fun hasActiveTasksFlag(): Boolean {
        return hasActiveTasks
    }

    fun isAdb(): Boolean {
        return 2000 == uid
    }

    /**
     * Notifies when a manager is given, but records the id in every case. A null tid is stored as
     * the text "null", and a repeated id replaces the earlier uuid.
     */
    fun postNotification(
        nm: NotificationManager?,
        nid: Int,
        tid: String?,
        notification: Notification?
    ) {
        nm?.notify(nid, notification)
        taskNotificationIds.put(nid, "" + tid)
    }

    /**
     * Forwards Shizuku permission results to onPermissionResult.
     */
    private val permissionResultListener =
        Shizuku.OnRequestPermissionResultListener { requestCode: Int, grantResult: Int ->
            this.onPermissionResult(
                requestCode,
                grantResult
            )
        }

    /**
     * Only logs; the pre-v11 check returns before the "Binder received" log and takes no other
     * action.
     */
    private val binderReceivedListener = Shizuku.OnBinderReceivedListener {
        Log.e("BridgeService", "onBinderReceived")
        if (Shizuku.isPreV11()) {
            Log.e("BridgeService", "Shizuku pre-v11 is not supported")
            return@OnBinderReceivedListener
        }
        Log.i("BridgeService", "Binder received")
    }

    /**
     * Shows a toast and a dismissible foreground notification with a cross mark. shizukuService
     * and the watcher are left as they are.
     */
    private val binderDeadListener = Shizuku.OnBinderDeadListener {
        Log.e("BridgeService", "Binder dead")
        Toast.makeText(
            this,
            "Binder dead",
            Toast.LENGTH_SHORT
        ).show()
        ServiceCompat.startForeground(
            this,
            NOTIFICATION_ID,
            buildNotification("❌", false),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
        )
    }
    private val shizukuConnection = object : ServiceConnection {
        // A null or non-responding binder shows "Oops!" and skips setup. A live one is wrapped,
        // its uid is recorded, StatusCodes(60000) is posted, the notification shows the shell
        // mode, and startServer runs.
        override fun onServiceConnected(name: ComponentName, binder: IBinder?) {
            if (binder != null && binder.pingBinder()) {
                try {
                    shizukuService = FoldervService2.FoldervServiceStub2.asInterface(binder)
                    Log.d("BridgeService", "Shizuku onServiceConnected: $shizukuService")

                    if (shizukuService != null) {
                        uid = shizukuService!!.uid
                        EventBus.instance.post(StatusCodes(60000))
                        ServiceCompat.startForeground(
                            this@BridgeService,
                            NOTIFICATION_ID,
                            buildNotification(getShellMode(), true),
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                        )
                    }
                    startServer()
                } catch (e: RemoteException) {
                    e.printStackTrace()
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }

            } else {
                ServiceCompat.startForeground(
                    this@BridgeService,
                    NOTIFICATION_ID,
                    buildNotification("Oops!", false),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                )

                Log.e("BridgeService", "invalid binder for $name received")
            }
        }

        // Clears the remote service so that onStartCommand rebinds on the next start; the watcher
        // keeps polling while instance is set.
        override fun onServiceDisconnected(name: ComponentName) {
            DebugLog.log("Shizuku onServiceDisconnected: ", name.className, TAG)
            ServiceCompat.startForeground(
                this@BridgeService,
                NOTIFICATION_ID,
                buildNotification("disconnected", false),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            )
            shizukuService = null
        }
    }

    fun onPermissionResult(requestCode: Int, grantResult: Int) {
        // Zero is PackageManager.PERMISSION_GRANTED, so a grant starts a bind at once; any other
        // value shows the denial as a toast and a dismissible notification.
        if (grantResult == 0) {
            bindShizuku(this@BridgeService)
        } else {
            Toast.makeText(this@BridgeService, "User denied permission", Toast.LENGTH_SHORT).show()
            ServiceCompat.startForeground(
                this@BridgeService,
                NOTIFICATION_ID,
                buildNotification("User denied permission", false),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
            )
        }
        Log.i("BridgeService", "onRequestPermissionsResult:  $requestCode  $grantResult")
    }

    /**
     * Called when a task ends. It posts two events carrying the task's path, a NamedToggle with
     * enabled true and a UriItem with selected true.
     */
    fun sendTaskEvent(path: String?) {
        val toggle = NamedToggle()
        toggle.name = path
        toggle.enabled = true
        EventBus.instance.post(toggle)
        val uri = UriItem()
        uri.subtitle = path
        uri.selected = true
        EventBus.instance.post(uri)
    }

    /**
     * Removes the same listener objects that registerListeners added and clears the flag so they
     * can be added again.
     */
    fun unregisterListeners() {
        Shizuku.removeBinderReceivedListener(
            this.binderReceivedListener
        )
        Shizuku.removeBinderDeadListener(
            this.binderDeadListener
        )
        Shizuku.removeRequestPermissionResultListener(this.permissionResultListener)
        this.registered = false
    }

    /**
     * The port is chosen before startJsonServer because the same port, together with the token and
     * host, is then posted in the Profile and used by every later fileServer. The Profile fields
     * carry these values: zip is the token, avatar the host, createdAt the port and bio the start
     * path.
     */
    @Throws(RemoteException::class, IOException::class)
    fun startServer() {
        port = PortUtil.findFreePort()
        val externalRoot = FileUtil.getStorageRoot()
        val fish = vFISHv.getInstance()
        val deviceProtected = FileUtil.appendSlash(FileUtil.getAndroidDataDir(fish))
        val deviceCredential = FileUtil.appendSlash(FileUtil.getObbRoot(fish))
        Log.i("BridgeService", "externalStorageDir: $externalRoot  $deviceProtected $deviceCredential")
        shizukuService?.startJsonServer(
            port,
            token,
            externalRoot,
            deviceProtected,
            deviceCredential
        )

        // The fallback start path is the parent of the Android data directory, or the fixed
        // "/sdcard/Android/data" when that directory resolves empty.
        val local = if (!TextUtils.isEmpty(deviceProtected)) {
            FileUtil.getParentPath(deviceProtected)
        } else {
            "/sdcard/Android/data"
        }

        // A non-empty initPath from the start intent, such as "/sdcard/Download", wins; null or
        // empty uses the fallback.
        val path = if (!TextUtils.isEmpty(initPath)) {
            initPath
        } else {
            local
        }

        val profile = Profile()
        profile.zip = token
        profile.avatar = host
        profile.createdAt = port.toLong()
        profile.bio = path
        profile.nickname = "JServer  "
        EventBus.instance.post(profile)

        // The watcher starts only after the server is asked to start, since every poll goes
        // through the port set above.
        startTaskWatcher()
    }

    fun getNotificationCount(): Int {
        return taskNotificationIds.size
    }

    /**
     * One thread polls until instance becomes null. Each pass builds the foreground text from the
     * shell mode, the remote memory use and the pending notification count, then matches
     * notifications to the server's task list.
     */
    fun startTaskWatcher() {
        if (loopStart) {
            return
        }
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Holds the last text shown, so the foreground notification is rebuilt only when the text
        // changes.
        var state = ""
        val tr = Thread {
            while (instance != null) {
                loopStart = true
                try {
                    Thread.sleep(333)//必须
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A new LocalFile is built on each pass, so a port set after the loop began is
                // picked up.
                val localFile = this@BridgeService.fileServer

                val mode = getShellMode()
                var text = mode
                // 获取 shell进程的内存信息
                val memoryInfo = localFile.getMemoryStats()
                memoryInfo?.let {
                    val usedMemory = memoryInfo.optLong("usedMemory")
                    val maxMemory = memoryInfo.optLong("maxMemory")
                    val freeMemory = memoryInfo.optLong("freeMemory")
                    val totalMemory = memoryInfo.optLong("totalMemory")
                    // A maxMemory of zero, which optLong also returns for a missing key, skips the
                    // division. For example, 400 MB used of 1000 MB is 40%, which appends
                    // "RAM:used / max"; 200 of 1000 is 20%, which appends nothing.
                    if (maxMemory > 0) {
                        val percent = usedMemory * 100 / maxMemory
                        if (percent > 30) {//显示大于30%
                            text += " " + ("RAM:" +
                                    FileUtil.formatFileSizeRaw(usedMemory, 0) +
                                    " / " +
                                    FileUtil.formatFileSizeRaw(maxMemory, 0))
                        }
                    }
                }

                // For example, an adb shell with two tracked tasks shows "adb  [2]".
                val notificationCount = getNotificationCount()
                if (notificationCount > 0) {
                    hasActiveTasks = true
                    text += "  [$notificationCount]"
                }

                if (state != text) {
                    ServiceCompat.startForeground(
                        this@BridgeService,
                        NOTIFICATION_ID,
                        buildNotification(text, true),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE
                    )
                    state = text
                }

                val taskJson = localFile.getTaskJson()
                if (taskJson != null) {
                    hasActiveTasks = true
                    // An empty list cancels every tracked notification and clears the map in one
                    // step.
                    if ("[]" == taskJson) {
                        for (entry in taskNotificationIds.entries) {
                            cancelNotification(nm, entry.key, 0)
                        }
                        taskNotificationIds.clear()
                    } else {
                        try {
                            val array = gson.fromJson(taskJson, Array<JsonTask>::class.java)
                            if (array != null) {
                                // Example: if tracked ids are {5, 9} and the server's tasks have
                                // keys {9, 12}, id 5 is removed and cancelled, then tasks 9 and 12
                                // go through handleTask. Stale ids are collected first and removed
                                // afterwards, so the map is not changed while it is being
                                // iterated.
                                val taskIdSet: MutableSet<Int> = HashSet()
                                for (jsonTask in array) {
                                    taskIdSet.add(jsonTask.randomKey)
                                }
                                val nids: MutableSet<Int> = HashSet()
                                for (entry in taskNotificationIds.entries) {
                                    if (!taskIdSet.contains(entry.key)) {
                                        nids.add(entry.key)
                                    }
                                }
                                for (pid in nids) {
                                    Log.i("BridgeService", "remove: $pid")
                                    taskNotificationIds.remove(pid)
                                    cancelNotification(nm, pid, 0)
                                }
                                for (task in array) {
                                    // Tasks with an empty name are skipped because handleTask
                                    // parses the name as the request JSON.
                                    if (task != null && !TextUtils.isEmpty(task.name)) {
                                        handleTask(nm, task)
                                    }
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    Log.e("BridgeService", "taskWatcher: null")
                }

            }

            // Runs after instance is cleared, which lets a later startTaskWatcher start a new
            // thread.
            loopStart = false
            hasActiveTasks = false
        }

        tr.start()
    }

    /**
     * Unbinds with the stored arguments on Shizuku 10 and above. Any Throwable, including one
     * thrown before binding ever happened, is printed, and the listeners are still removed
     * afterwards.
     */
    fun unbindShizuku(ctt: Context?) {
        try {
            val shizukuVersion = Shizuku.getVersion()
            if (shizukuVersion >= 10) {
                val args = userServiceArgs!!
                Shizuku.unbindUserService(
                    args,
                    shizukuConnection, true
                )
            } else {
                Log.e("BridgeService", "requires Shizuku API 10, but $shizukuVersion")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        if (this.registered) {
            unregisterListeners()
        }
    }

    companion object {
        const val TAG = "BridgeService"
        var instance: BridgeService? = null
        const val NOTIFICATION_ID: Int = 1234567 + 3
        const val ACTION_BRIDGE = "com.tellevo.file.bridge.action"
        const val EXTRA_OPERATE = "operate"
        const val OPERATE_STOP = 1
        const val OPERATE_CANCEL = 2
        const val EXTRA_TASK_ID = "taskId"
        const val EXTRA_INIT_PATH = "initPath"
        const val PERMISSION_REQUEST_CODE = 1001313 + 518
        const val SERVICE_TYPE = "fish"

        @JvmStatic
        fun isShizukuOn(context: Context): Boolean {
            val key = "key_Shizuku"
            val shizuku = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(key, false)
            var flag = false
            if (shizuku) {
                try {
                    flag = Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Log.i("BridgeService", "shizukuOn:$shizuku  hasPermission:$flag")
            return shizuku && flag
        }

        @JvmStatic
        fun startService(act: Activity, path: String? = null) {
            val intent = getIntent(act)
            path?.let {
                intent.putExtra(EXTRA_INIT_PATH, path)
            }
            act.startForegroundService(intent)
        }

        @JvmStatic
        fun getIntent(context: Context): Intent {
            return Intent(context, BridgeService::class.java)
        }
    }

}
