package app.bridge;

import android.view.View;

import com.tellevo.file.activity.MarkdownViewerActivity;

import app.view.OnApplyInsetsListener;
import app.view.InsetsCompat;

/**
 * Inset dispatch goes to MarkdownViewerActivity.applyWindowInsetsPadding, and its result is passed
 * on to children.
 */
public final class MarkdownInsetsListener implements OnApplyInsetsListener {
    public MarkdownInsetsListener() {
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        return MarkdownViewerActivity.applyWindowInsetsPadding(view, insetsCompat);
    }

    public MarkdownInsetsListener(int i) {
    }
}
