package app.bridge;

import android.view.View;

import com.tellevo.file.activity.AllFilesFilterActivity;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Delegates to AllFilesFilterActivity.applyWindowInsets; the returned insets continue down the
 * view hierarchy.
 */
public final class AllFilesInsetsListener implements OnApplyInsetsListener {
    public AllFilesInsetsListener() {}

    @Override
    public final InsetsCompat onApplyInsets(View view, InsetsCompat insetsCompat) {
        return AllFilesFilterActivity.applyWindowInsets(view, insetsCompat);
    }

    public AllFilesInsetsListener(int i) {}
}
