/*
 * Runs an SFTP and SCP server as an Android foreground service, using Apache SSHD. onStartCommand
 * copies the root path, port, credentials and write flag from the start intent into fields, starts
 * a thread that executes run(), and posts a notification showing the address as text and as a QR
 * code. run() lets saved preferences override the credentials, then startServer builds the
 * SshServer with password or no-credential login, a read-only guard when writing is off, and a
 * per-session root directory. The static serverThread, port and rootPath are shared with other
 * classes through getters. A broadcast from the notification's stop action calls stopSelf, and
 * onDestroy then shuts the thread and server down.
 */
package com.tellevo.file.ftpservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;

import com.tellevo.base.TimedService;
import com.tellevo.file.HttpService;
import com.tellevo.file.R;
import com.tellevo.file.ResultUtil;
import com.tellevo.file.activity.FtpServerActivity;
import com.tellevo.file.fragment.HttpServerFragment;

import java.io.File;
import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.CopyOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Map;

import org.apache.sshd.common.AttributeRepository;
import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.scp.helpers.DefaultScpFileOpener;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.AsyncAuthException;
import org.apache.sshd.server.auth.UserAuth;
import org.apache.sshd.server.auth.UserAuthNoneFactory;
import org.apache.sshd.server.auth.password.PasswordChangeRequiredException;
import org.apache.sshd.server.auth.password.UserAuthPasswordFactory;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.scp.ScpCommandFactory;
import org.apache.sshd.server.session.ServerSession;
import org.apache.sshd.server.subsystem.sftp.AbstractSftpEventListenerAdapter;
import org.apache.sshd.server.subsystem.sftp.FileHandle;
import org.apache.sshd.server.subsystem.sftp.Handle;
import org.apache.sshd.server.subsystem.sftp.SftpSubsystemFactory;

import image2.ResultCallback;

import app.archive.BaseNotifier;

import app.event.EventBus;
import app.event.StatusCodes;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import intents.IntentFactory;

import image.ImageRequest;
import image.Transforms;

import notify.ForegroundHelper;
import androidx.core.app.NotificationCompat;

import app.copy.FileUtil2;

import sftp.SftpListener;

/**
 * Needs API 26 because createNotificationChannel3 builds a NotificationChannel, which the platform
 * only provides from that level.
 */
@RequiresApi(api = 26)
public class SFTPService extends TimedService implements Runnable {

    public static final String TAG = SFTPService.class.getSimpleName();

    /**
     * Intent extra keys that onStartCommand reads when it starts a new server; EXTRA_OPERATE and
     * ACTION_OPERATE instead form the stop broadcast.
     */
    public static final String EXTRA_OPERATE = "operate";
    public static final String ACTION_OPERATE = "com.tellevo.file.sftp.operate";
    public static final String EXTRA_PASSWORD = "extra_password";
    public static final String EXTRA_USERNAME = "extra_username";
    public static final String EXTRA_PATH = "extra_path";
    public static final String EXTRA_PORT = "extra_port";
    public static final String EXTRA_HAS_PASSWORD = "extra_has_password";
    public static final String EXTRA_CAN_WRITE = "extra_can_write";

    /**
     * Preference key for the SFTP port.
     */
    public static final String SFTP_PORT_KEY = "sftpPort";
    /**
     * Notification ID for this service; should be unique within the
     * app.
     */
    public static final int NOTIFICATION_ID = 1234561;
    /**
     * Stops server.
     */
    public static final int OPERATE_STOP = 1;
    /**
     * The default TCP port to run the server on.
     */
    public static final int DEFAULT_PORT = 2222;
    /**
     * Default SharedPreferences keys; run() reads the username, password and timeout keys, and a
     * non-empty username there replaces the intent's credentials.
     */
    public static final String SFTP_PASSWORD = "sftp_password";
    public static final String SFTP_USERNAME = "sftp_username";
    public static final String SFTP_TIMEOUT = "sftp_timeout";
    public static final String SFTP_SECURE = "sftp_secure";
    public static final String SFTP_PATH = "sftp_path";
    public static final String EMPTY_STRING = "";
    /**
     * Evaluates to 600.
     */
    public static final int DEFAULT_TIMEOUT = 1200 / 2;
    /**
     * Resolved once, when the class is first loaded, not per server start.
     */
    public static final String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Built in startServer on the server thread and stopped in onDestroy; stays null if run() has
     * not reached startServer.
     */
    public SshServer sshServer;
    /**
     * Static, so a later start overwrites it; getPort and the notification text read this shared
     * value.
     */
    public static int port = DEFAULT_PORT;

    public BroadcastReceiver stopReceiver;

    /**
     * Null or empty makes computeRootDir fall back to getRootDir for each session.
     */
    public static String rootPath;

    public static String getTag() {
        return TAG;
    }

    public static String getRootPath() {
        return rootPath;
    }

    public static int getPort() {
        return port;
    }

    /**
     * Set from the intent in onStartCommand and possibly replaced from preferences in run();
     * authenticate compares against these.
     */
    public String password;
    public String username;
    /**
     * Chooses between password login and no-credential login in startServer.
     */
    public boolean hasPassword = false;
    /**
     * When false, startServer installs the SCP and SFTP guards that reject every write.
     */
    public boolean canWrite = false;
    /**
     * Cleared on each start command and set at the beginning of onDestroy.
     */
    public boolean isStopping = false;

    /**
     * Written into the session only after a successful password check, so it is absent for
     * no-credential logins.
     */
    public static final AttributeRepository.AttributeKey<String> SESSION_USERNAME_KEY = new AttributeRepository.AttributeKey<>();

    /**
     * Used to determine whether the server thread is running.
     */
    public static Thread serverThread = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel id must exist before onStartCommand posts a notification on "channelShare".
        createNotificationChannel3();

        //register stop action
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_OPERATE);

        // Handles the broadcast that the notification's stop action sends; any other operate
        // value, including the -1 default, is ignored.
        stopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_OPERATE.equals(intent.getAction())) {
                    int operate = intent.getIntExtra(EXTRA_OPERATE, -1);
                    if (operate == SFTPService.OPERATE_STOP) {
                        stopSelf();
                    }
                }
            }
        };
        AppUtil.registerReceiver(this, stopReceiver, intentFilter, true);
    }

    @Override
    public void onDestroy() {
        /* Stop the server */
        Log.i(TAG, "onDestroy() Stopping server");
        // Marked first so the flag is set before the thread and server are torn down.
        isStopping = true;
        if (serverThread == null) {
            Log.w(TAG, "Stopping with null serverThread");
        } else {
            // Interrupts the thread, then waits at most 10 seconds; if it is still alive the
            // static reference is kept, so isServerRunning keeps returning true.
            serverThread.interrupt();
            try {
                serverThread.join(10000); // wait 10 sec for server thread to finish
            } catch (InterruptedException ignored) {
            }
            if (serverThread.isAlive()) {
                Log.w(TAG, "Server thread failed to exit");
            } else {
                Log.d(TAG, "serverThread join()ed ok");
                serverThread = null;
            }
        }
        // Closes the listening socket and open sessions; failures are only printed so the
        // remaining cleanup still runs.
        if (sshServer != null) {
            try {
                sshServer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Publishes the same status code that run() posts when startup fails, so listeners see one
        // stop signal for both cases.
        ResultUtil.emitResult(10004, EventBus.getInstance());

        Log.d(TAG, "SFTPServerService.onDestroy() finished");

        // Flag 1 is STOP_FOREGROUND_REMOVE, which also removes the notification; the receiver from
        // onCreate is unregistered last.
        stopForeground(1);
        unregisterReceiver(stopReceiver);
    }

    /**
     * Swallows the interrupt, so a caller cannot tell an early wake from a full sleep.
     */
    public static void sleepQuietly(long milis) {
        try {
            Thread.sleep(milis);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isStopping = false;
        // A server thread already exists, so this repeated start leaves the running server and its
        // settings untouched.
        if (serverThread != null) {
            return START_STICKY;
        }

        // A null intent, as in a sticky restart, keeps the previous static port and rootPath and
        // the default field values.
        if (intent != null) {
            rootPath = intent.getStringExtra(EXTRA_PATH);
            port = intent.getIntExtra(EXTRA_PORT, DEFAULT_PORT);
            username = intent.getStringExtra(EXTRA_USERNAME);
            password = intent.getStringExtra(EXTRA_PASSWORD);
            hasPassword = intent.getBooleanExtra(EXTRA_HAS_PASSWORD, false);
            canWrite = intent.getBooleanExtra(EXTRA_CAN_WRITE, false);
        }
        // The server is built off the main thread; run() posts the status and, on failure, stops
        // the service.
        serverThread = new Thread(this);
        serverThread.start();

        String ipAddress = StringUtils2.getLocalIpAddress(this);
        String urlPath = "SFTP:  " + (ipAddress == null ? "127.0.0.1" : ipAddress) + ":" + port;
        Bitmap bitmapLag2 = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.ic_launcher);
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this, "channelShare");
        nb.setAutoCancel(false);
        nb.setOngoing(true);
        nb.setLargeIcon(bitmapLag2);
        nb.setSmallIcon(R.drawable.ic_notification);
        nb.setContentTitle(getString(R.string.sftp_server));
        nb.setContentText(urlPath);
        nb.setSubText(getText(R.string.app_name));
        nb.setWhen(System.currentTimeMillis());

        // The first expanded image is a plain QR code of the address; onSuccess below later
        // replaces it with a composite.
        Bitmap bit = HttpServerFragment.Companion.createQrCode(urlPath);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(bit);
        // Null hides the large icon while the big picture is expanded.
        bigPictureStyle.bigLargeIcon((Bitmap) null);
        nb.setStyle(bigPictureStyle);
        Intent pendingIntent = new Intent(this, FtpServerActivity.class);
        // Tapping opens the server activity on the tab with extra value 3.
        pendingIntent.putExtra("tab", 3);
        nb.setContentIntent(PendingIntent.getActivity(this, 0, pendingIntent, BaseNotifier.PENDING_INTENT_FLAGS));
        Context context = this;
        // Request code 3 keeps this broadcast PendingIntent apart from the other PendingIntents in
        // this class, which use 0 and 1.
        NotificationCompat.Action discAction = new NotificationCompat.Action(R.drawable.ic_action_cancel, context.getString(R.string.stop), PendingIntent.getBroadcast(this, 3,
                IntentFactory.createIntent(ACTION_OPERATE, EXTRA_OPERATE, OPERATE_STOP), BaseNotifier.PENDING_INTENT_FLAGS));//点叉
        // Adds the stop action only once per builder.
        if (nb.mActions == null || !nb.mActions.contains(discAction)) {
            nb.addAction(discAction);
        }
        Notification notification = nb.build();
        // Goes foreground right away, before the server thread may have finished, with the
        // special-use service type.
        ForegroundHelper.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
        // Asynchronously renders a 512x256 background with rounded corners; on success it is
        // combined with the QR code and the notification is reposted.
        new ImageRequest.Builder()
                .generator(HttpService.createGenerator("GeneratorPack"))
                .size(512, 256)
                .sampleSize(1)
                .transform(Transforms.roundCorners(20))
                .listener(new ResultCallback() {
                    @Override
                    public void onSuccess(@NonNull ImageRequest requestParams, @NonNull Bitmap bitmap) {
                        // Builds a separate 256x256 QR image; the composite is skipped if either
                        // bitmap is missing.
                        Bitmap qrCodeBitmap = HttpServerFragment.Companion.encodeQrCode(urlPath, 256, 256, 12);
                        if (bitmap == null || qrCodeBitmap == null) return;
                        // A failed blur keeps the unblurred background instead of aborting.
                        Bitmap blurredBitmap = com.npi.blureffect.BlurEffect.blur(SFTPService.this,
                                bitmap, 1.0f, 16, true);
                        if (blurredBitmap != null) {
                            bitmap = blurredBitmap;
                        }
                        Log.i(TAG, "gen: " + bitmap.getWidth() + "x" + bitmap.getHeight()
                                + " " + qrCodeBitmap.getWidth() + "x" + qrCodeBitmap.getHeight());
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        // Drawn at x=128, y=0: on a 512x256 background the 256-wide code covers x
                        // 128 to 384, centred horizontally and filling the full height.
                        canvas.drawBitmap(qrCodeBitmap, 128, 0, paint);
                        NotificationCompat.BigPictureStyle combinedStyle = new NotificationCompat.BigPictureStyle();
                        combinedStyle.bigPicture(bitmap);
                        combinedStyle.bigLargeIcon((Bitmap) null);
                        nb.setStyle(combinedStyle);
                        // Reposting with the same NOTIFICATION_ID replaces the earlier
                        // notification rather than adding a second one.
                        ForegroundHelper.startForeground(SFTPService.this, NOTIFICATION_ID, nb.build(),
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                    }

                    @Override
                    public void onFailure(@NonNull ImageRequest requestParams, @NonNull Exception e) {
                        e.printStackTrace();
                    }
                }).build().execute();

        // Asks the system to redeliver this intent after a kill, so the extras are applied again
        // on restart.
        return START_REDELIVER_INTENT;
    }

    /**
     * Without write storage permission the virtual root becomes the filesystem root separator;
     * otherwise it is the storage root.
     */
    public String getRootDir() {
        if (!FileUtil2.hasWriteStoragePermission(this)) {
            return java.io.File.separator;
        }
        return FileUtil.getStorageRoot();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Schedules a fresh start of this service 2000 ms after the task is removed, using elapsed
        // time that does not wake the device.
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        restartServiceIntent.setPackage(getPackageName());

        // From Android S a mutability flag is required, so IMMUTABLE is added there; ONE_SHOT lets
        // the PendingIntent fire only once.
        int piFlags = VersionUtils.isAtLeastS() ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_ONE_SHOT;
        PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(),
                1, restartServiceIntent, piFlags);

        //Restart the service once it has been killed
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 2000, restartServicePI);
    }


    public void run() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // A saved username takes priority over the intent: it also loads the saved password, which
        // may be empty, and forces password login on.
        String value = settings.getString(SFTP_USERNAME, EMPTY_STRING);
        if (!value.equals(EMPTY_STRING)) {
            this.username = value;
            value = settings.getString(SFTP_PASSWORD, EMPTY_STRING);
            this.password = value;
            hasPassword = true;
        }
        settings.getInt(SFTP_TIMEOUT, DEFAULT_TIMEOUT);
        try {
            // Posts the running status only if startServer returns without throwing.
            startServer(port);
            EventBus.getInstance().post(new StatusCodes(10003));
        } catch (Exception e) {
            // Clears the static thread so a later onStartCommand can try again.
            serverThread = null;
            EventBus.getInstance().post(new StatusCodes(10004));
            e.printStackTrace();
            // stopped on the main thread, after onStartCommand has made the service foreground
            new Handler(Looper.getMainLooper()).post(this::stopSelf);
        }
    }

    public final boolean authenticate(String aUsername, String aPassword, ServerSession aSession) throws PasswordChangeRequiredException, AsyncAuthException {
        // Succeeds only when password mode is on and both stored values are non-null and match
        // exactly; a null username or password rejects every login.
        if (hasPassword && this.username != null && this.password != null && this.username.equals(aUsername) && this.password.equals(aPassword)) {
            aSession.setAttribute(SESSION_USERNAME_KEY, aUsername);
            return true;
        }
        return false;
    }

    public final void startServer(int port) throws Exception {
        sshServer = SshServer.setUpDefaultServer();
        sshServer.setPort(port);
        // The host key is kept in the app's files directory, so clients see the same key across
        // restarts.
        sshServer.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(getFilesDir(), "sftp_hostkey.ser").toPath()));

        ArrayList<NamedFactory<UserAuth>> userAuthFactories = new ArrayList<>();
        // Exactly one method is offered: password when hasPassword is set, otherwise login without
        // credentials.
        if (hasPassword) {
            userAuthFactories.add(UserAuthPasswordFactory.INSTANCE);
        } else {
            userAuthFactories.add(new UserAuthNoneFactory());
        }
        sshServer.setUserAuthFactories(userAuthFactories);
        // Registered in both modes but only consulted when the password factory is active.
        sshServer.setPasswordAuthenticator((aUsername, aPassword, aSession) -> authenticate(aUsername, aPassword, aSession));
        ScpCommandFactory scpCF = new ScpCommandFactory();
        // In read-only mode SCP uploads fail while the target location is being resolved, before
        // any data is written; downloads use the default opener.
        if (!canWrite) {
            scpCF.setScpFileOpener(new DefaultScpFileOpener() {
                @Override
                public Path resolveIncomingReceiveLocation(Session session, Path path, boolean recursive, boolean shouldBeDir, boolean preserve) throws IOException {
                    throw new AccessDeniedException(path.toString());
                }
            });
        }
        sshServer.setCommandFactory(scpCF);

        final ArrayList namedFactoryList = new ArrayList<>();
        final SftpSubsystemFactory sftpSubsystemFactory = new SftpSubsystemFactory();
        // This listener is always added; the read-only listener below is added after it, only when
        // writing is off.
        sftpSubsystemFactory.addSftpEventListener(new SftpListener(0));
        if (!canWrite) {
            sftpSubsystemFactory.addSftpEventListener(new AbstractSftpEventListenerAdapter() {
                @Override
                public void opening(ServerSession session, String remoteHandle, Handle localHandle) throws IOException {
                    // Allows only opens whose options are a subset of READ: {READ} or no options
                    // pass, while {READ, WRITE} or {CREATE} throw.
                    if (localHandle instanceof FileHandle && !EnumSet.of(StandardOpenOption.READ).containsAll(((FileHandle) localHandle).getOpenOptions())) {
                        throw new AccessDeniedException(remoteHandle);
                    }
                }

                @Override
                public void creating(ServerSession session, Path path, Map<String, ?> attrs) throws IOException {
                    // Every change to the tree is refused: create, move, remove, link and
                    // attribute changes each throw AccessDeniedException.
                    throw new AccessDeniedException(path.toString());
                }

                @Override
                public void moving(ServerSession session, Path srcPath, Path dstPath, Collection<CopyOption> opts) throws IOException {
                    throw new AccessDeniedException(srcPath.toString());
                }

                @Override
                public void removing(ServerSession session, Path path, boolean isDirectory) throws IOException {
                    throw new AccessDeniedException(path.toString());
                }

                @Override
                public void linking(ServerSession session, Path source, Path target, boolean symLink) throws IOException {
                    throw new AccessDeniedException(source.toString());
                }

                @Override
                public void modifyingAttributes(ServerSession session, Path path, Map<String, ?> attrs) throws IOException {
                    throw new AccessDeniedException(path.toString());
                }
            });
        }
        namedFactoryList.add(sftpSubsystemFactory);
        sshServer.setSubsystemFactories(namedFactoryList);

        // Resolves the root for each new session, so a change to rootPath applies to later
        // connections only.
        sshServer.setFileSystemFactory(new VirtualFileSystemFactory() {
            @Override
            public Path computeRootDir(Session session) throws IOException {
                String vfsRootPath;
                if (TextUtils.isEmpty(rootPath)) {
                    vfsRootPath = getRootDir();
                } else {
                    vfsRootPath = rootPath;
                }
                return new File(vfsRootPath).toPath();
            }
        });

        // Binds the port; a bind failure propagates to run(), which posts the failure code and
        // stops the service.
        sshServer.start();
    }

    private void createNotificationChannel3() {
        // Must match the channel id passed to NotificationCompat.Builder in onStartCommand.
        String CHANNEL_ID = "channelShare";
        String CHANNEL_NAME = "Share Service";
        String CHANNEL_DESCRIPTION = "File Share Notification";
        int CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, CHANNEL_IMPORTANCE);
        channel.setDescription(CHANNEL_DESCRIPTION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Returns true for any non-null serverThread; whether it is alive only chooses the log
     * message.
     */
    public static boolean isServerRunning() {
        if (serverThread == null) {
            Log.d(TAG, "Server is not running (null serverThread)");
            return false;
        }
        if (!serverThread.isAlive()) {
            Log.d(TAG, "serverThread non-null but !isAlive()");
        } else {
            Log.d(TAG, "Server is alive");
        }
        return true;
    }

}
