package app.bridge;

import android.view.View;

import com.tellevo.file.activity.FilesActivity;

import app.view.OnApplyInsetsListener;
import app.view.InsetsCompat;

/**
 * Inset dispatch goes to FilesActivity.applyPadding, and its result is passed on to children.
 */
public final class FilesWindowInsetsListener implements OnApplyInsetsListener {
    public FilesWindowInsetsListener() {
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        return FilesActivity.applyPadding(view, insetsCompat);
    }

    public FilesWindowInsetsListener(int i) {
    }
}
