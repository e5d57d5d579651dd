/*
 * Small view helpers: a listener that resets an EditText hint color, a locale switch for an
 * activity's resources, a fixed short vibration, and a shake animation that also requests focus.
 */
package cn.talbetor.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.tellevo.file.R;

import java.util.Locale;

/**
 * 视图及内部控件的动作和通讯工具
 *
 */
public class ViewUtils {

    public static final int DEFAULT_DELAY = 100;

    /**
     * 创建输入框点击后提示文字颜色重置的监听器
     * @param view 输入框控件
     * @return 输入框点击后提示文字颜色重置监听器
     */
    public static View.OnClickListener createHintResetListener(final EditText view) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0xff888888 is opaque mid gray in ARGB.
                view.setHintTextColor(0xff888888);
            }
        };
    }

    /**
     * 设置当前界面的语言
     * @param activity         界面引用，主要用到resources
     * @param locale           设置的语言
     */
    public static void setLocale(Activity activity, Locale locale) {
        Resources resources = activity.getResources();
        // The Configuration comes from the application's resources and is changed in place, then
        // applied to the activity's resources together with their display metrics.
        Configuration conf = activity.getApplication().getResources().getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        conf.locale = locale;
        resources.updateConfiguration(conf, dm);
    }

    /**
     * 震动
     *
     * @param ctx 上下文引用
     */
    public static void vibrate(Context ctx) {
        vibrate(ctx, DEFAULT_DELAY);
    }

    /**
     * 震动, 时长固定为 150 毫秒
     *
     * @param ctx 上下文引用
     * @param duration 未使用
     */
    public static void vibrate(Context ctx, long duration) {
        Vibrator vibrator;
        // When VersionUtils.isAtLeastS() is true the vibrator comes from VibratorManager;
        // otherwise it comes from the older vibrator service.
        if (VersionUtils.isAtLeastS()) {
            VibratorManager m = (VibratorManager) ctx.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator = m.getDefaultVibrator();
        } else {
            vibrator = ((Vibrator) (ctx.getSystemService(Context.VIBRATOR_SERVICE)));
        }
        if (vibrator != null) {
            // Amplitude 10 on VibrationEffect's 1 to 255 scale gives a weak pulse.
            vibrator.vibrate(VibrationEffect.createOneShot(150, 10));
        }
    }

    /**
     * Same as the View overload; a TextView argument picks this one at compile time.
     */
    public static void shake(final TextView view) {
        Animation shake = AnimationUtils.loadAnimation(view.getContext(), R.anim.shake);
        view.startAnimation(shake);
        view.requestFocus();
    }

    /**
     * <p>抖动控件并请求焦点</p>
     * @param view 控件
     */
    public static void shake(final View view) {
        Animation shake = AnimationUtils.loadAnimation(view.getContext(), R.anim.shake);
        view.startAnimation(shake);
        view.requestFocus();
    }

}
