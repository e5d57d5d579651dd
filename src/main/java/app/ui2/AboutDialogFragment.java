/*
 * Builds the About dialog: the app name, a version line (with a Harmony display-name line when
 * StringUtils2.isHarmony is true), the site text with web links in two text views, an animated
 * bitmap in a container, and a hidden diagnostics text view. The messageView field is reassigned
 * while the dialog is built and ends on that diagnostics view, which is filled with display
 * metrics, memory, screen size in millimetres and pixels, device info and the thread pool size. A
 * background YearClassTask reads or computes a cached device year class, appends it there and,
 * below 2014, swaps the animation for the static icon. Long-clicking the name calls
 * showDeviceInfo, which shows the diagnostics view and appends codec, install-age and, from a
 * worker thread, page-size lines. onStart sets off ripples on the animated view each time the
 * dialog starts.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import androidx.annotation.NonNull;

import cn.talbetor.common.AppUtil;
import cn.talbetor.common.PrefsUtil;
import cn.talbetor.common.StringUtils2;
import cn.talbetor.common.VersionUtils;
import cn.talbetor.folderv.FoldervLollipop;

import com.tellevo.base.TimedDialogFragment;
import com.tellevo.file.R;
import com.tellevo.file.vFISHv;
import com.tellevo.file.view.AnimatedBitmapView;

import com.facebook.device.yearclass.YearClass;


import display.ScreenMetrics;

public class AboutDialogFragment extends TimedDialogFragment {
    /**
     * Log tag used by loadPageSize when it logs the page size.
     */
    public static final String TAG = "AboutDialogFragment";
    public TextView aboutNameView;
    public ImageView iconView;
    /**
     * Points in turn at tv_message, tv_message2 and finally R.id.test during onCreateDialog, so
     * later writers such as YearClassTask append to the diagnostics view.
     */
    public TextView messageView;
    public TextView versionView;
    /**
     * Holds the AnimatedBitmapView added in onCreateDialog; YearClassTask empties and hides it for
     * low year classes.
     */
    public LinearLayout waterContainer;

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void callAppendPageSize(AboutDialogFragment fragment, TextView view, long pageSize) {
        fragment.appendPageSize(view, pageSize);
    }

    public static void callLoadPageSize(AboutDialogFragment fragment, TextView view) {
        fragment.loadPageSize(view);
    }

    /**
     * Always returns false whatever showDeviceInfo does, so a long click routed through here is
     * never reported as consumed.
     */
    public static boolean callShowDeviceInfo(AboutDialogFragment fragment, View view, View clickedView) {
        fragment.showDeviceInfo(view, clickedView);
        return false;
    }

    public static ImageView getIconView(AboutDialogFragment fragment) {
        return fragment.iconView;
    }

    public static TextView getMessageView(AboutDialogFragment fragment) {
        return fragment.messageView;
    }

    public static LinearLayout getWaterContainer(AboutDialogFragment fragment) {
        return fragment.waterContainer;
    }

    /**
     * Inner, non-static task: it reads the enclosing fragment's activity in the background and
     * writes to its views in onPostExecute on the main thread.
     */
    public class YearClassTask extends AsyncTask<Void, Void, Integer> {
        public YearClassTask() {
        }

        /**
         * The marker argument is ignored; this builds the same task as the no-argument
         * constructor.
         */
        public YearClassTask(EmptyMarker marker) {
            this();
        }

        @Override // android.os.AsyncTask
        public Integer doInBackground(Void... params) {
            // -1 means "unknown"; both a missing key and a stored -1 lead to a fresh computation
            // below.
            int year = -1;
            Context context = AboutDialogFragment.this.getActivity();
            SharedPreferences sharedPreferences = context.getSharedPreferences("preferences_user", Context.MODE_PRIVATE);
            if (sharedPreferences.contains("key_yearclass")) {
                year = sharedPreferences.getInt("key_yearclass", -1);
            }
            // First run: the key is absent, so year stays -1, YearClass.get computes a value such
            // as 2016, which is stored and returned; later runs read 2016 and skip the
            // computation.
            if (year == -1) {
                year = YearClass.get(context.getApplicationContext());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("key_yearclass", year);
                editor.apply();
            }
            return Integer.valueOf(year);
        }

        @Override // android.os.AsyncTask
        public void onPostExecute(Integer yearClass) {
            // By now messageView is the R.id.test view, so the year lands in the hidden
            // diagnostics text, wrapped in newlines.
            AboutDialogFragment.this.messageView.append("\n" + Integer.toString(yearClass.intValue()) + "\n");
            // Devices below year class 2014 get the static icon instead of the animated water
            // view.
            if (AboutDialogFragment.this.waterContainer != null && yearClass.intValue() < 2014) {
                // Removing the animated view means onStart's later lookup of about_water finds
                // nothing, so no ripples run; e.g. 2012 hides the container and shows the icon,
                // while 2014 leaves both unchanged.
                AboutDialogFragment.this.waterContainer.removeAllViews();
                AboutDialogFragment.this.waterContainer.setVisibility(View.GONE);
                AboutDialogFragment.this.iconView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks the animated view up by the id assigned in onCreateDialog; the instanceof test also
     * skips the case where YearClassTask already removed it.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            View waterView = dialog.findViewById(R.id.about_water);
            if (waterView != null && (waterView instanceof AnimatedBitmapView)) {
                AnimatedBitmapView bitmapView = (AnimatedBitmapView) waterView;
                bitmapView.rippleFromCenter();
                bitmapView.rippleFromCenter();
                bitmapView.rippleFromCenter();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent, because AlertDialog.Builder.setView attaches the view later.
        View view = inflater.inflate(R.layout.alert_dialog_about_info, null);
        this.messageView = (TextView) view.findViewById(R.id.tv_message);
        this.aboutNameView = (TextView) view.findViewById(R.id.aboutName);
        this.aboutNameView.setText(getString(R.string.app_name));
        this.versionView = (TextView) view.findViewById(R.id.versionTv);
        // Example result: version name 1.2.3 and version code 45 give "Version:1.2.3（45）", with
        // full-width parentheses.
        String ver = "Version:" + StringUtils2.getVersionName(activity) + "（" + AppUtil.getVersionCode(activity, activity.getPackageName()) + "）";
        if (StringUtils2.isHarmony()) {
            ver = ver + "\nHarmony:" + VersionUtils.getDisplayName(Build.VERSION.SDK_INT);
        }
        this.versionView.setText(ver);
        // LinkMovementMethod is what makes the spans added by Linkify respond to taps.
        this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // The same SpannableString is set on both tv_message and tv_message2.
        SpannableString sp = new SpannableString(getString(R.string.app_site));
        // Only web addresses in app_site become links.
        Linkify.addLinks(sp, Linkify.WEB_URLS);
        this.messageView.setText(sp);
        this.waterContainer = (LinearLayout) view.findViewById(R.id.water);
        // Created in code rather than in the layout; the id set next is what onStart searches for.
        AnimatedBitmapView waterView = new AnimatedBitmapView(activity, R.drawable.launcher128);
        waterView.setId(R.id.about_water);
        this.waterContainer.addView(waterView);
        this.iconView = (ImageView) view.findViewById(R.id.iv_icon);
        // Reassigning the field does not clear tv_message, which keeps the site text already set.
        this.messageView = (TextView) view.findViewById(R.id.tv_message2);
        this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        this.messageView.setText(sp);
        // A long click on the app name passes the inflated root view, so showDeviceInfo can find
        // R.id.test in it.
        this.aboutNameView.setOnLongClickListener(new ViewLongClickListener(this, view));
        Point size = StringUtils2.getScreenSize(activity);
        // Last reassignment: the diagnostics view starts hidden and is revealed only by
        // showDeviceInfo.
        this.messageView = (TextView) view.findViewById(R.id.test);
        this.messageView.setVisibility(View.GONE);
        String deviceInfo = vFISHv.getInstance().getMobileInfoStr();
        // A null value becomes empty so the replaceAll call below cannot fail and no "null" text
        // is shown.
        if (deviceInfo == null) {
            deviceInfo = "";
        }
        // Started only after messageView points at the diagnostics view, which is where
        // onPostExecute appends.
        new YearClassTask().execute(new Void[0]);
        DisplayMetrics dm = activity.getApplication().getResources().getDisplayMetrics();
        // One "name:value" line per DisplayMetrics field, then the memory text from
        // StringUtils2.getMemoryInfo.
        StringBuffer sb = new StringBuffer().append("xdpi:" + dm.xdpi).append('\n').append("ydpi:" + dm.ydpi).append('\n').append("density:" + dm.density).append('\n').append("scaledDensity:" + dm.scaledDensity).append('\n').append("densityDpi:" + dm.densityDpi).append('\n').append("widthPixels:" + dm.widthPixels).append('\n').append("heightPixels:" + dm.heightPixels).append('\n').append(StringUtils2.getMemoryInfo(activity)).append('\n');
        // Despite the names, these are ScreenMetrics.toMillimeters results, printed as "mm" and
        // cut to whole numbers by the long cast, e.g. 68.9 prints as 68.
        float xinches = ScreenMetrics.toMillimeters(activity, size.x, true);
        float yinches = ScreenMetrics.toMillimeters(activity, size.y, false);
        // Every '#' in the device info string becomes a newline, e.g. "a#b" prints as two lines;
        // the thread pool size is the last line.
        String deviceInfo2 = sb.append((long) xinches).append(" mm x ").append((long) yinches).append(" mm\n\n").toString() + "" + size.x + "x" + size.y + "\n" + StringUtils2.toPixels(activity, 1.0f) + "px\n" + (StringUtils2.isHarmony() ? "Harmony\n" : "") + deviceInfo.replaceAll("#", "\n") + "\n" + vFISHv.getInstance().getThreadPoolSize() + "\n";
        this.messageView.setText(deviceInfo2 + "\n");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.RoundShapeTheme);
        builder.setTitle(R.string.about);
        builder.setIcon(R.drawable.ic_info);
        // Dismisses the dialog on OK; the 0 argument is ignored by that listener.
        builder.setPositiveButton(R.string.ok, new DismissClickListener3(0));
        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        StringUtils2.setupDialog(alertDialog, 6, false);
        return alertDialog;
    }

    /**
     * Produces one line per codec: name, colon, "encoder," for encoders only, then each supported
     * type after a space, e.g. "OMX.a:encoder, video/avc"; decoders carry no marker.
     */
    public final String describeCodecs() {
        StringBuilder info = new StringBuilder();
        // Codecs outside the regular set are listed too.
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();
        if (mediaCodecInfos != null) {
            for (MediaCodecInfo mediaCodecInfo : mediaCodecInfos) {
                info.append(mediaCodecInfo.getName());
                info.append(':');
                if (mediaCodecInfo.isEncoder()) {
                    info.append("encoder,");
                }
                String[] types = mediaCodecInfo.getSupportedTypes();
                for (String type : types) {
                    info.append(" " + type);
                }
                info.append('\n');
            }
        }
        return info.toString();
    }

    /**
     * Each call appends to what is already in the diagnostics view, so repeated long clicks repeat
     * the codec and install lines; it returns false so the long click is not consumed.
     */
    public final boolean showDeviceInfo(View view, View clickedView) {
        final TextView testTextView = (TextView) view.findViewById(R.id.test);
        testTextView.append(describeCodecs());
        Context context = testTextView.getContext();
        if (context != null) {
            // Used when no install time has been stored under key_time_install.
            long defaultTimestamp = Long.MIN_VALUE;
            long firstInstallTime = context.getSharedPreferences(PrefsUtil.PREFS_NAME, 0).getLong("key_time_install", defaultTimestamp);
            String description = StringUtils2.formatInstallTime(context, firstInstallTime);
            // Milliseconds since install, reduced to whole hours by integer division; e.g. 50.5
            // hours gives 50.
            long timeoutTime = (System.currentTimeMillis() - firstInstallTime) / 1000 / 60 / 60;
            // Printed as days:hours without padding, so 50 hours becomes "2:2".
            String timeStr = "" + (timeoutTime / 24) + ":" + (timeoutTime % 24);
            testTextView.append("\n" + timeStr + ", @ " + description);
        }
        // The page size is read off the main thread, and only when VersionUtils.isSupported is
        // true.
        if (VersionUtils.isSupported()) {
            new Thread(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    loadPageSize(testTextView);
                }
            }).start();
        }
        testTextView.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Runs on the worker thread started by showDeviceInfo and must not touch the view directly.
     */
    public final void loadPageSize(final TextView test) {
        final long pageSize = FoldervLollipop.getInstance().getPageSize();
        Log.i(TAG, "pageSize: " + pageSize);
        // post hands the append to the view's UI thread, the only thread allowed to change the
        // TextView.
        test.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                appendPageSize(test, pageSize);
            }
        });
    }

    public final void appendPageSize(TextView test, long pageSize) {
        // The posted runnable may run after the fragment is detached; in that case nothing is
        // appended.
        if (isDetached()) {
            return;
        }
        test.append("\n");
        test.append("pageSize=" + pageSize);
    }

    /**
     * Returns the first encoder whose supported types contain mime, or null when none does.
     */
    public static MediaCodecInfo findEncoder(String mime) {
        int numCodecs = MediaCodecList.getCodecCount();
        // Walks codecs in MediaCodecList index order, so the lowest-index match wins; the
        // comparison ignores case, so "VIDEO/AVC" matches "video/avc".
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                String[] types = codecInfo.getSupportedTypes();
                for (int j = 0; j < types.length; j++) {
                    if (types[j].equalsIgnoreCase(mime)) {
                        return codecInfo;
                    }
                }
            }
        }
        return null;
    }
}
