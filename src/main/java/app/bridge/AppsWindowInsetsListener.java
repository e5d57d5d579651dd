package app.bridge;

import android.view.View;

import com.tellevo.file.activity.AppsActivity;

import app.view.OnApplyInsetsListener;
import app.view.InsetsCompat;

/**
 * Inset dispatch goes to AppsActivity.applyWindowInsets, whose result becomes the insets passed
 * on.
 */
public final class AppsWindowInsetsListener implements OnApplyInsetsListener {
    public AppsWindowInsetsListener() {
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        return AppsActivity.applyWindowInsets(view, insetsCompat);
    }

    public AppsWindowInsetsListener(int i) {
    }
}
