/*
 * AndroidX insets listener that passes the view and insets to AppsActivity.onApplyRecyclerInsets
 * and returns that method's result unchanged, so all inset handling lives there. The int
 * constructor argument is ignored.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.AppsActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class AppsWindowInsetsListener implements OnApplyWindowInsetsListener {
    public AppsWindowInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return AppsActivity.onApplyRecyclerInsets(view, insetsCompat);
    }

    public AppsWindowInsetsListener(int i) {
    }
}
