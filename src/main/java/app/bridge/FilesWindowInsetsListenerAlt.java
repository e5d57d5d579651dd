/*
 * AndroidX insets listener that passes the view and insets to FilesActivity.applyMargin and
 * returns that method's result unchanged. The int constructor argument is ignored.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.FilesActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class FilesWindowInsetsListenerAlt implements OnApplyWindowInsetsListener {
    public FilesWindowInsetsListenerAlt() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return FilesActivity.applyMargin(view, insetsCompat);
    }

    public FilesWindowInsetsListenerAlt(int i) {
    }
}
