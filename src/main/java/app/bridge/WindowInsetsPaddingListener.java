/*
 * Platform insets listener that delegates to BaseVideoActivity.applyWindowInsetsPadding, which
 * returns the insets with the top system inset set to zero.
 */
package app.bridge;

import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsPaddingListener implements View.OnApplyWindowInsetsListener {
    public WindowInsetsPaddingListener() {
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        return BaseVideoActivity.applyWindowInsetsPadding(view, windowInsets);
    }

    public WindowInsetsPaddingListener(int i) {
    }
}
