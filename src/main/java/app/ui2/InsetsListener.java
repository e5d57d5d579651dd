package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.PhotoFragment;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public InsetsListener() {}

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        // The view hierarchy passes on whatever insets PhotoFragment.applyInsets returns here.
        return PhotoFragment.applyInsets(view, insetsCompat);
    }

    public InsetsListener(int i) {}
}
