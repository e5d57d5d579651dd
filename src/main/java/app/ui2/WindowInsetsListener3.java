package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.PhotoFragment;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * The insets returned by PhotoFragment.applyMarginInsets are passed on as this listener's result.
 */
public final class WindowInsetsListener3 implements OnApplyInsetsListener {
    public WindowInsetsListener3() {}

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        return PhotoFragment.applyMarginInsets(view, insetsCompat);
    }

    public WindowInsetsListener3(int i) {}
}
