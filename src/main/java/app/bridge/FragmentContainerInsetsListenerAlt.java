/*
 * AndroidX insets listener that passes the view and insets to
 * FragmentContainerActivity.applyMarginInsets and returns that method's result unchanged. The int
 * constructor argument is ignored.
 */
package app.bridge;

import android.view.View;

import com.tellevo.file.activity.FragmentContainerActivity;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class FragmentContainerInsetsListenerAlt implements OnApplyWindowInsetsListener {
    public FragmentContainerInsetsListenerAlt() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return FragmentContainerActivity.applyMarginInsets(view, insetsCompat);
    }

    public FragmentContainerInsetsListenerAlt(int i) {
    }
}
