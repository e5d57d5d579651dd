/*
 * AndroidX insets listener that passes the view and insets to
 * FragmentContainerActivity.applyPaddingInsets and returns that method's result unchanged. The int
 * constructor argument is ignored.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.FragmentContainerActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class FragmentContainerInsetsListener implements OnApplyWindowInsetsListener {
    public FragmentContainerInsetsListener() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return FragmentContainerActivity.applyPaddingInsets(view, insetsCompat);
    }

    public FragmentContainerInsetsListener(int i) {
    }
}
