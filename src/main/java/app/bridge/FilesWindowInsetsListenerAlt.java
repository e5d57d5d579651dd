package app.bridge;

import android.view.View;

import com.tellevo.file.activity.FilesActivity;

import app.view.OnApplyInsetsListener;
import app.view.InsetsCompat;

/**
 * Inset dispatch goes to FilesActivity.applyMargin, and its result is passed on to children.
 */
public final class FilesWindowInsetsListenerAlt implements OnApplyInsetsListener {
    public FilesWindowInsetsListenerAlt() {
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        return FilesActivity.applyMargin(view, insetsCompat);
    }

    public FilesWindowInsetsListenerAlt(int i) {
    }
}
