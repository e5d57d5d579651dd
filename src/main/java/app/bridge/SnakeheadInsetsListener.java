package app.bridge;

import android.view.View;

import com.tellevo.file.activity.Snakehead;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Delegates to Snakehead.applyInsetPadding; SnakeheadRootInsetsListener calls applyInsetMargin
 * instead.
 */
public final class SnakeheadInsetsListener implements OnApplyInsetsListener {
    public SnakeheadInsetsListener() {}

    @Override
    public final InsetsCompat onApplyInsets(View view, InsetsCompat insetsCompat) {
        return Snakehead.applyInsetPadding(view, insetsCompat);
    }

    public SnakeheadInsetsListener(int i) {}
}
