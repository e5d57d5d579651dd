package app.bridge;

import android.view.View;

import com.tellevo.file.activity.AlbumsActivity;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Delegates to AlbumsActivity.applyInsetPadding and returns its insets, so consumption is decided
 * there.
 */
public final class AlbumsInsetsListener implements OnApplyInsetsListener {
    public AlbumsInsetsListener() {}

    @Override
    public final InsetsCompat onApplyInsets(View view, InsetsCompat insetsCompat) {
        return AlbumsActivity.applyInsetPadding(view, insetsCompat);
    }

    public AlbumsInsetsListener(int i) {}
}
