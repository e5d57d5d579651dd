/*
 * Window-insets listener that hands every dispatch to AlbumsActivity.applyInsetsPadding and
 * returns whatever insets that method gives back, so how insets are used or consumed is decided
 * there.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.AlbumsActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class AlbumsInsetsListener implements OnApplyWindowInsetsListener {
    public AlbumsInsetsListener() {}

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return AlbumsActivity.applyInsetsPadding(view, insetsCompat);
    }

    public AlbumsInsetsListener(int i) {}
}
