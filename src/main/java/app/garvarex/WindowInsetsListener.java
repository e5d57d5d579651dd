/*
 * Stateless insets listener that leaves the result to GarvaRexFragment.applyWindowInsets: it
 * passes the view and its insets through and returns whatever insets that method produces.
 */
package app.garvarex;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public WindowInsetsListener() {
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        return GarvaRexFragment.applyWindowInsets(view, insetsCompat);
    }

    public WindowInsetsListener(int i) {
    }
}
