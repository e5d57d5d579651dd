/*
 * Initialises every process of the app. Only where the process name equals the package name does
 * it go on to start analytics, storage-root scanning, the database, image loading, app-list
 * caching and activity tracking, mostly on background tasks, so several fields fill in after
 * onCreate returns. Root access follows EventBus codes 30000 and 30001 and a stored preference,
 * and its su shell runs on a static HandlerThread shared through ShellState. Once the Shizuku user
 * service connects, it starts a JSON server on a free port, and getShizukuJsonServerClient points
 * callers at it until a disconnect resets the port to 0.
 */
package com.tellevo.file;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StrictMode;
import android.provider.Settings;
import android.security.FileIntegrityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import android.preference.PreferenceManager;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.MediaTekUtils;
import cn.talbetor.common.PrefsUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.UidGenerator;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.model.LocalApp;

import com.tellevo.base.RequestApplication;
import com.tellevo.bridge.BridgeService;
import com.tellevo.file.activity.Baleine;
import com.tellevo.file.activity.IntentChooser;
import com.tellevo.file.aidl.FoldervService2;
import com.tellevo.pinyin.order.PinyinComparator;

import com.google.firebase.analytics.FirebaseAnalytics;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import app.archive.DownloadOperation;
import app.archive.PackageUtil;
import app.archive.ParcelCache;
import app.norvavan.PortUtil;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import collection.IntMap;
import app.copy.FileUtil2;
import debug.DebugConfig;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.vanniktech.emoji.EmojiManager;
import app.event.EventBus;
import app.event.StatusCodes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import app.logging.DebugLog;
import logger.CreateFolderResult;
import logger.LogAdapter;
import app.logging.Logger2;
import app.model.DaoMaster;
import app.model.GreenDaoManager;
import app.model.ItemRecord;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import shell.ShellState;
import rikka.shizuku.Shizuku;
import startup.StartupInitializer;
import app.obnolin.ObnoLin;
import sui.SuiHelper;
import superuser.Shell;
import app.audio.thumb.AudioThumbLoader;
import app.audio.thumb.MediaThumbLoader;
import app.audio.thumb.VideoThumbLoader;
import org.ocpsoft.prettytime.PrettyTime;
import app.garvarex.SAFUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class vFISHv extends RequestApplication {
    /**
     * Read once in onCreate before the non-main-process return, so when true every process
     * installs CrashHandler. Changing it after onCreate has no effect.
     */
    public static boolean CONFIG_HANDLE_CRASH = true;
    public static final String CHANNEL_DEFAULT_DESCRIPTION = "Default channel";
    /**
     * Used with the default name, description and low importance when
     * initDefaultNotificationChannel creates the channel.
     */
    public static final String CHANNEL_DEFAULT_ID = "channelDefault";
    public static final String CHANNEL_DEFAULT_NAME = "Default";
    /**
     * Registered in onCreate for package added, removed and changed broadcasts with the "package"
     * data scheme, and unregistered in onTerminate.
     */
    public final PackageChangeReceiver PKG_RECEIVER = new PackageChangeReceiver();
    public int yearClass;
    /**
     * Starts at 4. initImageLoader may lower it to 2 on MediaTek and then raises it to the core
     * count. For example, MediaTek with 8 cores gives max(2, 8) = 8, and another device with 2
     * cores keeps max(4, 2) = 4.
     */
    private int threadPoolSize = 4;
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
    /**
     * Built lazily by getPrettyTime and warmed by a background task in onCreate. Its locale is
     * fixed when it is first built.
     */
    private PrettyTime prettyTime = null;
    /**
     * Filled and pruned by ActivityLifecycleTracker and walked by finishAllActivityExcept. Weak
     * references let destroyed activities be collected, so an entry's get() can return null.
     */
    private final List<WeakReference<Activity>> activityList = Collections.synchronizedList(new ArrayList<WeakReference<Activity>>());
    /**
     * Set on resume and cleared on pause, so it is null between two activities' transitions and
     * while the app is in the background.
     */
    private Activity frontActivity = null;
    public static File FILE;
    private static final String TAG = "vFISHv_App";
    /**
     * Assigned at the start of onCreate; getInstance returns null before that.
     */
    private static vFISHv instance;
    /**
     * MANUFACTURER and MODEL are filled lazily from Build by their getters and overwritten with
     * the same Build values by getMobileInfoStr.
     */
    private static String MANUFACTURER;
    private static String MODEL;
    /**
     * The empty start makes getDeviceIdStr fall back to ANDROID_ID until a telephony device ID has
     * been read.
     */
    private static String DEVICE_ID = "";
    /**
     * Filled by getMobileInfoStr or getWifiMacAddress. The latter keeps any non-empty value it
     * finds.
     */
    private static String WIFI_MAC_ADDRESS;

    /**
     * Set in onCreate just before initImageLoader, which reads both values to size the disk-cache
     * images. Until then both are 0.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    /**
     * Becomes true only inside the runnable that bindSu posts to the main looper, so it still
     * reads false between the post and its execution.
     */
    private boolean suBinded = false;

    /**
     * Absolute paths of readable storage roots, rebuilt by initSdPath. onCreate runs that through
     * executeSimple, so early callers may find the set empty and hasExternalSD returning false.
     */
    private final HashSet<String> SD_PathSet = new HashSet<>();

    private String ip = "127.0.0.1";
    /**
     * 0 means no JSON server: getShizukuJsonServerClient returns null. It is cleared on start
     * failure and on disconnect.
     */
    private int port = 0;
    /**
     * Generated once per Application instance and passed to both startJsonServer and
     * stopJsonServer, so both calls name the same server.
     */
    private String id = UidGenerator.generate();
    private String initPath = "/sdcard/Android/data";

    /**
     * Given to Shizuku's UserServiceArgs as the process name suffix of the user service.
     */
    private static final String processNameSuffix = "shizuku";
    /**
     * UID reported by the connected Shizuku service, or -1 while none is connected.
     */
    private int uidShizuku = -1;

    /**
     * The same args object must reach unbindUserService, so bindShizuku stores it here for
     * unbindShizuku.
     */
    private Shizuku.UserServiceArgs shizukuUserServiceArgs = null;
    public ServiceConnection shizukuConn = null;
    private FoldervService2 shizukuFoldervService = null;
    /**
     * Guards against registering the three Shizuku listeners twice. addShizukuListeners sets it
     * and removeShizukuListeners clears it.
     */
    private boolean shizukuListenning = false;

    public vFISHv() {
        super(0, "com.tellevo.file.TestApplicationLike");
    }

    ParcelCache bigData;

    /**
     * Both are static and shared by every caller. initializeInteractiveShell creates them for the
     * su shell's callbacks, and closeInteractiveShell quits the thread and nulls both.
     */
    private static HandlerThread handlerThread;
    public static Handler handler;

    /**
     * Removes all three listeners and resets the flag, so the next bindShizuku registers them
     * again.
     */
    private void removeShizukuListeners() {
        Shizuku.removeBinderReceivedListener(
                SHIZUKU_BINDER_RECEIVED_LISTENER);
        Shizuku.removeBinderDeadListener(
                SHIZUKU_BINDER_DEAD_LISTENER);
        Shizuku.removeRequestPermissionResultListener(
                SHIZUKU_REQUEST_PERMISSION_RESULT_LISTENER);
        shizukuListenning = false;
    }

    private void addShizukuListeners() {
        Shizuku.addBinderReceivedListener(SHIZUKU_BINDER_RECEIVED_LISTENER);
        Shizuku.addBinderDeadListener(SHIZUKU_BINDER_DEAD_LISTENER, null);
        Shizuku.addRequestPermissionResultListener(SHIZUKU_REQUEST_PERMISSION_RESULT_LISTENER, null);
        shizukuListenning = true;
    }

    /**
     * Must only run with shizukuFoldervService connected; it is called from onServiceConnected
     * after a null check. The port is chosen in this process and handed to the remote service,
     * which binds the server there. If startJsonServer throws, port returns to 0 before
     * rethrowing, so getShizukuJsonServerClient keeps returning null.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void startJsonHttpServer(Context context) throws IOException, RemoteException {
        port = PortUtil.findFreePort();

        String externalStorage = FileUtil.getStorageRoot();
        // appendSlash makes both paths end with a separator before they go to the remote server.
        String androidDataPath = FileUtil.appendSlash(FileUtil.getAndroidDataDir(context));
        String androidObbPath = FileUtil.appendSlash(FileUtil.getObbRoot(context));

        Log.i(TAG, "externalStorageDir: " + externalStorage + " " + androidDataPath + " " + androidObbPath);
        try {
            shizukuFoldervService.startJsonServer(port, id, externalStorage, androidDataPath, androidObbPath);
        } catch (Exception e) {
            port = 0;
            throw e;
        }
        Log.i(TAG, "startJsonHttpServer port: " + port);
        // Runs only after the server has started, since a start failure rethrows above.
        if (!TextUtils.isEmpty(androidDataPath)) {
            FileUtil.createFileOrDirectory(context, false, androidDataPath);
        }

        TextUtils.isEmpty(initPath);
    }

    /**
     * isRootExplorer always returns true, so the guard never exits early. quitSafely lets messages
     * already due run before the thread stops. Nulling the static handler and thread makes the
     * next initializeInteractiveShell build fresh ones.
     */
    public void closeInteractiveShell() {
        if (!isRootExplorer()) return;
        if (handlerThread != null) handlerThread.quitSafely();
        if (ShellState.shellInteractive != null) {
            try {
                ShellState.shellInteractive.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reset even when close() threw, so ShellState never keeps a shell this method tried
            // to close.
            ShellState.shellInteractive = null;
            ShellState.opened = false;
        }
        handler = null;
        handlerThread = null;
    }

    public static vFISHv getInstance() {
        return instance;
    }

    /**
     * Caches Build.MANUFACTURER on first use. getModel works the same way for Build.MODEL.
     */
    public static String getManufacturer() {
        if (TextUtils.isEmpty(MANUFACTURER)) {
            MANUFACTURER = Build.MANUFACTURER;
        }

        return MANUFACTURER;
    }

    public static String getModel() {
        if (TextUtils.isEmpty(MODEL)) {
            MODEL = Build.MODEL;
        }

        return MODEL;
    }

    /**
     * Registered only in the main process. createdCount counts activities created and not yet
     * destroyed. When it is 0, the first activity that is not SplashActivity, IntentChooser or
     * Baleine triggers the splash screen.
     */
    public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Incremented on resume and decremented on pause, clamped so it never drops below 0.
         */
        public int resumedCount = 0;
        public int createdCount = 0;

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
            // With createdCount at 0, a launch straight into another activity starts the splash
            // first. SplashActivity itself then raises the count, so later activities skip this.
            if (createdCount < 1 && !(activity instanceof SplashActivity) &&
                    !(activity instanceof IntentChooser) && !(activity instanceof Baleine)) {
                SplashActivity.startSplash(activity);
            }
            // The list is already synchronized per call. The explicit block keeps the lock across
            // the whole add or iteration and matches the removal loop below.
            synchronized (activityList) {
                activityList.add(new WeakReference<Activity>(activity));
            }
            createdCount++;
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            createdCount--;
            synchronized (activityList) {
                // Walks backwards so removing an entry does not shift the ones still to be
                // checked.
                for (int i = activityList.size() - 1; i >= 0; i--) {
                    WeakReference<Activity> activityW = activityList.get(i);
                    if (activityW != null) {
                        Activity activityI = activityW.get();
                        if (activity != null && activity == activityI) {
                            // WeakReference does not override equals, so this removes the exact
                            // wrapper found. Entries whose referent has already been cleared are
                            // left in the list.
                            activityList.remove(activityW);
                        }
                    }
                }
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            frontActivity = null;
            // A pause seen while the count is 0 would give -1, and Math.max clamps it back to 0.
            resumedCount = Math.max(--resumedCount, 0);
            // Captured on the calling thread before the task is queued, so the stored value is the
            // pause moment rather than the time the executor gets to it.
            final long time = System.currentTimeMillis();
            executeSimple(() -> {
                PrefsUtil.putLong(vFISHv.this, "key_last_pause_time", time);
            });
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            resumedCount++;
            frontActivity = activity;
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity,
                                                @NonNull Bundle bundle) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Queues two separate tasks, one per temp directory. Each deletes only the directory contents
     * and logs its elapsed milliseconds.
     */
    private void clearCacheTemp() {
        executeSimple(() -> {
            long time = System.currentTimeMillis();
            FileUtil.clearDirectoryContents(this, FileUtil2.getExternalTempDir(getInstance()));
            Log.i(TAG, "delete ExternalCache temp : " + (System.currentTimeMillis() - time));
        });

        executeSimple(() -> {
            long time = System.currentTimeMillis();
            FileUtil.clearDirectoryContents(this, FileUtil2.getTempCacheDir(getInstance()));
            Log.i(TAG, "delete Cache temp : " + (System.currentTimeMillis() - time));
        });
    }

    /**
     * Acts only in the main process and only while unbound. Posting to the main looper makes
     * ObnoLin.initSu run on the main thread whether the caller is the EventBus subscriber or a
     * background task.
     */
    private void bindSu() {
        if (FileUtil2.isMainProcess(this) && !suBinded) {
            Handler handler = new Handler(getMainLooper());
            handler.post(() -> {
                ObnoLin.initSu(this, new FoldervServiceStub());
                suBinded = true;
            });
        }
        // Logged before the posted runnable has run, so a fresh bind usually prints false.
        Log.i(TAG, "bindSu:" + suBinded);
    }

    /**
     * Calls ObnoLin.initHelpers in the main process and clears the flag, which lets a later bindSu
     * bind again.
     */
    private void unbindSu() {
        if (FileUtil2.isMainProcess(this)) {
            ObnoLin.initHelpers(this);
            suBinded = false;
            Log.i(TAG, "unbind:" + suBinded);
        }
    }

    /**
     * Returns false when BridgeService reports Shizuku off, when the Shizuku API version is below
     * 10, or when anything throws. True only means bindUserService was issued; the service itself
     * arrives later in shizukuServiceConnection.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean bindShizuku(Context context) {
        Log.i(TAG, "bind: " + context);
        if (!BridgeService.isShizukuOn(this)) {
            return false;
        }
        if (!shizukuListenning) addShizukuListeners();
        Shizuku.UserServiceArgs args =
                new Shizuku.UserServiceArgs(new ComponentName(context.getPackageName(), FoldervServiceStub.class.getName()));
        // The service version is this app's versionCode narrowed to int.
        args.daemon(false)
                .processNameSuffix(processNameSuffix)
                .debuggable(false)
                .version((int) AppUtil.getVersionCode(context, context.getPackageName()));
        shizukuUserServiceArgs = args;

        try {
            int version = Shizuku.getVersion();
            if (version < 10) {
                Log.e(TAG, "requires Shizuku API 10, but " + version);
                return false;
            } else {
                Shizuku.bindUserService(shizukuUserServiceArgs, shizukuServiceConnection);
            }
            return true;
        } catch (Throwable e) {
            String msg = "Error:" + e.getMessage();
            Log.e(TAG, msg);
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            StringUtils2.openStorePage(this, "moe.shizuku.privileged.api");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the same version-10 check as bindShizuku and always removes the listeners afterwards,
     * even when unbinding failed.
     */
    private void unbindShizuku(Context context) {
        try {
            int version = Shizuku.getVersion();
            if (version < 10) {
                Log.e(TAG, "requires Shizuku API 10, but " + version);
            } else {
                Shizuku.unbindUserService(shizukuUserServiceArgs, shizukuServiceConnection, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (shizukuListenning) removeShizukuListeners();
    }

    /**
     * Receives the Shizuku user service. A valid binder is turned into FoldervService2, its UID is
     * recorded, the JSON server is started and StatusCodes 60010 is posted. The event is posted
     * only when every step succeeds, because any exception skips the rest and is only printed.
     */
    private ServiceConnection shizukuServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            // Stored before the binder check, so shizukuConn is set even when the binder turns out
            // to be null or dead.
            shizukuConn = this;
            if (binder == null || !binder.pingBinder()) {
                Log.e(TAG, "invalid binder for " + componentName + " received");
                return;
            }
            try {
                FoldervService2 foldervService2 = FoldervService2.FoldervServiceStub2.asInterface(binder);
                shizukuFoldervService = foldervService2;
                Log.d(TAG, "Shizuku onServiceConnected: " + shizukuFoldervService);
                if (shizukuFoldervService != null) {
                    uidShizuku = shizukuFoldervService.getUid();
                    Log.i(TAG, "uidShizuku: " + uidShizuku);
                    startJsonHttpServer(vFISHv.this);
                    EventBus.getDefault().post(new StatusCodes(60010));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Emits 60011 and resets the shared state. With port at 0, getShizukuJsonServerClient
        // returns null until the next connection.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e(TAG, "Shizuku onServiceDisconnected: " + componentName.getClassName());
            ResultUtil.emitResult(60011, EventBus.getDefault());
            shizukuConn = null;
            shizukuFoldervService = null;
            port = 0;
            uidShizuku = -1;
        }
    };
    private Shizuku.OnBinderReceivedListener SHIZUKU_BINDER_RECEIVED_LISTENER = new Shizuku.OnBinderReceivedListener() {
        @Override
        public void onBinderReceived() {
            // Connections through Shizuku before API 11 are refused here.
            if (Shizuku.isPreV11()) {
                Log.e(TAG, "Shizuku pre-v11 is not supported");
                return;
            }
            Log.i(TAG, "Binder received");
        }
    };
    private Shizuku.OnBinderDeadListener SHIZUKU_BINDER_DEAD_LISTENER = new Shizuku.OnBinderDeadListener() {
        @Override
        public void onBinderDead() {
            Log.e(TAG, "Binder dead");
            Toast.makeText(vFISHv.this, "Binder dead", Toast.LENGTH_SHORT).show();
        }
    };
    private Shizuku.OnRequestPermissionResultListener SHIZUKU_REQUEST_PERMISSION_RESULT_LISTENER =
            new Shizuku.OnRequestPermissionResultListener() {
                @Override
                public void onRequestPermissionResult(int requestCode, int grantResult) {
                    // A grant binds the service straight away; a denial only shows a toast.
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        bindShizuku(vFISHv.this);
                    } else {
                        Toast.makeText(vFISHv.this, "User denied permission", Toast.LENGTH_SHORT).show();
                    }
                    // requestCode and grantResult are joined with no separator, so 7 and 0 log as
                    // "70".
                    Log.i(TAG, "onRequestPermissionsResult: " + requestCode + grantResult);
                }
            };

    /**
     * ANDROID_ID is always read. With phone-state permission the telephony device ID is tried
     * first and any exception is swallowed. Whatever is still empty then becomes ANDROID_ID.
     * Without permission, a value set earlier by this method or getMobileInfoStr is returned
     * unchanged.
     */
    public String getDeviceIdStr() {
        boolean hasPhonePermission = FileUtil2.hasPhoneStatePermission(this);

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (hasPhonePermission) {
            TelephonyManager tm =
                    (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            try {
                DEVICE_ID = tm.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(DEVICE_ID)) {
            DEVICE_ID = androidId;
        }
        return DEVICE_ID
                ;
    }

    /**
     * True only when at least two entries of SD_PathSet are still directories. For example, three
     * roots with one gone gives 3 - 1 = 2, so true. Two roots with one gone gives 1, so false.
     */
    public boolean hasExternalSD() {
        if (SD_PathSet.size() < 2) {
            return false;
        }

        int exit = SD_PathSet.size();

        for (String path : SD_PathSet) {
            if (!new File(path).isDirectory()) {
                exit--;
            }
        }

        return exit > 1;
    }

    /**
     * Returns the first non-null path that differs from the primary root by exact string
     * comparison, or null when none does. HashSet order is unspecified, so with several secondary
     * roots which one comes back is not fixed.
     */
    public String getExternalSD() {
        String primaryPath = FileUtil.getStorageRoot();

        for (String path : SD_PathSet) {
            if (path == null) {
                continue;
            }

            if (!path.equals(primaryPath)) {
                return path;
            }
        }
        return null;
    }

    /**
     * Fills an insertion-ordered map with device, build, memory, network and storage details.
     * Entries with null or empty values are skipped, and the rest are joined as "A:" plus
     * key:value pairs separated by '#'. For example, androidId "x" and ABIS "arm64-v8a" give
     * "A:androidId:x#ABIS:arm64-v8a". With no usable entries, the final trim turns "A:" into "A".
     */
    public String getMobileInfoStr() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();

        boolean hasPhonePermission = FileUtil2.hasPhoneStatePermission(this);

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        linkedHashMap.put("androidId", androidId);
        if (hasPhonePermission) {
            TelephonyManager tm =
                    (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            try {
                // Also refreshes the cached DEVICE_ID used by getDeviceIdStr.
                linkedHashMap.put("DeviceId", DEVICE_ID = tm.getDeviceId());
                linkedHashMap.put("Line1Number", tm.getLine1Number());
                linkedHashMap.put("DeviceSoftwareVersion", tm.getDeviceSoftwareVersion());
                linkedHashMap.put("SimOperatorName", tm.getSimOperatorName());
                linkedHashMap.put("SimSerialNumber", tm.getSimSerialNumber());
                linkedHashMap.put("NetworkType", tm.getNetworkType() + "");
                linkedHashMap.put("PhoneType", tm.getPhoneType() + "");
                linkedHashMap.put("Operator", tm.getSimOperator());
                linkedHashMap.put("NetworkOperatorName", tm.getNetworkOperatorName());
                linkedHashMap.put("SubId", tm.getSubscriberId());
                linkedHashMap.put("Country", tm.getNetworkCountryIso());
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String[] abisArr = Build.SUPPORTED_ABIS;
        StringBuilder sb = new StringBuilder();
        for (String abi : abisArr) {
            sb.append(abi);
            sb.append(',');
        }
        // Drops the trailing comma; an empty ABI list yields "".
        String abis = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();

        final ActivityManager am = (ActivityManager) getSystemService(
                ACTIVITY_SERVICE);
        final ConfigurationInfo config =
                am.getDeviceConfigurationInfo();
        // Shows the version string next to the hex of reqGlEsVersion, so 0x30002 appears as
        // "30002".
        final String openglVer = String.format("%s / %s", config.getGlEsVersion(), Integer.toHexString(
                config.reqGlEsVersion));
        linkedHashMap.put("OpenGL ES", openglVer);
        PackageManager packageManager = getPackageManager();
        if (packageManager != null) {
            String vulkan = StringUtils2.getVulkanVersion(packageManager);
            if (vulkan != null) linkedHashMap.put("Vulkan", vulkan);
        }

        linkedHashMap.put("ABIS", abis);
        linkedHashMap.put("BOARD", Build.BOARD);
        linkedHashMap.put("BRAND", Build.BRAND);
        linkedHashMap.put("DEVICE", Build.DEVICE);
        linkedHashMap.put("DISPLAY", Build.DISPLAY);
        linkedHashMap.put("FINGERPRINT", Build.FINGERPRINT);
        linkedHashMap.put("ID", Build.ID);
        linkedHashMap.put("MANUFACTURER", MANUFACTURER = Build.MANUFACTURER);
        linkedHashMap.put("MODEL", MODEL = Build.MODEL);
        linkedHashMap.put("PRODUCT", Build.PRODUCT);
        linkedHashMap.put("INCREMENTAL", Build.VERSION.INCREMENTAL);
        linkedHashMap.put("RELEASE", Build.VERSION.RELEASE);
        linkedHashMap.put("SDK", Build.VERSION.SDK);
        // Putting "SDK" a second time keeps the key in its first position but replaces the value
        // with "level / codename". "TIME" below works the same way, ending with the formatted
        // build time instead of raw milliseconds.
        int curApiVersion = android.os.Build.VERSION.SDK_INT;
        linkedHashMap.put("SDK", curApiVersion + " / " + VersionUtils.getCodename(curApiVersion));
        linkedHashMap.put("class", VersionUtils.getApiLevel() + "");

        // FileIntegrityManager exists only from API 30, hence the version check.
        if (VersionUtils.isAtLeastR())
            linkedHashMap.put("ApkVerity", getSystemService(FileIntegrityManager.class).isApkVeritySupported() + "");

        linkedHashMap.put("HOST", Build.HOST);
        linkedHashMap.put("TAGS", Build.TAGS);
        linkedHashMap.put("TYPE", Build.TYPE);
        linkedHashMap.put("USER", Build.USER);
        long buildTime = Build.TIME;
        linkedHashMap.put("TIME", buildTime + "");
        linkedHashMap.put("TIME", StringUtils2.formatBuildTime(this, buildTime) + "");
        // Reflects whatever the onCreate background probe has stored by the time this runs.
        linkedHashMap.put("data", hasLoopH0leAndroidData + "");

        Runtime rt = Runtime.getRuntime();
        if (rt != null) {
            long maximumSize = rt.maxMemory();
            long freeSize = rt.freeMemory();
            long totalSize = rt.totalMemory();
            linkedHashMap.put("maxMemory", FileUtil.formatFileSize(maximumSize) + "");
            linkedHashMap.put("freeMemory", FileUtil.formatFileSizeRaw(freeSize, 1) + "");
            linkedHashMap.put("totalMemory", FileUtil.formatFileSizeRaw(totalSize, 1) + "");
            // "trace" is the heap headroom left before maxMemory. For example, max 256 MB, total
            // 64 MB and free 16 MB give used 48 MB and trace 208 MB.
            long usedSize = (totalSize - freeSize);
            linkedHashMap.put("used", FileUtil.formatFileSizeRaw(usedSize, 1) + "");
            linkedHashMap.put("trace", FileUtil.formatFileSizeRaw((maximumSize - usedSize), 1) + "");
            linkedHashMap.put("Processors", rt.availableProcessors() + "");
        }

        linkedHashMap.put("WIFI IP", "" + StringUtils2.getWifiIpAddress(this));
        final WifiManager wi = (WifiManager) getSystemService(
                Context.WIFI_SERVICE);
        if (wi != null) {
            WifiInfo wifiInfo = wi.getConnectionInfo();
            if (wifiInfo != null) {
                // WifiInfo reports IPv4 as an int, which Formatter renders in dotted form.
                String ipAdd = Formatter.formatIpAddress(wifiInfo.getIpAddress());

                WIFI_MAC_ADDRESS = wifiInfo.getMacAddress();
                linkedHashMap.put("Wi-Fi IP", "" + ipAdd);
                linkedHashMap.put("Wi-Fi MAC", WIFI_MAC_ADDRESS);
            }
            int state = wi.getWifiState();

            linkedHashMap.put("wifiState", "" + state);
        }

        String localIp = StringUtils2.getLocalIpAddress(this);
        if (localIp != null) {

            linkedHashMap.put("IP", localIp);
        }

        linkedHashMap.put("UserAgent", StringUtils2.getUserAgent(this));

        linkedHashMap.put("versionName", StringUtils2.getVersionName(this));

        // Keeps only roots that exist, are directories and are readable, de-duplicated by absolute
        // path. They are numbered sdcard0, sdcard1 and so on in HashSet iteration order.
        HashSet<String> uniqueRoots = FileUtil2.getStorageRootPaths(this);
        HashSet<String> uniqueValidRoots = new HashSet<>();
        for (String root : uniqueRoots) {
            File f = new File(root);
            if (f.exists() && f.isDirectory() && f.canRead()) {
                uniqueValidRoots.add(f.getAbsolutePath());
            }
        }

        int i = 0;

        for (String path : uniqueValidRoots) {

            try {
                FileUtil2.getStatFsInfo(path);
            } catch (Exception e) {
                e.printStackTrace();
            }

            linkedHashMap.put("sdcard" + i, path);
            i++;
        }

        if (packageManager != null) {
            String installer = packageManager.getInstallerPackageName(getPackageName());
            if (installer != null) linkedHashMap.put("market", installer);
        }
        StringBuffer sb2 = new StringBuffer("A:");
        Set<String> set = linkedHashMap.keySet();
        for (String key : set) {
            String value = linkedHashMap.get(key);
            if (value != null && value.length() > 0) {
                sb2.append(key);
                sb2.append(':');
                sb2.append(value);
                sb2.append('#');
            }
        }
        return sb2.length() > 0 ? sb2.substring(0, sb2.length() - 1) : sb2.toString();
    }

    public void initSdPath() {
        // Cleared first, so the set is empty while the rebuild is running.
        this.SD_PathSet.clear();
        HashSet<String> uniqueRoots = FileUtil2.getStorageRootPaths(this);
        String[] storageRoots = FileUtil2.getExternalStorageRoots(this);

        // Merges the second list of roots into the first. Absolute paths make both sources
        // collapse to one entry per root.
        if (storageRoots != null && storageRoots.length > 0) {
            for (String root : storageRoots) {
                if (!TextUtils.isEmpty(root)) {
                    File f = new File(root);
                    uniqueRoots.add(f.getAbsolutePath());
                }
            }
        }

        for (String path : uniqueRoots) {
            File f = null;
            // A null path makes the File constructor throw. The catch leaves f null, so that entry
            // is skipped instead of aborting the loop.
            try {
                f = new File(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (f != null && FileUtil2.isReadableDirectory(f)) {
                this.SD_PathSet.add(f.getAbsolutePath());
            }
        }
    }

    /**
     * Runs in every process on each start. Creating a channel with an existing ID updates its name
     * and description but keeps an importance the user changed.
     */
    public void initDefaultNotificationChannel(Context context) {
        if (context == null) return;
        NotificationChannel defaultChannel =
                new NotificationChannel(
                        CHANNEL_DEFAULT_ID, CHANNEL_DEFAULT_NAME, NotificationManager.IMPORTANCE_LOW);
        defaultChannel.setDescription(CHANNEL_DEFAULT_DESCRIPTION);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(defaultChannel);
    }


    /**
     * Prefix match against every root, the primary one included. For example, with root
     * "/storage/emulated/0", the path "/storage/emulated/0/DCIM" returns true. A null or empty
     * path returns false.
     */
    public boolean inExternalSD(String Path) {
        if (TextUtils.isEmpty(Path)) {
            return false;
        }

        if (SD_PathSet != null) {
            for (String p : SD_PathSet) {
                if (Path.startsWith(p)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so helpers that call getInstance later in onCreate get a non-null instance.
        instance = this;

        initDefaultNotificationChannel(this);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        builder.detectFileUriExposure();
        StrictMode.setVmPolicy(builder.build());
        String name = null;

        if (VersionUtils.isAtLeastQ()) {
            SharedPreferences preferences = getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_PRIVATE);
            String theme = preferences.getString("themePref", "default");
            ThemeHelper.applyTheme(theme);
        }
        // basePkg is true only in the main process. Any other process stops after the crash
        // handler setup.
        name = FileUtil2.getProcessNameByPid(this);
        String packageName = getPackageName();
        boolean basePkg = packageName != null && packageName.equals(name);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        final CreateFolderResult.Builder dest = new CreateFolderResult.Builder();
        dest.tag = TAG;
        final CreateFolderResult option = dest.build();
        Logger2.addLogAdapter(new LogAdapter(option));

        (packageName + ":p7z").equals(name);

        // Installed before the early return so that secondary processes are covered as well.
        if (CONFIG_HANDLE_CRASH) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(this);
        }
        if (!basePkg) {
            DebugLog.log("onCreate process: ", name, TAG);
            return;
        }

        // report device info at most once a day
        executeSimple(() -> {
            SharedPreferences sp = getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_PRIVATE);

            // The 86,400,000 ms window is 24 hours. The default of 0 means a first launch always
            // reports.
            long time = sp.getLong("key_time_last_report", 0L);
            if (System.currentTimeMillis() - time > 86400000L) {
                PrefsUtil.putLong(this, "key_time_last_report", System.currentTimeMillis());
                Bundle bundle = new Bundle();
                bundle.putString("item_name", android.os.Build.VERSION.SDK_INT + "");
                bundle.putLong("value", Runtime.getRuntime().maxMemory());
                bundle.putLong("level", VersionUtils.getApiLevel());
                FirebaseAnalytics.getInstance(this).logEvent("application", bundle);
            }
        });

        // Runs on the main thread, before the background tasks that follow.
        DownloadOperation.initDownloader(this);

        executeSimple(() -> {
            getPrettyTime();
        });
        executeSimple(() -> {
            try {
                // Only on API 30 and later does it probe the Android/data and obb paths. Each
                // zero-width-space variant is computed only when isDataDirectory returned true for
                // that path.
                boolean api30 = VersionUtils.isAtLeastR();
                if (api30) {
                    androidDataPath = FileUtil.appendSlash(FileUtil.getAndroidDataDir(this));
                    hasLoopH0leAndroidData = FileUtil2.isDataDirectory(androidDataPath);
                    if (hasLoopH0leAndroidData)
                        androidDataPathBug = FileUtil2.addZeroWidthSpace(androidDataPath);
                    androidObbPath = FileUtil.appendSlash(FileUtil.getObbRoot(this));
                    hasLoopH0leAndroidObb = FileUtil2.isDataDirectory(androidObbPath);
                    if (hasLoopH0leAndroidObb)
                        androidObbPathBug = FileUtil2.addZeroWidthSpace(androidObbPath);
                }
                DebugConfig.DEBUG = true;
                // getWritableDatabase opens or creates the greenDAO database here, off the main
                // thread, before GreenDaoManager initialises. greenDAO's DevOpenHelper drops and
                // recreates all tables when the schema version goes up.
                SQLiteOpenHelper helper =
                        new DaoMaster.DevOpenHelper(this, "dolphin-greendao-db", null);
                DaoMaster daoMaster = new DaoMaster(helper.getWritableDatabase());
                GreenDaoManager.initDatabase();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        });

        // Background rebuild of SD_PathSet; see the note on that field for the empty window.
        executeSimple(() -> initSdPath());


        StartupInitializer.init(this);
        // The screen size must be stored before initImageLoader, which derives the disk-cache
        // image size from it.
        final Point sw = StringUtils2.getScreenSize(this);
        StringUtils2.setupStatusBar(this);

        SCREEN_WIDTH = sw.x;
        SCREEN_HEIGHT = sw.y;
        StringUtils2.initDisplay(vFISHv.getInstance());
        initImageLoader(this);
        this.bigData = ParcelCache.getInstance();
        (new Thread(() -> {
            try {
                // Runs on a plain thread. Pinyin ordering loads first, then after a pause the
                // installed app list loads. Both callbacks are empty, so only PackageUtil's own
                // caches are filled.
                PinyinComparator.INSTANCE.loadOrder(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PackageUtil.loadApps(this, new PackageUtil.Callback() {
                @Override
                public void onItemRecords(List<ItemRecord> itemRecords) {

                }

                @Override
                public void onLocalApps(List<LocalApp> localAppList, Set<Integer> integers, IntMap<CharSequence> facetTitles) {

                }
            });

            // On Oreo and later, SAF app caches are refreshed twice. Before each pass the thread
            // polls PackageUtil.LOADING every second until it reads false, and it sleeps a second
            // after each refresh.
            if (VersionUtils.isAtLeastOreo()) {
                for (int i = 0; i < 2; i++) {
                    // wait until the app list has finished loading
                    while (PackageUtil.LOADING.get()) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    SAFUtil.INSTANCE.refreshAppCaches(this, false);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            }
        })).start();

        // Registered only in the main process, after the early return above.
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        EmojiManager.install(new com.vanniktech.emoji.ios.IosEmojiProvider());

        // Delivered on the main thread: 30000 binds su and 30001 unbinds it. The subscription is
        // never stored or disposed, so it lasts as long as the process.
        EventBus.getDefault().ofType(StatusCodes.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(statusCodes -> {
            int eventCode = statusCodes.getEvent();
            switch (eventCode) {
                case 30000: {
                    bindSu();
                    break;
                }
                case 30001: {
                    unbindSu();
                    break;
                }
            }
        });

        executeSimple(() -> {
            SuiHelper.init(getPackageName());

            Log.e(TAG, "isSui: false");

            try {
                // Reads "key_root" from the default preferences file, not PREFS_NAME. When it is
                // true, su is bound at startup without waiting for event 30000.
                if (this.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE).getBoolean("key_root", false)) {
                    bindSu();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
        clearCacheTemp();
        // Taken once on the main thread, so the stored start time is the onCreate moment.
        final long now = System.currentTimeMillis();
        executeSimple(() -> {
            SharedPreferences sp = getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_PRIVATE);

            // Long.MIN_VALUE marks a first run. The install time is therefore written only once,
            // while the last-start time is written on every launch.
            final long installed = sp.getLong("key_time_install", Long.MIN_VALUE);
            PrefsUtil.putLong(this, "key_time_last_start", now);
            if (installed == Long.MIN_VALUE) {
                PrefsUtil.putLong(this, "key_time_install", now);
            }
        });

        {
            IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
            filter.addAction("android.intent.action.PACKAGE_REMOVED");
            filter.addAction("android.intent.action.PACKAGE_CHANGED");
            // Package broadcasts carry a package: URI, and without this scheme the filter would
            // match none of them.
            filter.addDataScheme("package");
            AppUtil.registerReceiverSafe(this, PKG_RECEIVER, filter, true);
            PKG_RECEIVER.setListener(PackageUtil.PACKAGE_LISTENER);
        }
    }

    /**
     * Used as a megabyte count: 100 << 20 gives 104,857,600 bytes for the disk cache size.
     */
    private static final int twentyMBit = 100;

    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    /**
     * Prepares the thumbnail databases, then configures Universal Image Loader. Memory share,
     * thread count and disk-image size come from the heap limit, the CPU count and the screen
     * size. Finally it queues common icon drawables.
     */
    public void initImageLoader(Context context) {
        File cacheDir0 = getMyCacheDir();
        File mediaCache = null;
        if (cacheDir0 != null) {
            if (!cacheDir0.exists()) {
                try {
                    cacheDir0.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The "meida" subdirectory holds the three thumbnail databases. If getMyCacheDir
            // returns null, they are opened with a null directory.
            mediaCache = new File(cacheDir0, "meida");
        }

        if (mediaCache == null) {
            mediaCache = cacheDir0;
        }
        MediaThumbLoader.getInstance().initDatabase(mediaCache, "thumb.db");
        VideoThumbLoader.getInstance().openDatabase(mediaCache, "video_thumb.db");
        AudioThumbLoader.getInstance().openDatabase(mediaCache, "audio_thumb.db");


        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        final Runtime runtime = Runtime.getRuntime();

        // Shifting right by 20 converts bytes to whole MiB.
        final long maxMByte = (runtime.maxMemory() >> 20);

        int percent = 10;

        // The share grows with heap above 128 MB, then is clamped to between 15 and 30, or 35 when
        // the heap exceeds 500 MB. For example, 512 MB gives 384 * 100 / 512 = 75, clamped to 35.
        // 256 MB gives 50, clamped to 30. A 96 MB heap keeps 10 and is raised to 15.
        if (maxMByte >= 128) {
            long free = maxMByte - 128;
            percent = (int) (100 * free / maxMByte);
        }
        final int freeThreshold = maxMByte > 500 ? 35 : 30;

        final int percent2 = Math.min(Math.max(15, percent), freeThreshold);
        LogUtils.logWarning(TAG, "percent:" + percent2 + "% of " + maxMByte + "M");
        int processor = runtime.availableProcessors();
        if (MediaTekUtils.isMediaTek()) threadPoolSize = 2;
        threadPoolSize = Math.max(threadPoolSize, processor);
        final int largeDimen = Math.max(SCREEN_WIDTH, SCREEN_HEIGHT);
        // The shorter screen side, with at least 16 so the size stays positive while the screen
        // fields are 0. A 1080 x 2400 screen gives 1080, and disk images are capped at 540 x 540.
        final int smallDimen = Math.max(16, Math.min(SCREEN_WIDTH, SCREEN_HEIGHT));

        File cacheDir;

        // Images go to the "image" subdirectory. If there is no cache root, cacheDir ends up null
        // as well.
        if (cacheDir0 != null) {
            if (!cacheDir0.exists()) {
                try {
                    cacheDir0.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cacheDir = new File(cacheDir0, "image");
            if (!cacheDir.exists()) {
                try {
                    cacheDir.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            cacheDir = null;
        }

        if (cacheDir == null) {
            cacheDir = cacheDir0;
        }

        File cache = cacheDir;
        // disk cache entries expire after 30 days
        LimitedAgeDiskCache diskCache = new LimitedAgeDiskCache(cache, 60 * 60 * 24 * 30);
        // Priority 4 is one below Thread.NORM_PRIORITY. LIFO makes the most recently requested
        // images load first, and the memory cache holds one decoded size per URI.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(4)
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(threadPoolSize)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheSize(twentyMBit << 20)
                .diskCacheExtraOptions((smallDimen / 2), (smallDimen / 2), null)
                .memoryCacheSizePercentage(percent2)
                .diskCache(diskCache)
                .defaultDisplayImageOptions(defaultOptions);

        ImageLoaderConfiguration config = builder.build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        // The icon preloads skip both caches and scaling and decode at full ARGB_8888. loadImage
        // with a null listener only queues the work on the loader's pool.
        DisplayImageOptions drawableOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();

        // preload the most common file icons
        imageLoader.loadImage("drawable://" + R.drawable.folder, drawableOptions, null);
        imageLoader.loadImage("drawable://" + R.drawable.otherfile, drawableOptions, null);
        imageLoader.loadImage("drawable://" + R.drawable.txt, drawableOptions, null);
        imageLoader.loadImage("drawable://" + R.drawable.icon_zip, drawableOptions, null);
        imageLoader.loadImage("drawable://" + R.drawable.icon_jpg, drawableOptions, null);
        imageLoader.loadImage("drawable://" + R.drawable.folder_android, drawableOptions, null);
        imageLoader.loadImage("drawable://" + R.drawable.folder_pictures, drawableOptions, null);
        imageLoader.loadImage("drawable://" + R.drawable.download, drawableOptions, null);
        imageLoader.loadImage("drawable://" + R.drawable.dcim, drawableOptions, null);
    }

    /**
     * Prefers external cache when write permission exists and external storage is available.
     * Otherwise, or when that is null, it uses internal cache, with the ".fvPro" directory from
     * StorageUtils as the last fallback. The result is created if missing and may still be null.
     */
    public File getMyCacheDir() {
        File cacheDir;
        getCacheDir();
        if (FileUtil2.hasWriteStoragePermission(this)
                && StringUtils2.isExternalCacheAvailable())
            cacheDir =
                    getExternalCacheDir();
        else {
            cacheDir = getCacheDir();
        }
        if (cacheDir == null) {
            Log.e(TAG, "cacheDir is null");
            cacheDir = getCacheDir();

            if (cacheDir == null) {
                cacheDir = StorageUtils.getOwnCacheDirectory(this, ".fvPro");
            }
        }

        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    /**
     * Returns the live set itself, so callers see later rebuilds and any change they make alters
     * what the other path methods read.
     */
    public HashSet<String> getPathSet() {
        return SD_PathSet;
    }

    /**
     * Not synchronized. The locale is read only on first creation, so later locale changes are not
     * reflected.
     */
    public PrettyTime getPrettyTime() {
        if (prettyTime == null) {
            prettyTime = new PrettyTime(SettingActivity.getAppLocale(getInstance()));
        }
        return prettyTime;
    }

    /**
     * Android calls onTerminate only in emulated process environments. The order here is:
     * receiver, temp caches (main process only), su, the interactive shell, and on API 30 and
     * later the Shizuku service and its JSON server.
     */
    @Override
    public void onTerminate() {
        try {
            unregisterReceiver(this.PKG_RECEIVER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "onTerminate processName:" + FileUtil2.getProcessNameByPid(this));
        if (FileUtil2.isMainProcess(this)) {
            clearCacheTemp();
        }
        unbindSu();
        closeInteractiveShell();
        if (VersionUtils.isAtLeastR()) {
            unbindShizuku(this);
            try {
                // Runs after unbindShizuku but uses the port and id still held, since those are
                // cleared only in onServiceDisconnected.
                if (shizukuFoldervService != null)
                    shizukuFoldervService.stopJsonServer(port, id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onTerminate();
    }

    /**
     * Synchronized on the application object. A shell that is marked open and still running is
     * kept. Otherwise any previous handler thread is quit and an su shell is built on a new one.
     * ShellState.opened is updated through setOpenResult.
     */
    public synchronized void initializeInteractiveShell() {
        if (ShellState.opened && ShellState.shellInteractive != null && ShellState.shellInteractive.isRunning()) {
            Log.i(TAG, "shellInteractive isRunning");
            return;
        }

        if (!isRootExplorer()) return;
        if (handlerThread != null) handlerThread.quitSafely();
        handlerThread = new HandlerThread("handler");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
        Shell.Builder builder = new Shell.Builder();
        builder.shell = "su";
        builder.handler = handler;
        VfishStateListener vfishStateListener = new VfishStateListener(0);
        ShellState.shellInteractive = new Shell.Interactive(builder, vfishStateListener);
    }

    /**
     * Returns null while no JSON server is running. Otherwise the LocalFile targets the loopback
     * ip, the current port and this instance's id.
     */
    public com.tellevo.file.file.LocalFile getShizukuJsonServerClient() {
        if (port == 0) return null;
        final com.tellevo.file.file.LocalFile localFile = new com.tellevo.file.file.LocalFile();
        localFile.port = port;
        localFile.setServer(null, id, ip, null, null);

        return localFile;
    }

    /**
     * Exact membership, unlike inExternalSD, which accepts any path under a root.
     */
    public boolean isSdPath(String absolutePath) {
        return SD_PathSet.contains(absolutePath);
    }


    /**
     * Already-finishing activities are skipped and left for onActivityDestroyed to remove. Those
     * it finishes are dropped from the list at once, and cleared references stay in place.
     */
    public synchronized void finishAllActivityExcept(Activity except) {
        for (int i = activityList.size() - 1; i >= 0; i--) {
            WeakReference<Activity> activityW = activityList.get(i);
            if (activityW != null) {
                Activity activity = activityW.get();
                if (activity == null || activity == except) {
                    continue;
                }
                if (!activity.isFinishing()) {
                    activity.finish();
                    activityList.remove(activityW);
                }
            }
        }
    }

    /**
     * Static so the shell listener can record the open state without a reference to the
     * application.
     */
    public static void setOpenResult(boolean open, int code) {
        ShellState.opened = open;
        Log.d(TAG, "onOpenResult: " + open + " " + code);
    }

    /**
     * Queries WifiManager only while no non-empty address is cached. Once one is found, it is
     * returned without asking again.
     */
    public String getWifiMacAddress() {
        if (TextUtils.isEmpty(WIFI_MAC_ADDRESS)) {
            final WifiManager wi = (WifiManager) getSystemService(
                    Context.WIFI_SERVICE);
            if (wi != null) {
                WifiInfo wifiInfo = wi.getConnectionInfo();
                if (wifiInfo != null) {
                    String ipAdd = Formatter.formatIpAddress(wifiInfo.getIpAddress());

                    WIFI_MAC_ADDRESS = wifiInfo.getMacAddress();
                }
            }
        }
        return WIFI_MAC_ADDRESS;
    }

    public Activity getFrontActivity() {
        return frontActivity;
    }

    /**
     * Clears the memory cache only if the image loader has been initialised, because using an
     * uninitialised loader throws. System.gc is only a request.
     */
    public void free() {
        try {
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().clearMemoryCache();
            }
            System.gc();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLowMemory() {
        Log.e(TAG, "onLowMemory");
        free();
        // Also empties PackageUtil's app and category caches; they are rebuilt on their next load.
        PackageUtil.LOCAL_APP_CACHE.clear();
        PackageUtil.CATEGORY_CACHE.clear();
        super.onLowMemory();
    }

    /**
     * Always true, so the root guards in the shell methods always pass.
     */
    public boolean isRootExplorer() {
        return true;
    }

    /**
     * -1 unless the Shizuku service is connected.
     */
    public int getShizukuUid() {
        return uidShizuku;
    }
}
