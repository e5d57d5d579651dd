package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.PhotoFragment;

import viewcompat.InsetsCompat;
import viewcompat.OnApplyInsetsListener;

public final class InsetsListener implements OnApplyInsetsListener {
    public InsetsListener() {}

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        // The view hierarchy passes on whatever insets PhotoFragment.applyInsets returns here.
        return PhotoFragment.applyInsets(view, insetsCompat);
    }

    public InsetsListener(int i) {}
}
