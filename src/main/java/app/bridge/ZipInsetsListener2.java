/*
 * Platform insets listener bound to one ZipActivity: each dispatch is reported to
 * ZipActivity.onWindowInsetsApplied along with that activity, and the same insets object is
 * returned unchanged rather than consumed.
 */
package app.bridge;

import android.view.View;
import android.view.WindowInsets;

import com.tellevo.file.activity.ZipActivity;

public final class ZipInsetsListener2 implements View.OnApplyWindowInsetsListener {
    public final ZipActivity activity;

    public ZipInsetsListener2(ZipActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        ZipActivity.onWindowInsetsApplied(activity, view, windowInsets);
        return windowInsets;
    }
}
