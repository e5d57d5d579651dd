/*
 * AndroidX insets listener that passes the view and insets to
 * MarkdownViewerActivity.applyWindowInsetsPadding and returns that method's result unchanged. The
 * int constructor argument is ignored.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.MarkdownViewerActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class MarkdownInsetsListener implements OnApplyWindowInsetsListener {
    public MarkdownInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return MarkdownViewerActivity.applyWindowInsetsPadding(view, insetsCompat);
    }

    public MarkdownInsetsListener(int i) {
    }
}
