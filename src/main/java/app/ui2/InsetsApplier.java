/*
 * Window-insets listener that hands each view and its insets to
 * TransferSendFragment.applyWindowInsets and returns that method's result as the insets to pass
 * on.
 */
package app.ui2;

import android.view.View;

import com.tellevo.file.fragment.TransferSendFragment;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

public final class InsetsApplier implements OnApplyWindowInsetsListener {
    public InsetsApplier() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return TransferSendFragment.applyWindowInsets(view, insets);
    }

    public InsetsApplier(int ignored) {
    }
}
