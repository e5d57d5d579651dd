package app.bridge;

import android.view.View;

import com.tellevo.file.activity.FragmentContainerActivity;

import app.view.OnApplyInsetsListener;
import app.view.InsetsCompat;

/**
 * Inset dispatch goes to FragmentContainerActivity.applyPaddingInsets, and its result is passed on
 * to children.
 */
public final class FragmentContainerInsetsListener implements OnApplyInsetsListener {
    public FragmentContainerInsetsListener() {
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        return FragmentContainerActivity.applyPaddingInsets(view, insetsCompat);
    }

    public FragmentContainerInsetsListener(int i) {
    }
}
