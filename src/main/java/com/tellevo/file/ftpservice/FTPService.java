package com.tellevo.file.ftpservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import app.archive.BaseNotifier;
import app.copy.FileUtil2;
import app.event.EventBus;
import app.event.StatusCodes;
import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import com.tellevo.base.TimedService;
import com.tellevo.file.R;
import com.tellevo.file.ResultUtil;
import com.tellevo.file.activity.FtpServerActivity;
import intents.IntentFactory;
import notify.ForegroundHelper;

/**
 * The FTP server (Apache FtpServer) started by FtpServerFragment, FTPTileService and the boot
 * receiver, with the same extras and lifecycle as SFTPService: one server thread, a stop action in
 * the notification, 10003/10004 posted when it starts or ends.
 */
public class FTPService extends TimedService implements Runnable {

    public static final String TAG = FTPService.class.getSimpleName();

    public static final String EXTRA_OPERATE = "operate";
    public static final String ACTION_OPERATE = "com.tellevo.file.ftp.operate";
    public static final String EXTRA_PASSWORD = "extra_password";
    public static final String EXTRA_USERNAME = "extra_username";
    public static final String EXTRA_PATH = "extra_path";
    public static final String EXTRA_PORT = "extra_port";
    public static final String EXTRA_HAS_PASSWORD = "extra_has_password";
    public static final String EXTRA_CAN_WRITE = "extra_can_write";
    public static final String EXTRA_FTPS = "extra_ftps";
    public static final int NOTIFICATION_ID = 1234560;
    public static final int OPERATE_STOP = 1;
    public static final int DEFAULT_PORT = 2211;

    public static int port = DEFAULT_PORT;
    public static String rootPath;
    /** Used to determine whether the server thread is running. */
    public static Thread serverThread = null;

    public FtpServer ftpServer;
    public BroadcastReceiver stopReceiver;
    public String username;
    public String password;
    public boolean hasPassword = false;
    public boolean canWrite = false;
    public boolean ftps = false;

    public static boolean isServerRunning() {
        return serverThread != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationChannel channel = new NotificationChannel("channelShare", "Share Service", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("File Share Notification");
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_OPERATE);
        stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_OPERATE.equals(intent.getAction()) && intent.getIntExtra(EXTRA_OPERATE, -1) == OPERATE_STOP) {
                    stopSelf();
                }
            }
        };
        AppUtil.registerReceiver(this, stopReceiver, intentFilter, true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (serverThread != null) {
            return START_STICKY;
        }
        if (intent != null) {
            rootPath = intent.getStringExtra(EXTRA_PATH);
            port = intent.getIntExtra(EXTRA_PORT, DEFAULT_PORT);
            username = intent.getStringExtra(EXTRA_USERNAME);
            password = intent.getStringExtra(EXTRA_PASSWORD);
            hasPassword = intent.getBooleanExtra(EXTRA_HAS_PASSWORD, false);
            canWrite = intent.getBooleanExtra(EXTRA_CAN_WRITE, false);
            ftps = intent.getBooleanExtra(EXTRA_FTPS, false);
        }
        serverThread = new Thread(this);
        serverThread.start();

        String ipAddress = StringUtils2.getLocalIpAddress(this);
        String urlPath = "ftp://" + (ipAddress == null ? "127.0.0.1" : ipAddress) + ":" + port;
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, "channelShare");
        nb.setAutoCancel(false);
        nb.setOngoing(true);
        nb.setSmallIcon(R.drawable.ic_notification);
        nb.setContentTitle(getString(R.string.ftp_server));
        nb.setContentText(urlPath);
        nb.setSubText(getText(R.string.app_name));
        nb.setWhen(System.currentTimeMillis());
        Intent contentIntent = new Intent(this, FtpServerActivity.class);
        contentIntent.putExtra("tab", 2);
        nb.setContentIntent(PendingIntent.getActivity(this, 0, contentIntent, BaseNotifier.PENDING_INTENT_FLAGS));
        nb.addAction(new NotificationCompat.Action(R.drawable.ic_action_cancel, getString(R.string.stop),
                PendingIntent.getBroadcast(this, 2, IntentFactory.createIntent(ACTION_OPERATE, EXTRA_OPERATE, OPERATE_STOP),
                        BaseNotifier.PENDING_INTENT_FLAGS)));
        Notification notification = nb.build();
        ForegroundHelper.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        return START_REDELIVER_INTENT;
    }

    public String getRootDir() {
        if (!TextUtils.isEmpty(rootPath)) {
            return rootPath;
        }
        if (!FileUtil2.hasWriteStoragePermission(this)) {
            return java.io.File.separator;
        }
        return FileUtil.getStorageRoot();
    }

    @Override
    public void run() {
        try {
            startServer();
            EventBus.getInstance().post(new StatusCodes(10003));
        } catch (Exception e) {
            serverThread = null;
            EventBus.getInstance().post(new StatusCodes(10004));
            e.printStackTrace();
            // stopped on the main thread, after onStartCommand has made the service foreground
            new Handler(Looper.getMainLooper()).post(this::stopSelf);
        }
    }

    public final void startServer() throws Exception {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setPort(port);
        // FTPS needs a server certificate, which the app does not ship: the server does not start.
        if (ftps) {
            Log.w(TAG, "FTPS asked for, no keystore: not starting");
            throw new IllegalStateException("FTPS requested but no server certificate is available");
        }
        serverFactory.addListener("default", listenerFactory.createListener());

        UserManager userManager = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        if (hasPassword && !TextUtils.isEmpty(username)) {
            user.setName(username);
            user.setPassword(password);
        } else {
            user.setName("anonymous");
        }
        user.setHomeDirectory(getRootDir());
        List<Authority> authorities = new ArrayList<>();
        if (canWrite) {
            authorities.add(new WritePermission());
        }
        user.setAuthorities(authorities);
        userManager.save(user);
        serverFactory.setUserManager(userManager);

        ftpServer = serverFactory.createServer();
        ftpServer.start();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy() Stopping server");
        if (ftpServer != null) {
            try {
                ftpServer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        serverThread = null;
        ResultUtil.emitResult(10004, EventBus.getInstance());
        stopForeground(1);
        unregisterReceiver(stopReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
