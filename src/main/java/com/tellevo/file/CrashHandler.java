/*
 * Process-wide uncaught-exception handler. init installs the singleton as the default handler and
 * keeps the previous one. On a crash it reports to Crashlytics, shows a toast on its own looper
 * thread, and gathers package and Build fields into deviceInfo. It writes those with the stack
 * trace to a log file in a cache directory, saves the crash time and log path to preferences,
 * waits, relaunches Whale and kills the process. crashTimeMillis and lastLogPath carry values
 * between these steps, so the time is stamped before anything reads it.
 */
package com.tellevo.file;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.talbetor.common.PrefsUtil;
import cn.talbetor.common.StringUtils2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.core.content.ContextCompat;
import com.nostra13.universalimageloader.utils.StorageUtils;
import app.io.IoUtil;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Tag used by every Log call in this class.
     */
    public static final String LOG_TAG = "\u0780";

    /**
     * Created eagerly when the class loads, so getInstance needs no locking; init still has to be
     * called to install it.
     */
    public static final CrashHandler INSTANCE = new CrashHandler();

    /**
     * The default handler from before init. It is reached only when handleCrash returns false,
     * which happens only for a null throwable.
     */
    public Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Set by init. If still null during a crash, uncaughtException fills it from
     * vFISHv.getInstance(), but only after handleCrash has already run.
     */
    public Application mApplication;

    /**
     * Time of the current crash in epoch milliseconds, zero until the first crash. It forms part
     * of the log file name and is saved by saveCrashState.
     */
    public long crashTimeMillis = 0L;

    /**
     * Absolute path of the most recent log written successfully. A failed write leaves the earlier
     * value (or null), and saveCrashState skips the path key while it is null.
     */
    public String lastLogPath = null;

    /**
     * Insertion-ordered, so the log lists versionName and versionCode before the Build fields. A
     * later collection overwrites values but keeps the first order.
     */
    public final Map<String, String> deviceInfo = new LinkedHashMap<>();
    /**
     * Timestamp part of the log file name; it uses hyphens only, so it is valid in a file name.
     */
    public final DateFormat crashDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Any Throwable raised by Crashlytics is printed and swallowed, so reporting cannot interrupt
     * the rest of the crash handling.
     */
    public static void reportToCrashlytics(Throwable throwable) {
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Stamped first, so the file name and the saved crash time share one value.
        crashTimeMillis = System.currentTimeMillis();
        reportToCrashlytics(e);
        Log.e(LOG_TAG, "" + e.getMessage());
        // handleCrash returns true for any non-null throwable, so the default handler is used only
        // for a null one. When there is no default handler, the restart path runs anyway.
        if (handleCrash(e) || mDefaultHandler == null) {
            // handleCrash has already written the log by now, so lastLogPath holds the new path if
            // that write succeeded.
            new Thread(this::saveCrashState).start();
            try {
                // Gives the toast thread and the state-saving thread 3.5 seconds before the
                // process is killed.
                Thread.sleep(3500);
            } catch (Exception e1) {
                Log.e(LOG_TAG, "error : ", e1);
            }
            if (mApplication == null) {
                mApplication = vFISHv.getInstance();
            }
            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
            // context such as the Application.
            ContextCompat.startActivities(mApplication, new Intent[]{new Intent(mApplication, Whale.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)});
            // The process ends right after the relaunch request, so this path never hands the
            // crash to the default handler.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * Fills deviceInfo with the app version and each field declared on Build, read by reflection.
     * A failure on one field is logged and the loop moves on to the next.
     */
    public void collectDeviceInfo(Context pContext) {
        try {
            PackageInfo pi = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // 使用非null的默认值，防止NPE
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "an error occured when collect package info", e);
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                // field.get(null) reads static fields; a field that cannot be read this way
                // throws, and the catch below logs it.
                field.setAccessible(true);
                Object value = field.get(null);
                // 用StringBuilder拼接null安全
                StringBuilder sb = new StringBuilder();
                if (value != null) {
                    // Arrays and collections are joined as a bracketed list, e.g. a two-element
                    // array {x, y} becomes "[x,y]". An empty one, or a null value, gives the empty
                    // string.
                    if (value.getClass().isArray()) {
                        int len = Array.getLength(value);
                        if (len > 0) {
                            sb.append('[');
                            for (int i = 0; i < len; i++) {
                                sb.append(Array.get(value, i)).append(",");
                            }
                            // Drops the trailing comma the loop leaves after the last element.
                            sb.deleteCharAt(sb.length() - 1);
                            sb.append(']');
                        }
                    } else if (value instanceof Collection<?>) {
                        Collection<?> c = (Collection<?>) value;
                        if (!c.isEmpty()) {
                            sb.append('[');
                            for (Object o : c) {
                                sb.append(o).append(",");
                            }
                            sb.deleteCharAt(sb.length() - 1);
                            sb.append(']');
                        }
                    } else {
                        sb.append(value);
                    }
                }
                String val = sb.toString();
                deviceInfo.put(field.getName(), val);
                Log.d(LOG_TAG, field.getName() + " : " + val);
            } catch (Exception e) {
                Log.e(LOG_TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * Shows the crash toast, then collects device info and writes the log synchronously. Returns
     * false only for a null throwable.
     */
    public final boolean handleCrash(final Throwable ex) {
        if (ex == null) {
            return false;
        }
        // A Toast needs a thread with a Looper. This new thread prepares one and loops until the
        // process is killed, independent of the crashing thread.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(getApplication(CrashHandler.this), R.string.crashTip, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        // Uses mApplication as it is at this point, which is before uncaughtException fills in a
        // null one.
        collectDeviceInfo(mApplication);
        writeCrashLog(ex);
        return true;
    }


    /**
     * Has to run before any crash it is meant to catch; the handler it replaces is kept for
     * delegation.
     */
    public void init(Application application) {
        mApplication = application;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Static accessor the toast thread uses to reach mApplication.
     */
    public static Application getApplication(CrashHandler handler) {
        return handler.mApplication;
    }

    /**
     * Runs on its own thread from uncaughtException. The path key is left unchanged when no log
     * was written.
     */
    public final void saveCrashState() {
        PrefsUtil.putLong(mApplication, "key_last_crash_time", crashTimeMillis);
        if (lastLogPath != null)
            PrefsUtil.putString(mApplication, "key_last_crash_log_path", lastLogPath);
    }

    /**
     * Builds key=value lines from deviceInfo followed by the stack traces, picks a cache directory
     * and writes the text to log/crash_<date>_<millis>.log there. Returns lastLogPath, or null if
     * an exception escapes the inner try.
     */
    public final String writeCrashLog(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        // Each cause in the chain is printed again as its own trace after the top-level one.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        IoUtil.closeQuietly(pw);
        sb.append(writer.toString());
        try {
            String fileName = "crash_" +
                    crashDateFormat.format(new Date()) +
                    "_" + crashTimeMillis +
                    ".log";
            // This directory is kept only when mApplication is null.
            File cacheDir = vFISHv.getInstance().getMyCacheDir();
            if (mApplication != null) {
                // Prefers external cache, else internal cache. If neither is available, falls back
                // to the app's own ".fvPro" cache directory.
                if (StringUtils2.isExternalStorageAvailable()) {
                    cacheDir = mApplication.getExternalCacheDir();
                } else {
                    cacheDir = mApplication.getCacheDir();
                }
                if (cacheDir == null) {
                    Log.e(LOG_TAG, "cacheDir is null");
                    cacheDir = mApplication.getCacheDir();
                    if (cacheDir == null) {
                        cacheDir = StorageUtils.getOwnCacheDirectory(mApplication, ".fvPro");
                    }
                }
            }
            File dir = null;
            if (cacheDir != null) {
                if (!cacheDir.exists()) {
                    try {
                        cacheDir.mkdirs();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                // Logs go in a "log" subfolder. The result of mkdirs is not checked, so a folder
                // that could not be made shows up only as a failed write below.
                dir = new File(cacheDir, "log");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            // With no cache directory at all, new File(null, name) treats the bare file name as a
            // relative path.
            File dirFile = dir != null ? dir : cacheDir;
            File logFile = new File(dirFile, fileName);
            try {
                logFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(logFile);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    IoUtil.closeQuietly(fos);
                }
                // Updated only after the bytes are written and the stream is closed.
                lastLogPath = logFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After a failed write this returns the earlier lastLogPath, which may be null.
            return lastLogPath;
        } catch (Exception e) {
            Log.e(LOG_TAG, "an error occurred while writing file...", e);
        }
        return null;
    }

}
