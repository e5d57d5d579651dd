/*
 * AndroidX insets listener that passes the view and insets to HEIFViewerActivity.applyWindowInsets
 * and returns that method's result unchanged. The int constructor argument is ignored.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.HEIFViewerActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class HeifViewerInsetsListener implements OnApplyWindowInsetsListener {
    public HeifViewerInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return HEIFViewerActivity.applyWindowInsets(view, insetsCompat);
    }

    public HeifViewerInsetsListener(int i) {
    }
}
