/*
 * Window-insets listener that passes each dispatch to Snakehead.applyInsetPadding and returns its
 * result; SnakeheadRootInsetsListener routes the same dispatch to applyInsetMargin instead.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.Snakehead;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class SnakeheadInsetsListener implements OnApplyWindowInsetsListener {
    public SnakeheadInsetsListener() {}

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return Snakehead.applyInsetPadding(view, insetsCompat);
    }

    public SnakeheadInsetsListener(int i) {}
}
