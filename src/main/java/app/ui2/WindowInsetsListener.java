package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.TransferReceiveFragment;

import insets.InsetsCompat;
import insets.OnApplyInsetsListener;

/**
 * Delegates to TransferReceiveFragment.applyInsets and returns its result unchanged.
 */
public final class WindowInsetsListener implements OnApplyInsetsListener {

    public WindowInsetsListener() {
    }

    @Override
    public final InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        return TransferReceiveFragment.applyInsets(view, insets);
    }

    public WindowInsetsListener(int i) {
    }

}
