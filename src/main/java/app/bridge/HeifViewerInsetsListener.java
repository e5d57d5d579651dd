package app.bridge;

import android.view.View;

import com.tellevo.file.activity.HEIFViewerActivity;

import app.view.OnApplyInsetsListener;
import app.view.InsetsCompat;

/**
 * Inset dispatch goes to HEIFViewerActivity.applyWindowInsets, and its result is passed on.
 */
public final class HeifViewerInsetsListener implements OnApplyInsetsListener {
    public HeifViewerInsetsListener() {
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        return HEIFViewerActivity.applyWindowInsets(view, insetsCompat);
    }

    public HeifViewerInsetsListener(int i) {
    }
}
