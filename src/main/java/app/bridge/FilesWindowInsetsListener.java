/*
 * AndroidX insets listener that passes the view and insets to FilesActivity.applyPadding and
 * returns that method's result unchanged. The int constructor argument is ignored.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.FilesActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class FilesWindowInsetsListener implements OnApplyWindowInsetsListener {
    public FilesWindowInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return FilesActivity.applyPadding(view, insetsCompat);
    }

    public FilesWindowInsetsListener(int i) {
    }
}
