/*
 * Window-insets listener that delegates each dispatch to Snakehead.applyInsetMargin and returns
 * that method's insets; its sibling SnakeheadInsetsListener calls applyInsetPadding on the same
 * class instead.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.Snakehead;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class SnakeheadRootInsetsListener implements OnApplyWindowInsetsListener {
    public SnakeheadRootInsetsListener() {}

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return Snakehead.applyInsetMargin(view, insetsCompat);
    }

    public SnakeheadRootInsetsListener(int i) {}
}
