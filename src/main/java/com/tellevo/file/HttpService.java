/*
 * Runs the file-sharing HTTP server as a started foreground service and keeps its state in static
 * fields, so callers query it through static getters rather than by binding. onCreate creates the
 * notification channels, registers a broadcast receiver for stop, accept and reject actions, and
 * subscribes to two EventBus streams: User events drive access confirmation, and StatusCodes
 * events rebuild the notification URL. onStartCommand reads port, root path and permission flags
 * from the intent, builds and starts one NorvaVanServer2, announces it over NSD and posts a
 * notification with the URL and a QR code. That notification is later replaced by a generated
 * background image with the QR code drawn on it. onDestroy stops the server, clears the static
 * server reference and disposes both subscriptions. The nested classes implement NanoHTTPD's
 * temporary-file interfaces in a cache subdirectory.
 */
package com.tellevo.file;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.NetworkUtils;
import cn.talbetor.common.VersionUtils;

import com.tellevo.base.TimedService;
import com.tellevo.file.activity.AccessConfirmActivity;
import com.tellevo.file.activity.FtpServerActivity;
import com.tellevo.file.fragment.HttpServerFragment;
import com.tellevo.file.httpserver.User;

import com.npi.blureffect.BlurEffect;

import app.bridge.WifiNsdHelper;
import app.copy.FileUtil2;
import app.norvavan.NorvaVanServer2;
import cn.talbetor.common.StringUtils2;
import app.event.EventBus;
import app.event.StatusCodes;

import image2.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.io.IoUtil;

import io.reactivex.rxjava3.disposables.Disposable;

import network.NetworkChecker;

import httpd.HttpServer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import intents.IntentFactory;

import app.archive.BaseNotifier;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

import image.ImageRequest;
import image.Transforms;

import notify.ForegroundHelper;
import androidx.core.app.NotificationCompat;


import app.logging.Logger2;

import generator.ColoredCirclesGenerator;
import generator.ColoredLinesGenerator;
import generator.ColoredNoiseGenerator;
import generator.ColoredPixelsGenerator;
import generator.ColoredRectangleGenerator;
import generator.CompositeGenerator;
import generator.FlatColorGenerator;
import generator.Generator;

/**
 * Because onBind returns null, other code reaches the running server only through the static
 * fields and getters below.
 */
public class HttpService extends TimedService {

    public static final boolean ENABLED = true;
    /**
     * The path extra replaces savedPath only when it names an existing directory; otherwise the
     * stored or default root stays in use.
     */
    public static final String EXTRA_PATH = "name_path";

    public static final String EXTRA_USER = "user";
    public static final String EXTRA_OPERATE = "operate";
    /**
     * Every startForeground call in this class uses this id, so each later call replaces the same
     * notification instead of adding one.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = 12345679;
    /**
     * Both channels are created in createNotificationChannels before any notification is posted:
     * the share channel at default importance, the accept channel at high importance.
     */
    public static final String shareChannelId = "channelShare";
    public static final String acceptChannelId = "channelShareAccept";
    public static final String shareChannelName = "Share Service";
    public static final String acceptChannelName = "Share Accept Notification";
    public static final String shareChannelDescription = "File Share Notification";
    public static final String acceptChannelDescription = "File Share Accept";

    /**
     * This id is cancelled by the accept and reject broadcasts and by a successful password access
     * in handleUserAccess. Because notify reuses it, only one pending access request is visible at
     * a time.
     */
    public static final int ACCEPT_NOTIFICATION_ID = 0x1E6C;

    public static final String LOG_TAG = "HttpService";
    public static final String EXTRA_APP = "name_app";
    public static final String EXTRA_CLIPBOARD = "name_clipboard";
    public static final String ACTION_HTTP_OPERATE = "com.tellevo.file.http.operate";
    public static final String EXTRA_WITHOUT_AUTHENTICATION = "name_WithoutAuthentication";
    /**
     * Each permission flag is read with a default of false, so a start intent must set every flag
     * it wants granted; anything left unset is denied.
     */
    public static final String EXTRA_CAN_DELETE = "name_can_delete";
    public static final String EXTRA_CAN_UPLOAD = "name_can_upload";
    public static final String EXTRA_CAN_MKFILE = "name_can_mkfile";
    public static final String EXTRA_CAN_MKDIR = "name_can_mkdir";
    public static final String EXTRA_CAN_RENAME = "name_can_rename";
    public static final String EXTRA_CAN_EDIT = "name_can_edit";
    public static final String EXTRA_CAN_COPY = "name_can_copy";
    public static final String EXTRA_CAN_CUT = "name_can_cut";
    public static final String EXTRA_CAN_ZIP = "name_can_zip";
    public static final String EXTRA_CAN_UNZIP = "name_can_unzip";

    public static final String EXTRA_HTTPS = "name_https";
    public static final String EXTRA_PASSWORD_AUTH = "name_passwordAuth";
    public static final String EXTRA_PORT = "name_port";
    public static final String EXTRA_PORT_UPLOAD = "name_port_upload";
    public static final String EXTRA_UPLOAD_ASYNC_SERVER = "upload_AsyncServer";
    /**
     * These are static and the intent extras default to their current values, so a later start
     * without the extras reuses the last port. Example: a start with port 9000 followed by one
     * without the extra still serves on 9000.
     */
    public static int port = 8000;
    public static int uploadPort = 6543;
    /**
     * Set on each start that carries an intent, then read when building URLs in onStartCommand and
     * onUrlEvent; a null restart intent keeps the previous value.
     */
    public static boolean httpsEnabled;
    /**
     * onStartCommand builds a server only while this is null, so later start commands neither
     * replace a running server nor apply new flags. It is reset to null when start fails and in
     * onDestroy.
     */
    public static HttpServer currentServer = null;

    /**
     * Holds the server's uuid, not a network address; the URL shown to users is built separately.
     */
    public static String serverAddress;
    /**
     * Root directory passed to the server: taken from the "key_http_path" preference (default
     * storage root), then overridden by a valid path extra.
     */
    public String savedPath = null;
    public BroadcastReceiver operateReceiver;
    public Disposable userSubscription;
    /**
     * The generated background is requested at 512 by 256 and the QR code is encoded at 256 by
     * 256, so the QR code fits the background's height exactly.
     */
    public static final int imageSize = 256;
    public static final int imageMaxSize = imageSize * 2;
    public boolean asyncServer = false;

    /**
     * Deletes the entries directly inside the cache "zipDownloadTemp" directory on a new thread,
     * or the path itself if it is a plain file. The directory itself is kept. File.delete returns
     * false on a non-empty subdirectory, so nested contents survive. Any error is printed and
     * swallowed.
     */
    public static void clearZipTempFiles(Context context) {
        new Thread(() -> {
            try {
                File zipTemp = new File(vFISHv.getInstance().getExternalCacheDir(), "zipDownloadTemp");
                if (zipTemp.exists()) {
                    if (zipTemp.isDirectory()) {
                        File[] files = FileUtil2.listFiles(context, zipTemp.getAbsolutePath());
                        for (File file : files) {
                            // Delete the temporary file
                            file.delete();
                        }
                    } else {
                        zipTemp.delete();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Both loggers only print the stack trace; they are used as RxJava error consumers and in
     * catch blocks.
     */
    public static void logException(Throwable e) {
        e.printStackTrace();
    }

    public static void logError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * Maps an exact class-name string to a fresh generator instance. Any other name, such as
     * "GeneratorPack" used by onStartCommand, falls through to a CompositeGenerator of five
     * generators. A null name throws NullPointerException at the String switch.
     */
    public static Generator createGenerator(String generatorName) {
        Generator coloredPixelsGenerator = new ColoredPixelsGenerator(20);
        Generator coloredNoiseGenerator = new ColoredNoiseGenerator();
        Generator coloredCircles = new ColoredCirclesGenerator(0);
        Generator coloredRectangle = new ColoredRectangleGenerator(0);
        Generator coloredLines = new ColoredLinesGenerator(0);
        // The composite is built before the switch on every call, even when a named case returns a
        // different generator.
        Generator nested = new CompositeGenerator(new ArrayList<>(Arrays.asList(
                coloredPixelsGenerator,
                coloredNoiseGenerator,
                coloredCircles,
                coloredRectangle,
                coloredLines
        )));
        switch (generatorName) {
            case "FlatColorGenerator":
                return new FlatColorGenerator(0);
            case "ColoredPixelsGenerator":
                return new ColoredPixelsGenerator(20);
            case "ColoredNoiseGenerator":
                return new ColoredNoiseGenerator();
            case "ColoredCirclesGenerator":
                return new ColoredCirclesGenerator(0);
            case "ColoredRectangleGenerator":
                return new ColoredRectangleGenerator(0);
            case "ColoredLinesGenerator":
                return new ColoredLinesGenerator(0);
        }
        return nested;
    }

    public static HttpServer getCurrentServer() {
        return currentServer;
    }
    /**
     * Returns the password-auth string of the current server when it is a NorvaVanServer2; returns
     * null when no server exists or it is another type.
     */
    public static String getCurrentServerId() {
        HttpServer server = currentServer;
        if (server instanceof NorvaVanServer2) {
            return ((NorvaVanServer2) server).getPasswordAuth();
        }
        return null;
    }

    public static int getPort() {
        return port;
    }

    public static String getServerAddress() {
        return serverAddress;
    }

    public static boolean isServerRunning() {
        // The static field is read once into a local, so the null check and isAlive act on the
        // same instance even if another thread clears it.
        final HttpServer server = currentServer;
        return null != server && server.isAlive();
    }

    public static boolean isHttpsEnabled() {
        return httpsEnabled;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The channels must exist before any notification in this class is built on them, so they
        // are created first.
        super.onCreate();
        createNotificationChannels();

        // mkdirs reports failure by returning false rather than throwing, so the catch only covers
        // unexpected errors such as a SecurityException.
        File cachePath = vFISHv.getInstance().getMyCacheDir();
        if (!cachePath.exists()) {
            try {
                cachePath.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NorvaVanServer2.prepareCacheDir(this, getCacheDir());

        SharedPreferences sp = getSharedPreferences("preferences_user", Context.MODE_PRIVATE);

        if (null != sp) {
            // The preference supplies the starting root; onStartCommand may still replace it with
            // the path extra.
            savedPath = sp.getString("key_http_path", FileUtil.getStorageRoot());
        }

        // Observed on the main thread because handleUserAccess starts an activity and posts
        // notifications. Under RxJava, an exception from handleUserAccess goes to logException and
        // ends this subscription.
        userSubscription = EventBus.getDefault()
                .ofType(User.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleUserAccess,
                        HttpService::logException, Functions.EMPTY_ACTION);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_HTTP_OPERATE);

        operateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_HTTP_OPERATE.equals(intent.getAction())) {
                    // A missing extra yields -1, which matches no case, so the broadcast is
                    // ignored.
                    final int operate = intent.getIntExtra(EXTRA_OPERATE, -1);
                    final NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    switch (operate) {
                        case OPERATE_STOP:
                            // stopSelf leads to onDestroy, which performs the actual server
                            // shutdown and cleanup.
                            stopSelf();
                            break;
                        case OPERATE_ACCEPT:
                            // The user comes from the accept action built in handleUserAccess. It
                            // is marked confirmed and reposted so EventBus subscribers see the
                            // decision. setConfirmed is skipped when the extra is absent.
                            final User user = intent.getParcelableExtra(EXTRA_USER);
                            if (null != user) {
                                user.setConfirmed("true");
                            }
                            EventBus.getDefault().post(user);
                            mNotificationManager.cancel(ACCEPT_NOTIFICATION_ID);
                            break;
                        case OPERATE_REJECT:
                            // Rejecting only removes the prompt; nothing is posted, so the user is
                            // never added to the server's authorized ids.
                            mNotificationManager.cancel(ACCEPT_NOTIFICATION_ID);
                            break;
                    }
                }
            }
        };
        AppUtil.registerReceiver(this, operateReceiver, intentFilter, true);
        // Status events are handled on the io scheduler, so onUrlEvent builds the notification and
        // calls startForeground off the main thread.
        eventSubscription = EventBus.getDefault()
                .ofType(StatusCodes.class)
                .observeOn(Schedulers.io())
                .subscribe(this::onUrlEvent,
                        HttpService::logError, Functions.EMPTY_ACTION);
    }

    @Override
    public void onDestroy() {
        // The cleanup below follows a fixed order. Temp zip files and the receiver go first, then
        // the NSD registration, then the server is stopped and the static reference cleared so the
        // next start builds a new one. Only after that are the stop status and pending users
        // handled and the subscriptions disposed.
        super.onDestroy();
        clearZipTempFiles(this);
        unregisterReceiver(operateReceiver);
        unregisterNsdService();
        final HttpServer server = currentServer;
        if (null != server) {
            server.stop();
            currentServer = null;
        }
        // announce that the server has stopped
        EventBus.getDefault().post(new StatusCodes(10006));
        AccessConfirmActivity.clearPendingUsers();
        if (null != userSubscription && !userSubscription.isDisposed()) {
            userSubscription.dispose();
        }
        if (null != eventSubscription && !eventSubscription.isDisposed()) {
            eventSubscription.dispose();
        }
        // STOP_FOREGROUND_REMOVE also removes the ongoing notification posted under
        // FOREGROUND_NOTIFICATION_ID.
        stopForeground(STOP_FOREGROUND_REMOVE);
    }

    /**
     * Returns the builder rather than a built notification, so onStartCommand can later swap in
     * the composite image style and post it again. A null url appears as the text "null" through
     * string concatenation; the failure paths pass an empty string.
     */
    public final NotificationCompat.Builder buildForegroundNotification(final String url) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, shareChannelId);
        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        notification.setAutoCancel(false);
        notification.setOngoing(true);
        notification.setLargeIcon(largeIcon);
        notification.setSmallIcon(R.drawable.ic_notification);
        notification.setContentTitle(getString(R.string.http_server));
        notification.setContentText(url + "");
        notification.setSubText(getText(R.string.app_name));
        notification.setWhen(System.currentTimeMillis());

        // The QR code of the URL becomes the expanded big picture; setting bigLargeIcon to null
        // hides the large icon when the notification is expanded.
        Bitmap bitmap = HttpServerFragment.Companion.createQrCode(url);
        NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
        pictureStyle.bigPicture(bitmap);
        pictureStyle.bigLargeIcon((Bitmap) null);
        notification.setStyle(pictureStyle);

        Intent ftpActivityIntent = new Intent(this, FtpServerActivity.class);
        ftpActivityIntent.putExtra("tab", 0);
        // Request codes differ across this class (1, 3, 7, 8, 9) because PendingIntent identity
        // ignores extras; equal codes with matching intents would share one PendingIntent and its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, ftpActivityIntent, BaseNotifier.PENDING_INTENT_FLAGS);
        notification.setContentIntent(pendingIntent);

        // The stop action broadcasts OPERATE_STOP under ACTION_HTTP_OPERATE, which operateReceiver
        // turns into stopSelf.
        final PendingIntent stopIntent = PendingIntent.getBroadcast(
                this, 3,
                IntentFactory.createIntent(
                        ACTION_HTTP_OPERATE, EXTRA_OPERATE, OPERATE_STOP), BaseNotifier.PENDING_INTENT_FLAGS);
        final NotificationCompat.Action stopAction = new NotificationCompat.Action(
                R.drawable.ic_action_cancel, this.getString(R.string.stop), stopIntent
        );
        if (null == notification.mActions || !notification.mActions.contains(stopAction)) {
            notification.addAction(stopAction);
        }

        return notification;
    }

    /**
     * A user without a password is treated as an access request. It opens AccessConfirmActivity
     * over the front activity when one exists; otherwise it posts a high-importance notification
     * with accept and reject actions. A user with a password and action "access" has its id added
     * to the server's authorized ids. Any other action is ignored.
     */
    public final void handleUserAccess(final User user) throws Exception {
        if (TextUtils.isEmpty(user.getPassword())) {
            final Activity activity = vFISHv.getInstance().getFrontActivity();
            if (null != activity) {
                AccessConfirmActivity.start(activity, user);
            } else {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(user.getName() + '\n' + user.getAddress());
                bigTextStyle.setSummaryText(getString(R.string.authorization));
                bigTextStyle.setBigContentTitle(user.getName());
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, acceptChannelId);
                Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
                builder.setAutoCancel(false);
                builder.setOngoing(true);
                builder.setStyle(bigTextStyle);
                builder.setLargeIcon(largeIcon);
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setContentTitle(getString(R.string.authorization) + "  " + getString(R.string.app_name));
                builder.setContentText(user.getName() + "  " + user.getAddress() + "");
                builder.setSubText(getText(R.string.app_name));
                builder.setWhen(System.currentTimeMillis());

                // Tapping the notification body opens the same confirmation screen used when an
                // activity is in front, carrying the user.
                Intent confirmActivity = new Intent(this, AccessConfirmActivity.class);
                confirmActivity.putExtra(EXTRA_USER, user);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 7, confirmActivity, BaseNotifier.PENDING_INTENT_FLAGS);
                builder.setContentIntent(pendingIntent);

                // Both actions carry the user back through the broadcast. Separate request codes 8
                // and 9 keep the accept and reject PendingIntents distinct, so each keeps its own
                // operate value.
                final Intent positiveIntent = new Intent(ACTION_HTTP_OPERATE);
                positiveIntent.putExtra(EXTRA_OPERATE, OPERATE_ACCEPT);
                positiveIntent.putExtra(EXTRA_USER, user);
                final PendingIntent positivePendingIntent = PendingIntent.getBroadcast(
                        this, 8,
                        positiveIntent, BaseNotifier.PENDING_INTENT_FLAGS);
                final NotificationCompat.Action positiveAction = new NotificationCompat.Action(
                        R.drawable.ic_action_play, this.getString(R.string.accept), positivePendingIntent);
                if (null == builder.mActions || !builder.mActions.contains(positiveAction)) {
                    builder.addAction(positiveAction);
                }

                final Intent negativeIntent = new Intent(ACTION_HTTP_OPERATE);
                negativeIntent.putExtra(EXTRA_OPERATE, OPERATE_REJECT);
                negativeIntent.putExtra(EXTRA_USER, user);
                final PendingIntent negativePendingIntent = PendingIntent.getBroadcast(
                        this, 9,
                        negativeIntent, BaseNotifier.PENDING_INTENT_FLAGS);
                final NotificationCompat.Action negativeAction = new NotificationCompat.Action(
                        R.drawable.ic_action_cancel, this.getString(R.string.reject), negativePendingIntent
                );
                if (null == builder.mActions || !builder.mActions.contains(negativeAction)) {
                    builder.addAction(negativeAction);
                }
                final Notification notification = builder.build();
                final NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Posting under ACCEPT_NOTIFICATION_ID replaces any earlier unanswered request, so
                // only the latest user can be accepted from the notification.
                mNotificationManager.notify(ACCEPT_NOTIFICATION_ID, notification);
            }
        } else {
            if ("access".equals(user.getAction())) {
                final HttpServer server = currentServer;
                // Without a running NorvaVanServer2 the access is dropped and the prompt stays
                // visible.
                if (server instanceof NorvaVanServer2) {
                    final NorvaVanServer2 server2 = (NorvaVanServer2) server;
                    server2.addAuthId(user.getId());
                    final NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(ACCEPT_NOTIFICATION_ID);
                }
            }
        }
    }

    private void createNotificationChannels() {
        final NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not change its importance, so repeated
        // onCreate calls keep any settings the user has changed.
        final NotificationChannel shareChannel = new NotificationChannel(shareChannelId, shareChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        shareChannel.setDescription(shareChannelDescription);
        mNotificationManager.createNotificationChannel(shareChannel);

        final NotificationChannel acceptChannel = new NotificationChannel(acceptChannelId, acceptChannelName, NotificationManager.IMPORTANCE_HIGH);
        acceptChannel.setDescription(acceptChannelDescription);
        mNotificationManager.createNotificationChannel(acceptChannel);
    }

    public final void onUrlEvent(final StatusCodes statusCodes) throws Exception {
        // this status carries the address the server can be reached at
        if (statusCodes.getEvent() == 10200) {
            final String address = statusCodes.getMessage();
            if (!TextUtils.isEmpty(address)) {
                StringBuilder b = new StringBuilder();
                if (isHttpsEnabled()) {
                    b.append("https://");
                } else {
                    b.append("http://");
                }
                b.append(address);
                b.append(":");
                b.append(port);
                final String serverUrl = b.toString();
                ForegroundHelper.startForeground(this, FOREGROUND_NOTIFICATION_ID, buildForegroundNotification(serverUrl).build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            }
        }
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String passwordAuth = null;
        boolean canAppShare = false;
        boolean canClipboardContent = false;
        boolean withoutAuthentication = false;
        boolean canDelete = false;
        boolean canUpload = false;
        boolean canMkfile = false;
        boolean canMkdir = false;
        boolean canRename = false;
        boolean canEdit = false;
        boolean canCopy = false;
        boolean canCut = false;
        boolean canZip = false;
        boolean canUnzip = false;
        if (null != intent) {
            // The current static value is the default, so an absent extra keeps the previous
            // setting instead of resetting it.
            port = intent.getIntExtra(EXTRA_PORT, port);
            uploadPort = intent.getIntExtra(EXTRA_PORT_UPLOAD, uploadPort);

            final String path = intent.getStringExtra(EXTRA_PATH);

            if (FileUtil2.isExistingDirectory(path)) {
                savedPath = path;
            }
            passwordAuth = intent.getStringExtra(EXTRA_PASSWORD_AUTH);
            withoutAuthentication = intent.getBooleanExtra(EXTRA_WITHOUT_AUTHENTICATION, false);
            canDelete = intent.getBooleanExtra(EXTRA_CAN_DELETE, false);
            canUpload = intent.getBooleanExtra(EXTRA_CAN_UPLOAD, false);
            canMkfile = intent.getBooleanExtra(EXTRA_CAN_MKFILE, false);
            canMkdir = intent.getBooleanExtra(EXTRA_CAN_MKDIR, false);
            canRename = intent.getBooleanExtra(EXTRA_CAN_RENAME, false);
            canEdit = intent.getBooleanExtra(EXTRA_CAN_EDIT, false);
            canCopy = intent.getBooleanExtra(EXTRA_CAN_COPY, false);
            canCut = intent.getBooleanExtra(EXTRA_CAN_CUT, false);
            canZip = intent.getBooleanExtra(EXTRA_CAN_ZIP, false);
            canUnzip = intent.getBooleanExtra(EXTRA_CAN_UNZIP, false);
            httpsEnabled = intent.getBooleanExtra(EXTRA_HTTPS, false);

            canAppShare = intent.getBooleanExtra(EXTRA_APP, false);
            canClipboardContent = intent.getBooleanExtra(EXTRA_CLIPBOARD, false);
            asyncServer = intent.getBooleanExtra(EXTRA_UPLOAD_ASYNC_SERVER, false);
        }
        // Server setup runs only when no server exists, so a second start command with new flags
        // changes nothing until the service is destroyed.
        if (null == currentServer) {
            NorvaVanServer2 server = new NorvaVanServer2(port, savedPath);
            server.context = vFISHv.getInstance();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            server.showFileIndicator = preferences.getBoolean("key_showAppIconOnFolder", true);
            serverAddress = server.uuid;
            server.useHttps = isHttpsEnabled();
            server.portUpload = uploadPort;
            // Plain HTTP is ready at once. HTTPS becomes ready only after initSsl returns; any
            // Throwable from it is logged and leaves sslReady false.
            boolean sslReady = !server.useHttps;
            if (server.useHttps) {
                try {
                    server.initSsl(this);
                    sslReady = true;
                } catch (NoSuchAlgorithmException e) {
                    logException(e);
                } catch (KeyStoreException e) {
                    logException(e);
                } catch (IOException e) {
                    logException(e);
                } catch (UnrecoverableKeyException e) {
                    logException(e);
                } catch (KeyManagementException e) {
                    logException(e);
                } catch (CertificateException e) {
                    logException(e);
                } catch (Exception e) {
                    logException(e);
                } catch (Throwable e) {
                    logException(e);
                }
            }
            if (!sslReady) {
                // A start through startForegroundService must reach startForeground before it stops.
                ForegroundHelper.startForeground(this, FOREGROUND_NOTIFICATION_ID, buildForegroundNotification("").build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                // currentServer is still null at this point, so a later start command can retry
                // the whole setup.
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            // This is a static field, so the limit applies to every NorvaVanServer2 instance, not
            // only this one.
            NorvaVanServer2.uploadMaxSize = "50G";
            server.asyncUpload = asyncServer;
            server.canRm = canDelete;
            server.canUpload = canUpload;
            server.canMkfile = canMkfile;
            server.canMkdir = canMkdir;
            server.canRename = canRename;
            server.canEdit = canEdit;
            server.canCopy = canCopy;
            server.canCut = canCut;

            // The single zip flag enables both creating archives and zipped downloads.
            server.canArchive = canZip;
            server.canZipDownload = canZip;
            server.canUnzip = canUnzip;

            server.withoutAuth = withoutAuthentication;
            server.passwordAuth = passwordAuth;
            server.shareAllApp = canAppShare;
            server.shareClipboard = canClipboardContent;
            // The static reference is set before start, so other callers can see the server while
            // it is starting. It is reset to null if start throws.
            currentServer = server;
            try {
                // NSD registration happens only after start returns without an IOException.
                server.start();
                // announce the server over NSD
                registerNsdService(this, port);
            } catch (IOException e) {
                logException(e);
                // Clearing the reference lets a later start command build a new server instead of
                // skipping setup.
                currentServer = null;
                ForegroundHelper.startForeground(this, FOREGROUND_NOTIFICATION_ID, buildForegroundNotification("").build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
            // Address fallback order: the StringUtils2 address, then NetworkUtils' first address,
            // then a fixed literal when the hotspot is on, then a placeholder. The displayed URL
            // therefore always has a host part.
            String address = StringUtils2.getIpAddress(this);
            if (TextUtils.isEmpty(address))
                address = NetworkUtils.getFirstIpAddress(true);

            if (TextUtils.isEmpty(address)) {
                if (new NetworkChecker(this).isHotspotEnabled()) {
                    // The hotspot literal gets a trailing " ?" when VersionUtils.isModernAndroid
                    // is true, and is used as is otherwise.
                    if (VersionUtils.isModernAndroid()) address = "192.168.43.1 ?";
                    else address = "192.168.43.1";
                } else address = "???.???.???.???";
            }
            StringBuilder b = new StringBuilder();
            if (isHttpsEnabled()) {
                b.append("https://");
            } else {
                b.append("http://");
            }
            b.append(address);
            b.append(":");
            b.append(port);

            final String url = b.toString();
            final NotificationCompat.Builder notification = buildForegroundNotification(url);
            // The plain QR notification is posted right away; the image request below may replace
            // it later under the same id.
            ForegroundHelper.startForeground(this, FOREGROUND_NOTIFICATION_ID, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);

            // The composite generator draws a 512 by 256 background with rounded corners. On
            // success the QR code is drawn on it and the captured notification builder is
            // reposted.
            ImageRequest.Builder builder = new ImageRequest.Builder();
            builder.generator(createGenerator("GeneratorPack"));

            builder.size(imageMaxSize, imageSize)
                    .sampleSize(1)
                    .transform(Transforms.roundCorners(20));
            builder.listener(new ResultCallback() {
                @Override
                public void onFailure(@NonNull final ImageRequest params, @NonNull Exception exception) {
                    exception.printStackTrace();
                }

                @Override
                public void onSuccess(@NonNull final ImageRequest params, @NonNull Bitmap bitmap) {
                    Bitmap qrCodeBitmap = HttpServerFragment.Companion.encodeQrCode(url, imageSize, imageSize, 12);
                    // If either bitmap is null, the first notification stays as it is.
                    if (null == bitmap || null == qrCodeBitmap) {
                        return;
                    } else {
                        // If the blur returns null, the unblurred generated bitmap is used
                        // instead.
                        final Bitmap b = BlurEffect.blur(HttpService.this, bitmap, 1f, 16, true);
                        if (null != b) {
                            bitmap = b;
                        }
                        Log.i(LOG_TAG, "gen: " + bitmap.getWidth() + "x" + bitmap.getHeight() + ' ' + qrCodeBitmap.getWidth() + "x" + qrCodeBitmap.getHeight());
                        Canvas canvas = new Canvas(bitmap);
                        // Centers the QR code. Example: a 512 by 256 background with a 256 by 256
                        // QR code gives left 128, top 0 and diff 0, so the white backing rectangle
                        // matches the QR code's edges exactly.
                        float left = (bitmap.getWidth() - qrCodeBitmap.getHeight()) / 2f;
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        final float diff = (bitmap.getHeight() - qrCodeBitmap.getHeight()) / 4f;
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.FILL);
                        float top = (bitmap.getHeight() - qrCodeBitmap.getHeight()) / 2f;
                        float right = left + qrCodeBitmap.getWidth();
                        float bottom = top + qrCodeBitmap.getHeight();
                        // The white rounded rectangle extends diff pixels past each side of the QR
                        // code, giving it a light border whenever the background is taller than
                        // the QR code.
                        canvas.drawRoundRect(left - diff, top - diff, right + diff, bottom + diff,
                                9, 9, paint);
                        canvas.drawBitmap(qrCodeBitmap, left, top, paint);

                        NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
                        pictureStyle.bigPicture(bitmap);
                        pictureStyle.bigLargeIcon((Bitmap) null);
                        notification.setStyle(pictureStyle);
                        // Reposting with the same id replaces the earlier notification, swapping
                        // the plain QR picture for the composite image.
                        ForegroundHelper.startForeground(HttpService.this, FOREGROUND_NOTIFICATION_ID, notification.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                    }
                }
            }).build().execute();
        }


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Kept so unregisterNsdService can remove the same registration. It stays null until
     * registerNsdService runs, so onDestroy after a failed start skips unregistering.
     */
    public NsdManager.RegistrationListener registrationListener;
    /**
     * This starts as the requested name; after a successful registration it holds the name
     * actually registered.
     */
    public String serviceName = "NsdFvShare";

    public void registerNsdService(@NonNull Context context, int port) {
        registrationListener = new NsdManager.RegistrationListener() {
            @Override
            public void onServiceRegistered(NsdServiceInfo nsdServiceInfo) {
                // 注册成功，获取实际注册的服务名称（可能被修改）
                serviceName = nsdServiceInfo.getServiceName();
                Log.i(LOG_TAG, "onServiceRegistered: " + serviceName);
            }

            @Override
            public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            }
        };

        // The failure and unregister callbacks are empty, so a failed registration leaves only the
        // HTTP server running, with no NSD announcement.
        WifiNsdHelper.INSTANCE.registerNsdService(context, port, serviceName, registrationListener);
    }

    public void unregisterNsdService() {
        if (registrationListener != null) {
            WifiNsdHelper.INSTANCE.unregisterNsdService(this, registrationListener);
        }
    }

    /**
     * Assigned in onCreate and disposed in onDestroy together with userSubscription.
     */
    public Disposable eventSubscription;


    /**
     * These values travel in EXTRA_OPERATE and are dispatched by operateReceiver; the receiver's
     * default of -1 matches none of them.
     */
    public static final int OPERATE_STOP = 0x1;
    public static final int OPERATE_ACCEPT = 0x2;
    public static final int OPERATE_REJECT = 0x3;


    /**
     * Creates its file in the given directory as soon as it is constructed and opens one output
     * stream at that moment. open returns that same stream on every call, and delete closes it
     * before removing the file. The "httpd_" prefix keeps the prefix at least three characters
     * long, as File.createTempFile requires.
     */
    public static class TempFile implements fi.iki.elonen.NanoHTTPD.TempFile {
        public final File file;
        public final OutputStream output;

        public TempFile(String filename_hint, File tempdir) throws IOException {
            String prefix = "httpd_" + filename_hint;
            Logger2.debug("create " + prefix);
            file = File.createTempFile(prefix, "", tempdir);
            output = new FileOutputStream(file);
        }

        @Override
        public void delete() throws Exception {
            IoUtil.close(output);
            if (!file.delete()) {
                // A failed delete is reported by throwing; TempFileManager.clear logs the error
                // and moves on.
                throw new Exception("could not delete temporary file: " + file.getAbsolutePath());
            }
        }

        @Override
        public String getName() {
            return file.getAbsolutePath();
        }

        @Override
        public OutputStream open() throws Exception {
            return output;
        }

        public File getFile() {
            return file;
        }
    }

    /**
     * Files are created under the "httpdAPI" cache subdirectory, and each one is tracked until
     * clear deletes it. clear empties the list even when some deletes fail, so a failed file is
     * not retried.
     */
    public static class TempFileManager implements fi.iki.elonen.NanoHTTPD.TempFileManager {

        public final File tempDir;

        public final List<fi.iki.elonen.NanoHTTPD.TempFile> tempFiles;

        public TempFileManager() {
            tempDir = new File(vFISHv.getInstance().getMyCacheDir(), "httpdAPI");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }

            tempFiles = new ArrayList<fi.iki.elonen.NanoHTTPD.TempFile>();
        }

        @Override
        public void clear() {
            for (fi.iki.elonen.NanoHTTPD.TempFile file : this.tempFiles) {
                try {
                    file.delete();
                } catch (Exception ignored) {
                    logException(ignored);
                }
            }
            this.tempFiles.clear();
        }

        @Override
        public fi.iki.elonen.NanoHTTPD.TempFile createTempFile(String filename_hint) throws Exception {
            // The file is added to the list only after its constructor succeeds, so a failed
            // creation leaves nothing behind to clear.
            TempFile tempFile = new TempFile(filename_hint, this.tempDir);
            this.tempFiles.add(tempFile);
            return tempFile;
        }

    }
}
