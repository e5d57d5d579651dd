package app.garvarex;

import android.view.View;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Stateless insets listener; the insets returned by applyWindowInsets become its result unchanged.
 */
public final class WindowInsetsListener implements OnApplyInsetsListener {
    public WindowInsetsListener() {
    }

    @Override // insets.OnApplyInsetsListener
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        return GarvaRexFragment.applyWindowInsets(view, insetsCompat);
    }

    public WindowInsetsListener(int i) {
    }
}
