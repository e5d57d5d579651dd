package app.bridge;

import android.view.View;

import com.tellevo.file.activity.FragmentContainerActivity;

import app.view.OnApplyInsetsListener;
import app.view.InsetsCompat;

/**
 * Inset dispatch goes to FragmentContainerActivity.applyMarginInsets, and its result is passed on
 * to child views.
 */
public final class FragmentContainerInsetsListenerAlt implements OnApplyInsetsListener {
    public FragmentContainerInsetsListenerAlt() {
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        return FragmentContainerActivity.applyMarginInsets(view, insetsCompat);
    }

    public FragmentContainerInsetsListenerAlt(int i) {
    }
}
