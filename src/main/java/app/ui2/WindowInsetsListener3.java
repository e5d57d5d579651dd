/*
 * Window-insets listener that delegates to PhotoFragment.applyMarginInsets and returns the insets
 * that method gives back, so whether insets are consumed or passed on to child views is decided
 * there.
 */
package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.PhotoFragment;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class WindowInsetsListener3 implements OnApplyWindowInsetsListener {
    public WindowInsetsListener3() {}

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return PhotoFragment.applyMarginInsets(view, insetsCompat);
    }

    public WindowInsetsListener3(int i) {}
}
