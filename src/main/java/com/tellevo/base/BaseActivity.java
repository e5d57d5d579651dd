/*
 * Base class for the app's activities that adds an app lock, biometric re-authentication,
 * notification-permission prompting and window-bar helpers. onCreate enables edge-to-edge when
 * sdkGuard is set and gets the analytics instance. For every screen but SplashActivity and
 * FragmentContainerActivity, it also records privacy agreement on a worker thread. Each onResume
 * reads the fullscreen and lock settings on a worker thread, then posts showLockIfNeeded to the UI
 * thread. Except on SplashActivity, onResume also checks biometric capability, decides on a worker
 * thread whether to prompt, and shows the prompt back on the UI thread. The static lastAuthTime
 * and lastBiometricPromptTime are shared by every activity, so the five-minute re-authentication
 * window and the 200 ms repeat guard hold across screen changes.
 */
package com.tellevo.base;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import cn.talbetor.common.VersionUtils;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.PrefsUtil;

import com.tellevo.file.R;
import com.tellevo.file.SplashActivity;
import com.tellevo.file.Whale;
import com.tellevo.file.activity.FragmentContainerActivity;
import com.tellevo.file.activity.SecrecyActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.concurrent.Executor;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import androidx.core.content.ContextCompat;

import androidx.activity.EdgeToEdge;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import androidx.activity.result.ActivityResultLauncher;

public abstract class BaseActivity extends AppCompatActivity {
    public final static String TAG = "BaseAppCompatActivity";
    /**
     * Permission name kept as a plain string; hasNotificationPermission checks it, and
     * requestNotificationPermission asks for it with request code 373.
     */
    public static final String POST_NOTIFICATIONS_PERMISSION = "android.permission.POST_NOTIFICATIONS";
    /**
     * Points at the dialog last built by showProgress; a new call replaces the reference, and
     * dismissProgress acts only on the current one.
     */
    public ProgressDialog progressDialog;
    /**
     * Copied from key_fullscreen by loadPreferences on a worker thread and read by
     * showLockIfNeeded once that is posted to the UI thread.
     */
    public boolean fullscreen = false;
    /**
     * Copied from key_lock in the same pass as fullscreen; it stays false until the first read
     * completes, so the lock check only takes effect when the posted showLockIfNeeded runs.
     */
    public boolean locked = false;
    /** From Android 15 (API 35) windows are drawn edge to edge, so screens pad their bars from the insets. */
    public boolean edgeToEdge = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM;

    /**
     * Elapsed-realtime stamp of the last prompt shown, shared by all activities; -1 means none
     * yet, which lets the 200 ms guard in showBiometricPrompt pass.
     */
    public static long lastBiometricPromptTime = -1;
    /**
     * 最后一次认证的时间
     */
    public static long lastAuthTime = -1;

    /**
     * Null until onCreate has run; logEvent skips logging while it is null.
     */
    public FirebaseAnalytics analytics;

    /**
     * Evaluated once per instance; when true, onCreate enables edge-to-edge before calling
     * super.onCreate.
     */
    public final boolean sdkGuard = VersionUtils.isAtLeastV();

    public static final boolean DEBUG = false;

    public ActivityResultLauncher<String> pendingText;

    /**
     * Counts errors and failed attempts of the biometric prompt; ERROR_NEGATIVE_BUTTON is not
     * counted, and a success resets it to 0.
     */
    public int authFailures = 0;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // loadPreferences runs off the UI thread and posts showLockIfNeeded back, so the lock
        // screen can appear after super.onResume has returned.
        Thread thread = new Thread(this::loadPreferences);
        thread.start();
        super.onResume();
        // SplashActivity still gets the lock and fullscreen check from loadPreferences, but never
        // the biometric check.
        if (this instanceof SplashActivity) {
            return;
        }

        // Not forced, so the prompt shows only when biometrics are on in settings and either no
        // success is recorded or more than five minutes have passed. It is also skipped if another
        // prompt was shown in the last 200 ms.
        showBiometricAuthentication(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (sdkGuard) {
            EdgeToEdge.enable(this);
        }
        Log.e(TAG, "callPkg: " + getCallingPackage() + "  referrer:" + getReferrer());
        // Every other screen writes key_agreedPrivacy as true each time it is created, so reaching
        // one counts as agreement; scheduleNotificationPrompt reads that flag before asking for
        // the notification permission.
        if (!(this instanceof SplashActivity) &&
                !(this instanceof FragmentContainerActivity)) {
            Thread thread = new Thread(this::markPrivacyAgreed);
            thread.start();
        }
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; any logEvent call before this point logs nothing.
        analytics = FirebaseAnalytics.getInstance(this);
    }

    public void onPostTheme() {
    }

    /**
     * Reads the current theme's themeFvName attribute and swaps to the Material 3 or classic
     * variant of the Dolphin or Translucent theme. For example, a resolved name of "DolphinTheme"
     * with material3 true switches to DolphinM3Theme. Any other name, or a theme already of the
     * wanted kind, leaves the theme alone. Call it before the content view is inflated, since
     * setTheme does not restyle views that already exist.
     */
    public void applyTheme(boolean material3) {
        TypedValue fvTheme = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.themeFvName, fvTheme, true);
        CharSequence themeName = fvTheme.string;
        if (material3) {
            if (TextUtils.equals("DolphinTheme", themeName)) {
                setTheme(R.style.DolphinM3Theme);
            } else if (TextUtils.equals("TranslucentTheme", themeName)) {
                setTheme(R.style.TranslucentM3Theme);
            }
        } else {
            if (TextUtils.equals("DolphinM3Theme", themeName)) {
                setTheme(R.style.DolphinTheme);
            } else if (TextUtils.equals("TranslucentM3Theme", themeName)) {
                setTheme(R.style.TranslucentTheme);
            }
        }
    }

    @RequiresApi(33)
    public boolean hasNotificationPermission() {
        return ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS_PERMISSION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True once finish() has been called or the activity is destroyed; delayed callbacks check it
     * so they start no UI work on a dead activity.
     */
    public boolean isActivityDead() {
        if (isFinishing()) {
            return true;
        }
        if (isDestroyed()) {
            return true;
        }
        return false;
    }

    public boolean isLargeScreen(Context context) {
        return StringUtils2.isLargeScreen(context);
    }

    /**
     * Computes the activity's bounds in screen pixels and reports whether they meet any
     * display-cutout rectangle. Returns false when the decor view has no root insets yet or when
     * the display has no cutout.
     */
    @RequiresApi(28)
    public boolean isOverlappingWithCutout() {
        Rect activityBounds;

        if (VersionUtils.isAtLeastR()) {
            // Android R+ (API 30 及以上)
            WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
            activityBounds = windowMetrics.getBounds();
            Log.i(TAG, "Activity bounds (API 30+): " + activityBounds.toShortString());
        } else {
            // Android P ~ Q (API 28-29)
            View decorView = getWindow().getDecorView();
            Rect frame = new Rect();
            decorView.getDrawingRect(frame);

            int[] location = new int[2];
            decorView.getLocationOnScreen(location);

            // The decor view's size offset by its screen position: a 1080x2000 decor view at (0,
            // 80) gives the rect (0, 80, 1080, 2080).
            activityBounds = new Rect(location[0], location[1],
                    location[0] + frame.width(),
                    location[1] + frame.height());
            Log.i(TAG, "Activity bounds (API 28-29, DecorView): " + activityBounds.toShortString());
        }

        WindowInsets windowInsets = getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            Log.i(TAG, "get WindowInsets null");
            return false; // WindowInsets 尚未获取
        }

        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout == null) {
            Log.i(TAG, "displayCutout null");
            return false; // 没有刘海屏或穿孔
        }

        List<Rect> cutoutRects = displayCutout.getBoundingRects();
        for (Rect cutoutRect : cutoutRects) {
            Log.i(TAG, "Cutout rect: " + cutoutRect.toShortString());
            // Rect.intersect changes activityBounds only when it returns true, and the method then
            // returns at once, so each later cutout is still compared with the full bounds.
            if (activityBounds.intersect(cutoutRect)) {
                Log.i(TAG, "isOverlappingWithCutout true");
                return true;
            }
        }
        Log.i(TAG, "isOverlappingWithCutout false");
        return false;
    }

    public final void requestNotificationPermission(String message) {
        // The request is posted two seconds after scheduling, by which time the activity may be
        // finishing; this check drops it in that case.
        if (isActivityDead()) {
            return;
        }
        // 373 is the request code EasyPermissions reports back in its result callbacks; the
        // rationale text is used when asking again after a denial.
        PermissionRequest.Builder requestBuilder = new PermissionRequest.Builder(this, 373, POST_NOTIFICATIONS_PERMISSION)
                .setRationale(message);
        EasyPermissions.requestPermissions(requestBuilder.build());
    }

    public final void scheduleNotificationPrompt(Handler handler) {
        // Same preferences file that markPrivacyAgreed writes; if getSharedPreferences returned
        // null, the prompt is not blocked.
        SharedPreferences sharedPreferences = getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
        boolean agreedPrivacy = true;
        if (sharedPreferences != null) {
            agreedPrivacy = sharedPreferences.getBoolean("key_agreedPrivacy", false);
        }
        if (!agreedPrivacy) {
            return;
        }
        String message = getString(R.string.rationale_post_notification);
        // The runnable goes to the caller's handler, which checkNotificationPermission binds to
        // the main looper, so the request runs on the UI thread even though this method runs on a
        // worker thread.
        handler.postDelayed(() -> {
            requestNotificationPermission(message);
        }, 2000);
    }

    public final void markPrivacyAgreed() {
        SharedPreferences sharedPreferences = getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("key_agreedPrivacy", true);
            // commit writes synchronously and blocks the calling thread, which here is the worker
            // started in onCreate.
            edit.commit();
        }
    }

    /**
     * Runs on the UI thread, posted by loadPreferences. While the lock setting is on,
     * SecrecyActivity is started on top of this activity on every resume but the one that follows
     * an unlock, and never on top of itself. The fullscreen setting
     * is applied only to Whale activities.
     */
    public final void showLockIfNeeded() {
        if (isActivityDead()) {
            return;
        }
        if (locked && !(this instanceof SecrecyActivity)) {
            // The static flag is consumed by whichever activity resumes first, so the resume after
            // that one locks again.
            if (SecrecyActivity.unlocked) {
                SecrecyActivity.unlocked = false;
            } else {
                Intent intent = new Intent(this, SecrecyActivity.class);
                startActivity(intent);
            }
        }
        if (this instanceof Whale) {
            StringUtils2.setFullscreen(fullscreen, this);
        }
    }


    /**
     * Runs on the worker thread started in onResume; both keys default to false, and
     * showLockIfNeeded is posted only when the preferences object is non-null.
     */
    public final void loadPreferences() {
        SharedPreferences sharedPreferences = getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            fullscreen = sharedPreferences.getBoolean("key_fullscreen", false);
            locked = sharedPreferences.getBoolean("key_lock", false);
            runOnUiThread(this::showLockIfNeeded);
        }
    }

    /**
     * Runs on a worker thread started by showBiometricAuthentication and reads the setting from
     * PrefsUtil.PREFS_NAME, a different file from preferences_user.
     */
    public final void maybeAuthenticate(boolean force, Context context) {
        SharedPreferences preference = getSharedPreferences(PrefsUtil.PREFS_NAME, Context.MODE_PRIVATE);
        boolean useBiometricAuthentication = preference.getBoolean("key_biometric_authentication", false);
        long currentTime = SystemClock.elapsedRealtime();
        long lastHandleTime = (lastAuthTime);
        // With the setting off nothing is shown, even when force is true.
        if (useBiometricAuthentication) {
            // 超过五分钟未认证时重新认证
            if (force || lastHandleTime == -1 || (currentTime - lastHandleTime) > (AlarmManager.INTERVAL_DAY / 288)) {
                // INTERVAL_DAY / 288 is 86,400,000 / 288 = 300,000 ms, or five minutes. After a
                // success at 1,000,000 ms, a check at 1,250,000 ms skips the prompt, while one at
                // 1,300,001 ms shows it. A lastHandleTime of -1 means there has been no success
                // yet.
                runOnUiThread(() -> showBiometricPrompt(context, force));
            }
        }
    }

    /**
     * Any error, including cancelling the prompt, finishes the activity. So does a single
     * failed attempt. On success, the success time is recorded and key_biometric_authentication is
     * written as true.
     */
    public final void showBiometricPrompt(Context context, boolean force) {
        // Main-thread executor, so every callback below runs on the UI thread and can show toasts
        // and call finish directly.
        Executor executor = ContextCompat.getMainExecutor(this);
        BiometricPrompt biometricPrompt = new BiometricPrompt(
                this,
                executor,
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(
                            int errorCode, @NonNull CharSequence errString) {
                        Log.e(TAG, "onAuthenticationError: " + errorCode + " " + errString);
                        // Pressing the negative button closes the screen without a toast and is
                        // not counted in authFailures.
                        if (BiometricPrompt.ERROR_NEGATIVE_BUTTON == errorCode) {
                            finish();
                        } else {
                            // The toast uses the context argument, which
                            // showBiometricAuthentication passes as this activity.
                            Toast.makeText(context, "Authentication error: " + errString, Toast.LENGTH_SHORT).show();
                            authFailures++;
                            finish();
                        }
                    }

                    @Override
                    public void onAuthenticationSucceeded(
                            @NonNull BiometricPrompt.AuthenticationResult result) {
                        // 记录认证时间，避免每次都弹出
                        lastAuthTime = SystemClock.elapsedRealtime();
                        // The preference write runs on its own thread so the callback on the UI
                        // thread does not wait for it.
                        authFailures = 0;
                        Thread thread = new Thread(() -> {
                            PrefsUtil.putBoolean(context, "key_biometric_authentication", true);
                        });
                        thread.start();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        Log.e(TAG, "onAuthenticationFailed");
                        Toast.makeText(context, "Authentication failed", Toast.LENGTH_SHORT).show();
                        authFailures++;
                        finish();
                    }
                });

        BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder();

        // Allows a weak biometric or the device PIN, pattern or password; no negative button text
        // is set, which the builder requires when DEVICE_CREDENTIAL is allowed.
        promptInfoBuilder
                .setTitle(getResources().getString(R.string.setting_biometric_authentication))
                .setSubtitle(getResources().getString(R.string.app_name))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK
                        | BiometricManager.Authenticators.DEVICE_CREDENTIAL);

        BiometricPrompt.PromptInfo promptInfo = promptInfoBuilder.build();

        // A forced call always shows the prompt. Otherwise a call within 200 ms of the last prompt
        // is dropped: a prompt at 10,000 ms blocks a call at 10,150 ms but not one at 10,201 ms.
        // Both branches stamp the time only after authenticate.
        if (force) {
            biometricPrompt.authenticate(promptInfo);
            lastBiometricPromptTime = SystemClock.elapsedRealtime();
        } else {
            // 防止短时间内重复弹出
            if (SystemClock.elapsedRealtime() - lastBiometricPromptTime > 200) {
                biometricPrompt.authenticate(promptInfo);
                lastBiometricPromptTime = SystemClock.elapsedRealtime();
            } else {
                Log.e(TAG, "repeat ...");
            }
        }
    }

    /**
     * BaseFragment.onPause calls this with the event name "fragment" and the seconds spent on
     * screen.
     */
    public void logEvent(String name, Bundle params) {
        if (analytics != null) {
            analytics.logEvent(name, params);
        }
    }

    public boolean isNightMode() {
        // True only for UI_MODE_NIGHT_YES; NIGHT_NO and undefined both give false.
        return Configuration.UI_MODE_NIGHT_YES == getUiNightMode();
    }

    public int getUiNightMode() {
        int nightMode = Configuration.UI_MODE_TYPE_UNDEFINED;
        Resources resources = getResources();
        if (resources == null) return nightMode;
        Configuration config = resources.getConfiguration();
        if (config == null) return nightMode;
        // Masking uiMode keeps only the night bits, and the switch below just logs the result. The
        // early returns give UI_MODE_TYPE_UNDEFINED, which is 0, the same as
        // UI_MODE_NIGHT_UNDEFINED.
        nightMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                Log.e(TAG, "night YES");
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                Log.e(TAG, "night NO");
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                Log.e(TAG, "night UNDEFINED");
                break;
        }
        return nightMode;
    }

    public void checkNotificationPermission() {
        // Only on Android 13 and later, where POST_NOTIFICATIONS is a runtime permission, and
        // never on SplashActivity.
        if (VersionUtils.isAtLeastT() && !(this instanceof SplashActivity)) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.areNotificationsEnabled();
            // The prompt is scheduled only when both the direct check and EasyPermissions report
            // the permission missing.
            if (!hasNotificationPermission()) {
                if (!EasyPermissions.hasPermissions(this, POST_NOTIFICATIONS_PERMISSION)) {
                    // The preferences read in scheduleNotificationPrompt happens on the worker
                    // thread, and this main-looper handler carries the delayed request back to the
                    // UI thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    Thread thread = new Thread(() -> scheduleNotificationPrompt(handler));
                    thread.start();
                }
            }
        }
    }

    public void setNavigationBarColor2(@ColorInt int color) {
        Window window = getWindow();
        window.setNavigationBarColor(color);
    }

    public void setSystemBarColors(@ColorInt int color) {
        Window window = getWindow();
        if (window != null) {
            // The flag lets the window draw the bar backgrounds itself, which setStatusBarColor
            // and setNavigationBarColor need in order to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            window.setNavigationBarColor(color);
        }
    }

    public void setStatusBarColor2(int color, boolean darker) {
        Window window = getWindow();
        // 屏幕顶部
        if (darker) {
            // Scales the colour by 0.7 through StringUtils2.scaleColor, then ORs in 0xFF000000 so
            // the result is fully opaque whatever alpha scaleColor returns.
            window.setStatusBarColor(StringUtils2.scaleColor(color, 0.7f) | 0xFF000000);
        } else {
            window.setStatusBarColor(color);
        }
    }

    /**
     * 设置底部导航栏透明
     *
     * @param enabled 是否设置
     */
    public void setTranslucentNavigation(boolean enabled) {
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, enabled);
    }

    /**
     * 设置顶部导航栏透明
     *
     * @param enabled 是否设置
     */
    public void setTranslucentStatus(boolean enabled) {
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, enabled);
    }

    /**
     * Sets or clears only the given bits in the window's layout flags and writes the params back;
     * clearing FLAG_TRANSLUCENT_STATUS, for example, leaves every other flag as it was. Nothing
     * happens without a window or attributes.
     */
    public final void setWindowFlag(final int bits, boolean on) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            if (winParams != null) {
                if (on) winParams.flags |= bits;
                else winParams.flags &= ~bits;
                // setAttributes is what applies the change; editing winParams alone changes
                // nothing on screen.
                window.setAttributes(winParams);
            }
        }
    }

    public void showBiometricAuthentication(boolean force) {
        Log.e(TAG, "showBiometricAuthentication: " + force);
        BiometricManager biometricManager = BiometricManager.from(this);
        // 强生物识别或设备凭据
        final int authenticators = BiometricManager.Authenticators.BIOMETRIC_STRONG
                | BiometricManager.Authenticators.DEVICE_CREDENTIAL;
        // Checks strong biometrics or device credential. On success the decision runs on a worker
        // thread because maybeAuthenticate reads preferences. Results with no case here, such as
        // nothing enrolled, fall through to the final log line like the two listed errors.
        switch (biometricManager.canAuthenticate(authenticators)) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                Log.d(TAG, "App can authenticate using biometrics.");
                Thread thread = new Thread(() -> {
                    maybeAuthenticate(force, this);
                });
                thread.start();
                // 启动生物识别认证
                return;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                // 生物识别当前不可用
                Log.e(TAG, "Biometric features are currently unavailable.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                // 当前设备不支持生物识别
                Log.e(TAG, "No biometric features available on this device.");
                break;
        }
        Log.e(TAG, "showBiometricAuth: false");
    }

    public void setEdgeColor(int color) {
        Window window = getWindow();
        if (window != null) {
            // In multi-window mode the flag is cleared and the colour is not applied; otherwise
            // both bars get the colour, the status bar without darkening.
            if (isInMultiWindowMode()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                setStatusBarColor2(color, false);
                window.setNavigationBarColor(color);
            }
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            // dismiss can throw, for example when the dialog's window is no longer attached; the
            // exception is printed and the reference is kept.
            try {
                progressDialog.dismiss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    public void showProgress(String msg, boolean cancelable) {
        progressDialog = new ProgressDialog(this);
        // A null or empty message shows R.string.waiting instead.
        progressDialog.setMessage(TextUtils.isEmpty(msg) ? getString(R.string.waiting) : msg);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(cancelable);
        DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true for every BACK key event, so BACK is consumed and cannot cancel the
                // dialog even when cancelable is true.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        };//防止键盘按下后关闭
        progressDialog.setOnKeyListener(mOnKeyListener);
        progressDialog.show();
    }
}
