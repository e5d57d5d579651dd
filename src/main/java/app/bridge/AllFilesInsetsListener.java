/*
 * Window-insets listener that delegates each dispatch to AllFilesFilterActivity.applyWindowInsets;
 * the returned insets come straight from that method, which alone decides what is applied and
 * whether anything is consumed.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.AllFilesFilterActivity;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class AllFilesInsetsListener implements OnApplyWindowInsetsListener {
    public AllFilesInsetsListener() {}

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return AllFilesFilterActivity.applyWindowInsets(view, insetsCompat);
    }

    public AllFilesInsetsListener(int i) {}
}
