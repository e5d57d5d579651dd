/*
 * Launch activity that shows the system splash, checks storage permissions and then finishes,
 * starting Whale first when goWhale is set. onCreate installs the exit animation, loads the year
 * class on a background thread, reads goWhale from the intent and sets permissionGranted. The
 * first onResume then either requests missing permissions or leaves through cancelAndFinish, and
 * onRequestPermissionsResult routes both request codes to launchWhaleAndFinish. For USB mass
 * storage, discoverDevice selects the first device and asks for access, usbReceiver handles grant,
 * attach and detach broadcasts, and setupFileSystem opens the first partition. startSplash and
 * startSplashForResult decide whether Whale follows.
 */
package com.tellevo.file;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;

import app.copy.FileUtil2;

import cn.talbetor.common.AppConstants;
import cn.talbetor.common.FileUtil;
import cn.talbetor.common.LogUtils;
import cn.talbetor.common.VersionUtils;

import com.tellevo.base.BaseActivity;
import com.github.mjdev.libaums.UsbMassStorageDevice;
import com.github.mjdev.libaums.fs.FileSystem;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observable;

@SuppressWarnings("ALL")
public class SplashActivity extends BaseActivity {
    /**
     * Set to true in onCreate and by each resume that follows a permission result; onResume checks
     * permissions only while it is true.
     */
    public boolean permissionGranted;
    public PermissionChecker permissionHelper;
    public static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Request codes that onRequestPermissionsResult tells apart: 0 comes from requestPermissions
     * and 1 from requestStoragePermission.
     */
    public static final int REQUEST_PERMISSIONS = 0;
    public static final int REQUEST_WRITE_STORAGE = 1;
    /**
     * RESULT_EXIT is the result onExitClicked hands back to the caller.
     */
    public static final int RESULT_EXIT = 1;
    public static final int RESULT_PROCEED = 0;

    /**
     * Intent extra that onCreate reads with a default of true; startSplash passes false and
     * startSplashForResult passes true.
     */
    public static final String EXTRA_IS_GO_WHALE = "isGoWhale";
    public static final String EXTRA_PERMISSION = "extra_permission";

    /**
     * Delegates SD path setup to the vFISHv singleton.
     */
    public static void initStorage(){


        vFISHv.getInstance().initSdPath();

    }

    public static final Handler handler = new Handler();

    public static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Stays false when the launch intent is null, so in that case finishing never starts Whale.
     */
    public boolean goWhale = false;

    /**
     * Callback for whether permission was granted or denied.
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // allGranted returns true for an empty array, so an empty REQUEST_PERMISSIONS result also
        // takes this branch. Both branches clear permissionGranted and end in
        // launchWhaleAndFinish; this branch sets RESULT_CANCELED first.
        if (requestCode == REQUEST_PERMISSIONS && allGranted(grantResults)) {
            permissionGranted = false;
            cancelAndFinish();
        } else {
            permissionGranted = false;
            launchWhaleAndFinish();
        }

        // Results other than REQUEST_WRITE_STORAGE go to the superclass. A write-storage result
        // has also passed through the else branch above, because its code is not
        // REQUEST_PERMISSIONS.
        if (requestCode != REQUEST_WRITE_STORAGE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            LogUtils.logWarning(TAG, "WRITE_EXTERNAL_STORATE ");
            // Granted means a non-empty array whose first entry is PERMISSION_GRANTED;
            // SplashRunnable(0) then runs on a new thread before the activity finishes.
            if (grantResults != null
                    && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                new Thread(new SplashRunnable(0)).start();

                launchWhaleAndFinish();

                return;
            }
            launchWhaleAndFinish();
        }

    }

    @Override
    public void onResume() {

        // onCreate sets permissionGranted to true, so the first resume checks the storage
        // permissions. After a permission result it is false, and this resume only re-arms the check
        // for the next one.
        if (permissionGranted) {
            if (this.permissionHelper.anyPermissionDenied(AppConstants.PERMISSIONS_STORAGE)) {
                requestPermissions(AppConstants.PERMISSIONS_STORAGE);
            } else {
                // No storage permission is missing, so the activity finishes with RESULT_CANCELED.
                cancelAndFinish();
            }
        } else {
            permissionGranted = true;
        }
        super.onResume();
    }

    /**
     * RESULT_CANCELED is set before finishing so that a caller of startSplashForResult receives
     * it. Its value, 0, is the same as RESULT_PROCEED.
     */
    public final void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        launchWhaleAndFinish();
    }

    /**
     * Cached in preferences_user under key_yearclass, where -1 means not cached. On the first call
     * the key is absent, YearClass.get computes the value and apply() writes it in the background;
     * later calls return the stored value. A stored -1 is recomputed on every call.
     */
    public int getYearClass() {
        final SharedPreferences preferences = getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
        int yearClass = -1;
        if (preferences.contains("key_yearclass")) {
            yearClass = preferences.getInt("key_yearclass", -1);
        }
        if (yearClass == -1) {
            yearClass = com.facebook.device.yearclass.YearClass.get(getApplicationContext());
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("key_yearclass", yearClass);
            editor.apply();
        }
        return yearClass;
    }

    /**
     * Starts Whale only when goWhale is true, but always finishes this activity.
     */
    public final void launchWhaleAndFinish() {
        if (goWhale) {
            Whale.startWhale(SplashActivity.this);
        }
        this.finish();
    }

    /**
     * Only delegates to launchWhaleAndFinish.
     */
    public final void closeSplash() {
        launchWhaleAndFinish();
    }

    /**
     * Fades alpha from 1 to 0 over 300 ms. AnticipateInterpolator first moves slightly past 1
     * before falling. splashScreenView.remove() runs only when the animation ends, not when it is
     * cancelled.
     */
    public final void animateSplashExit(SplashScreenViewProvider splashScreenView) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                splashScreenView.getView(),
                View.ALPHA,
                1f,
                0f
        );

        AnimatorSet animatorSet = new AnimatorSet();
        // The set applies its duration and interpolator to the single alpha animator it plays.
        animatorSet.setDuration(300L);
        animatorSet.setInterpolator(new AnticipateInterpolator());
        animatorSet.playTogether(animator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                /* no-op */
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) {
                /* no-op */
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                splashScreenView.remove();
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                /* no-op */
            }
        });

        animatorSet.start();
    }

    /**
     * Only delegates to launchWhaleAndFinish.
     */
    public final void dismissSplash() {
        launchWhaleAndFinish();
    }

    /**
     * Returns false at the first PERMISSION_DENIED entry; an empty array has none, so it returns
     * true.
     */
    private boolean allGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Every request made here uses REQUEST_PERMISSIONS, so its result takes the first branch of
     * onRequestPermissionsResult.
     */
    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The exit listener hands the system splash view to animateSplashExit, which fades it out
        // and then removes it.
        final SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        splashScreen.setOnExitAnimationListener(splashScreenView -> {
            animateSplashExit(splashScreenView);
        });

        setTheme(R.style.SplashTheme);
        setContentView(R.layout.activity_splash);

        TextView splashName = this.findViewById(R.id.splashName);

        // The layout may lack splashName; when it is present, it shows the app name and site
        // separated by a blank line.
        if (splashName != null) {
            splashName.setText(this.getString(R.string.app_name) + "\n\n" + this.getString(R.string.app_site));
        }

        // The year class lookup reads preferences and may compute the value, so it runs off the
        // main thread; its result is stored in vFISHv.
        Thread yearClassThread = new Thread(this::loadYearClass);
        yearClassThread.start();
        // Guarded by VersionUtils.isAtLeastR, this only logs
        // Environment.isExternalStorageLegacy().
        if (VersionUtils.isAtLeastR()) {
            LogUtils.logError("isExternalStorageLegacy: ", Environment.isExternalStorageLegacy(), TAG);
        }

        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();

            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                Log.e(TAG, "android.hardware.usb.action.USB_DEVICE_ATTACHED"
                );
            }

            // A missing extra counts as true, so a plain launch of this activity goes on to Whale.
            goWhale = intent.getBooleanExtra(EXTRA_IS_GO_WHALE, true);

        }

        // permissionHelper must exist before the first onResume, which uses it because
        // permissionGranted is true at that point.
        this.permissionHelper = new PermissionChecker(SplashActivity.this);
        this.permissionGranted = true;

        // Debuggable builds send a marker exception through CrashHandler.reportToCrashlytics.
        if (FileUtil2.isDebuggable(this)) {

            CrashHandler.reportToCrashlytics(new Exception("DEBUG"));
        }
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws when the receiver is not registered; the catch lets onDestroy
        // continue, so super.onDestroy is still called.
        final BroadcastReceiver deviceReceiver = this.usbReceiver;

        if (deviceReceiver != null) {
            try {
                SplashActivity.this.unregisterReceiver(deviceReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Runs on the thread started in onCreate; a failure is printed and leaves the yearClass field
     * of vFISHv unchanged.
     */
    public final void loadYearClass() {
        try {
            vFISHv.getInstance().yearClass = getYearClass();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 means no device is selected; discoverDevice sets it to NO_DEVICE_INDEX, the first device,
     * once any device is found.
     */
    public int deviceIndex = -1;
    /**
     * Action of the permission PendingIntent built in discoverDevice; usbReceiver matches the same
     * literal.
     */
    public static final String ACTION_USB_PERMISSION
            = "com.tellevo.mjdev.libaums.USB_PERMISSION";

    /**
     * A permission grant sets up the file system. An attach triggers rediscovery. A detach calls
     * close() on the selected device, if any, before rediscovering.
     */
    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            String action = intent.getAction();
            if ("com.tellevo.mjdev.libaums.USB_PERMISSION".equals(action)) {
                // A permission broadcast without the granted flag, or without a device, is
                // ignored.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    if (device != null) {
                        setupFileSystem(true);
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                Log.d(TAG, "USB device attached");
                if (device != null) {
                    discoverDevice(true);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                Log.d(TAG, "USB device detached");
                if (device != null) {
                    if (SplashActivity.this.deviceIndex != -1) {
                        if (SplashActivity.this.devices != null) {
                            SplashActivity.this.devices[SplashActivity.this.deviceIndex].close();
                        }
                    }
                    discoverDevice(true);
                }
            }
        }
    };
    public UsbMassStorageDevice[] devices;
    public FileSystem fileSystem;
    public static final int NO_DEVICE_INDEX = 0;

    private void discoverDevice(boolean fromReceiver) {
        Log.e(TAG, "discoverDevice fromReceiver: " + fromReceiver);
        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        try {
            // If this throws, devices keeps whatever array an earlier call stored.
            devices = UsbMassStorageDevice.getMassStorageDevices(this);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (devices != null && devices.length != 0) {
            // Always selects the device at index 0, whichever device was attached or detached.
            this.deviceIndex = NO_DEVICE_INDEX;

            Intent intent = getIntent();
            UsbDevice usbDevice = null;
            if (intent != null) {
                usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            }

            // A device that arrives in the launch intent with permission already held is set up
            // directly. Otherwise permission is requested, and usbReceiver calls setupFileSystem
            // when the grant broadcast arrives.
            if (usbDevice != null && usbManager.hasPermission(usbDevice)) {
                Log.d(TAG, "received usb device via intent");
                setupFileSystem(fromReceiver);
            } else {
                // FLAG_IMMUTABLE is added only when VersionUtils.isAtLeastM() holds; otherwise the
                // flags stay 0.
                int flags = 0;
                if (VersionUtils.isAtLeastM()) {
                    flags = PendingIntent.FLAG_IMMUTABLE;
                }
                PendingIntent permissionIntent = PendingIntent.getBroadcast(this, 0,
                        new Intent(ACTION_USB_PERMISSION), flags);
                usbManager.requestPermission(devices[deviceIndex].getUsbDevice(),
                        permissionIntent);
            }
        } else {
            Log.w(TAG, "no device found!");
        }
    }

    private void setupFileSystem(boolean fromReceiver) {
        try {
            // The device must be initialised before its partitions are read. A device with no
            // partitions makes get(0) throw; the catch logs this and leaves fileSystem unchanged.
            devices[deviceIndex].init();
            FileSystem currentFs = devices[deviceIndex].getPartitions().get(0).getFileSystem();
            // we always use the first partition of the device
            fileSystem = currentFs;

            long capacity = fileSystem.getCapacity();
            long occupiedSpace = fileSystem.getOccupiedSpace();
            long freeSpace = fileSystem.getFreeSpace();
            long chunkSize = fileSystem.getChunkSize();

            Log.d(TAG, "Capacity: " + formatSize(capacity));
            Log.d(TAG, "Occupied Space: " + formatSize(occupiedSpace));
            Log.d(TAG, "Free Space: " + formatSize(freeSpace));
            Log.d(TAG, "Chunk size: " + formatSize(chunkSize));
        } catch (Exception e) {
            Log.e(TAG, "error setting up device", e);
        }
    }

    public void requestStoragePermission() {
        // When Android reports that a rationale should be shown, this returns without asking.
        // Otherwise the result comes back under REQUEST_WRITE_STORAGE.
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (showRationale) {
            return;
        }

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_STORAGE);
    }

    private void showMessageAsync(final String message) {

        // The message is emitted on the io scheduler and delivered on the main thread, where
        // showToast runs. Errors are printed, including any that showToast throws.
        Observable.just(message)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        this::showToast,
                        Throwable::printStackTrace);


    }

    /**
     * Hands RESULT_EXIT to the caller and finishes without starting Whale.
     */
    public final void onExitClicked(DialogInterface dialog, int which) {
        setResult(RESULT_EXIT);
        finish();
    }

    /**
     * Opens the app's settings screen; this activity stays open.
     */
    public final void onSettingsClicked(DialogInterface dialog, int which) {
        FileUtil2.openAppSettings(this);
    }

    private void showPermissionHelpDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.permission_help_text);
        builder.setNegativeButton(R.string.exit,this::onExitClicked);
        builder.setPositiveButton(R.string.setting,this::onSettingsClicked);
        builder.show();
    }

    private String formatSize(long v) {
        return FileUtil.formatFileSizeWithSetting(v);
    }

    /**
     * Does nothing for a null activity or when called from a SplashActivity; otherwise it starts a
     * splash that will not go on to Whale.
     */
    public static void startSplash(Activity activity) {
        if (activity instanceof SplashActivity) {
            return;
        }

        if (activity != null) {

            Intent intent = new Intent(activity, SplashActivity.class);
            intent.putExtra(EXTRA_IS_GO_WHALE, false);
            activity.startActivity(intent);

        }
    }

    /**
     * Starts the splash with goWhale true. Under requestCode, the caller gets RESULT_EXIT only
     * after the help dialog's exit button and RESULT_CANCELED from the other exits.
     */
    public static void startSplashForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.putExtra(EXTRA_IS_GO_WHALE, true);

        activity.startActivityForResult(intent, requestCode, null);

    }


    /**
     * Skips null or empty messages, and does nothing once isActivityDead reports the activity
     * gone.
     */
    public final void showToast(final String message) throws Exception {
        if (!TextUtils.isEmpty(message) && !SplashActivity.this.isActivityDead()) {
            Toast.makeText(SplashActivity.this, message, Toast.LENGTH_SHORT).show();
        }

    }


}
