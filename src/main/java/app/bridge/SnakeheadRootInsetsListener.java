package app.bridge;

import android.view.View;

import com.tellevo.file.activity.Snakehead;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Delegates to Snakehead.applyInsetMargin, unlike SnakeheadInsetsListener, which calls
 * applyInsetPadding, and returns its insets.
 */
public final class SnakeheadRootInsetsListener implements OnApplyInsetsListener {
    public SnakeheadRootInsetsListener() {}

    @Override
    public final InsetsCompat onApplyInsets(View view, InsetsCompat insetsCompat) {
        return Snakehead.applyInsetMargin(view, insetsCompat);
    }

    public SnakeheadRootInsetsListener(int i) {}
}
